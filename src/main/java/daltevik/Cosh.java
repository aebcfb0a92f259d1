package daltevik;

/** Berechnet den Kosinus hyperbolicus, ein Argument */
final class Cosh implements Function {
	
	/**
	 * cosh(0) = 1. Large arguments overflow to Infinity.
	 */
	@Override
	final public double calculate(double arguments[]) {
		double angle = arguments[0];
		return Math.cosh(angle);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
}
