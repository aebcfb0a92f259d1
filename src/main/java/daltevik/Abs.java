/*
 * Absolute value of one argument, registered in the parser as abs.
 */
package daltevik;

final class Abs implements Function {
	
	@Override
	final public double calculate(double arguments[]) {
		return Math.abs(arguments[0]);
	}
	

	@Override
	final public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
