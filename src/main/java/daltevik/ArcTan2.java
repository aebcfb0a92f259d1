package daltevik;

/** Berechnet den Arkustangens aus y und x, zwei Argumente */
final class ArcTan2 implements Function {
	
	
	/**
	 * The first argument is y and the second is x, e.g. atan2(1,1) = pi/4.
	 */
	@Override
	final public double calculate(double arguments[]) {
		double angle1 = arguments[0];
		double angle2 = arguments[1];
		return Math.atan2(angle1,angle2);
	}
	
	
	/** 2 Argumente */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==2;
	}
	
}
