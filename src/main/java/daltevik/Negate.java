package daltevik;

/** Negiert den Wert, auch für die Funktionsebene benötigt */
final class Negate implements Function {
	
	
	/**
	 * Used for "-" when it is not preceded by a number, e.g. "2*-3" = -6.
	 */
	@Override
	final public double calculate(double[] arguments) {
		return -arguments[0];
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
