/*
 * Adds its two operands; its priority 1 is lower than the 2 returned by multiply and divide.
 */
package daltevik;

final class AddOperation implements Operation {
public AddOperation() {
}
public final double calculate(double x, double y) {
	return x+y;
}
public final int getPriority() {
	return 1;
}}
