package daltevik;

/**
 * The Sinh function.
 *
 * @see daltevik.Function#calculate(double[])
 * @see daltevik.Function#validNrOfArguments(int)
 */
final class SinhFunction implements Function {

	/** Creates a new SinhFunction. */
    public SinhFunction() {
    }

    /**
     * Returns the value of the hyperbolic sine of a double value.  The hyperbolic sine of x is
     * defined to be (ex - e-x) / 2, where e is Euler's number.
     *
     * @param args the first element in the argument array contains the argument
     * @return the value of the expression, above.
     * @see daltevik.Function#calculate(double[])
     */
    @Override
    public final double calculate(final double[] args) {
    	// Only args[0] is read, so an empty array throws ArrayIndexOutOfBoundsException. Large
    	// magnitudes overflow: sinh(1000) returns Infinity and sinh(-1000) returns -Infinity.
    	return Math.sinh(args[0]);
    }

    /**
     * @param l the number of arguments that will be passed in the calculate method
     * @return true if the given number is one.
     * @see daltevik.Function#validNrOfArguments(int)
     */
    @Override
    public final boolean validNrOfArguments(final int l) {
        // This must match calculate, which reads exactly one element.
        return l == 1;
    }
}
