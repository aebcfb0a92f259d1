package daltevik;

/**
 * The Sin function.
 *
 * @see daltevik.Function#calculate(double[])
 * @see daltevik.Function#validNrOfArguments(int)
 */
final class SinFunction implements Function {

    /** Creates a new SinFunction. */
    public SinFunction() {
    }

    /**
     * Returns the value of the sine of the given argument.
     *
     * @param args the first element in the argument array contains the argument
     * @return the sine of the argument.
     * @see daltevik.Function#calculate(double[])
     */
    @Override
    public final double calculate(final double[] args) {
        // Expects radians. Only args[0] is read, so extra elements are ignored and an empty array
        // throws ArrayIndexOutOfBoundsException.
        return Math.sin(args[0]);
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
