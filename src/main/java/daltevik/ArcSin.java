/*
 * Arc sine function registered as asin, taking exactly one argument.
 */
package daltevik;

/** Berechnet den Arkussinus, ein Argument */
final class ArcSin implements Function {
	
	
	@Override
	final public double calculate(double arguments[]) {
		double angle = arguments[0];
		// Returns NaN when the argument is outside -1 to 1.
		return Math.asin(angle);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
