/*
 * Arc cosine function registered as acos; the parser checks the argument count before calling
 * calculate.
 */
package daltevik;

/** Berechnet den Arkuskosinus, ein Argument */
final class ArcCos implements Function {
	
	
	@Override
	final public double calculate(double arguments[]) {
		double angle = arguments[0];
		// Gives NaN when the argument lies outside -1 to 1.
		return Math.acos(angle);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
