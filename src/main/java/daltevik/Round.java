/*
 * Rounds one argument to the nearest whole number, registered as round.
 */
package daltevik;

/** Berechnet die gerundete Ganzzahl */
final class Round implements Function {
	
	
	public Round() {
	}
	
	@Override
	final public double calculate(double arguments[]) {
		// Math.round returns a long that is widened back to double; halves round up, so 2.5 gives
		// 3 and -2.5 gives -2.
		return Math.round(arguments[0]);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
