/*
 * Subtracts y from x; its priority 1 is the same as addition's.
 */
package daltevik;

final class SubtractOperation implements Operation {
public SubtractOperation() {
}
public final double calculate(double x,double y) {
	return x-y;
}
public final int getPriority() {
	return 1;
}
}
