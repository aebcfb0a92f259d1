/*
 * Divides x by y in double arithmetic, so a zero y gives infinity or NaN rather than an exception.
 */
package daltevik;

final class DivideOperation implements Operation {
public DivideOperation() {
}
public final double calculate(double x,double y) {
	return x/y;
}
public final int getPriority() {
	return 2;
}
}
