/*
 * Returns the tangent of parameters[0], taken in radians as Math.tan does; any further entries are
 * ignored.
 */
package daltevik;

final class TanFunction implements Function {
public TanFunction() {
}
public final double calculate(double[] parameters) {
	return Math.tan(parameters[0]);
}
public final boolean validNrOfArguments(int i) {
	//tan takes exactly one argument
	return(i==1);
}
}
