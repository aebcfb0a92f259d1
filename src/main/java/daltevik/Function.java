/*
 * Contract for named functions: calculate takes the argument array, and validNrOfArguments tells
 * whether a given argument count is accepted.
 */
package daltevik;

public interface Function {
public double calculate(double[] parameters);
public boolean validNrOfArguments(int i);
}
