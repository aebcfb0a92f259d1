/*
 * Natural logarithm function registered as log, taking one argument.
 */
package daltevik;

/** Berechnet den Logarithmus naturalis */
final class Log implements Function {
	
	
	/** Konstruktor */
	public Log() {
	}
	
	
	@Override
	final public double calculate(double arguments[]) {
		// Zero gives negative infinity, and negative inputs give NaN.
		return Math.log(arguments[0]);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
