package daltevik;

/** Berechnet den Kosinus eines Winkels, ein Argument */
final class Cos implements Function {
	
	/** Konstruktor */
	public Cos() {
	}
	
	
	/**
	 * The argument is in radians, e.g. cos(pi) = -1. Use rad() to convert degrees.
	 */
	@Override
	final public double calculate(double arguments[]) {
		double angle = arguments[0];
		return Math.cos(angle);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
}
