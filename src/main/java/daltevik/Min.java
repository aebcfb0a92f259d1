/*
 * Smaller of exactly two arguments, registered as min; the parser rejects other counts.
 */
package daltevik;

final class Min implements Function {

	@Override
	final public double calculate(double arguments[]) {
		return Math.min(arguments[0], arguments[1]);
	}
	

	@Override
	final public boolean validNrOfArguments(int nr) {
		return nr==2;
	}
	

}
