/*
 * Multiplies its two operands; its priority 2 matches division and is above addition and
 * subtraction.
 */
package daltevik;

final class MultiplyOperation implements Operation {
public MultiplyOperation() {
}
public final double calculate(double x, double y) {
	return x*y;
}
public final int getPriority() {
	return 2;
}}
