/*
 * Base-ten logarithm registered as log10; the tokenizer picks the longest match, so it is not read
 * as log followed by 10.
 */
package daltevik;

/** Berechnet den dekadischen Logarithmus */
final class Log10 implements Function {
	
	
	/** Konstruktor */
	public Log10() {
	}
	
	
	@Override
	final public double calculate(double arguments[]) {
		// Example: log10(1000) gives 3.
		return Math.log10(arguments[0]);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
