/*
 * Power function registered as pow, raising the first argument to the second.
 */
package daltevik;

/** berechnet Zahl1 hoch Zahl2 */
final class Pow implements Function {
	
	@Override
	final public double calculate(double arguments[]) {
		// Example: pow(2,10) gives 1024.
		return Math.pow(arguments[0],arguments[1]);
	}
	
	
	/** 2 Argumente */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==2;
	}
	
}
