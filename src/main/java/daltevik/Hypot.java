package daltevik;

/** berechnet die Hypotenuse zweier Zahlen ohne Fehlerrisiko durch overflow oder underflow */
final class Hypot implements Function {
	
	
	/**
	 * hypot(3,4) = 5. No overflow occurs in the intermediate squares.
	 */
	@Override
	final public double calculate(double arguments[]) {
		return Math.hypot(arguments[0],arguments[1]);
	}
	
	
	/** 2 Argumente */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==2;
	}
	
}
