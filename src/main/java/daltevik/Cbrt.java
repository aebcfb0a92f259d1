/*
 * Cube root function registered as cbrt, taking one argument.
 */
package daltevik;

final class Cbrt implements Function {

	public Cbrt() {
	}
	
	
	@Override
	final public double calculate(double arguments[]) {
		// Negative inputs work: cbrt(-8) gives -2.
		return Math.cbrt(arguments[0]);
	}

	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}

}
