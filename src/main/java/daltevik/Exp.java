package daltevik;

/** Berechnet Euler'sche Zahl hoch einem Exponenten als Argument */
final class Exp implements Function {
	
	

	/**
	 * exp(1) = e. Large arguments overflow to Infinity.
	 */
	@Override	
	final public double calculate(double arguments[]) {
		double exponent = arguments[0];
		return Math.exp(exponent);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
}
