/*
 * Converts one argument from degrees to radians, registered as rad.
 */
package daltevik;

final class ToRadians implements Function {

	@Override
	final public double calculate(double arguments[]) {
		// Example: 180 gives pi.
		return Math.toRadians(arguments[0]);
	}

	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}

}
