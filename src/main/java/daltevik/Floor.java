package daltevik;

/** Berechnet den nach unten abgerundeten Wert des Argumentes */
final class Floor implements Function {
	
	
	public Floor() {
	}
	
	
	/**
	 * Rounds toward negative infinity: floor(-1.5) = -2.
	 */
	@Override
	final public double calculate(double arguments[]) {
		return Math.floor(arguments[0]);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
