/*
 * Returns the hyperbolic tangent of parameters[0], which lies between -1 and 1 for any finite
 * input.
 */
package daltevik;

final class TanhFunction implements Function {
public TanhFunction() {
}
public final double calculate(double[] parameters) {
	return Math.tanh(parameters[0]);
}
public final boolean validNrOfArguments(int i) {
	//tanh takes exactly one argument
	return(i==1);
}
}
