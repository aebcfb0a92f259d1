package daltevik;

/** Berechnet nach oben aufgerundeten Wert des Argumentes */
final class Ceil implements Function {
	
	
	/** Konstruktor */
	public Ceil() {
	}
	
	
	/**
	 * Rounds toward positive infinity: ceil(-1.5) = -1, ceil(1.2) = 2.
	 */
	@Override
	final public double calculate(double arguments[]) {
		return Math.ceil(arguments[0]);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
