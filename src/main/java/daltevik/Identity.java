package daltevik;

/** Gibt den gleichen Zahlenwert zurück, auch für die Funktionsebene notwendig */
final class Identity implements Function {
	
	/**
	 * Unary plus, e.g. "+3" or "2*+3". The argument is returned unchanged.
	 */
	@Override
	final public double calculate(double[] arguments) {
		return arguments[0];
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
