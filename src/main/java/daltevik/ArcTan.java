/*
 * Arc tangent function registered as atan, taking exactly one argument.
 */
package daltevik;

/** Berechnet den Arkustangens, ein Argument */
final class ArcTan implements Function {
	
	
	@Override
	final public double calculate(double arguments[]) {
		double angle = arguments[0];
		// The result lies between -pi/2 and pi/2 radians.
		return Math.atan(angle);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
