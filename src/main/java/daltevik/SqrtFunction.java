/*
 * Returns the square root of parameters[0]; a negative argument gives NaN rather than an
 * exception.
 */
package daltevik;

final class SqrtFunction implements Function {
public SqrtFunction() {
}
public final double calculate(double[] parameters) {
	return Math.sqrt(parameters[0]);
}
public final boolean validNrOfArguments(int i) {
	//sqrt takes exactly one argument
	return(i==1);
}
}
