package daltevik;

/** Rechnet einen Winkel vom Bogenmaß in Grad um, ein Argument */
final class ToDegrees implements Function {
	
	/**
	 * Converts from radians, e.g. deg(pi) = 180.
	 */
	@Override
	final public double calculate(double arguments[]) {
		double angle = arguments[0];
		return Math.toDegrees(angle);
	}
	
	
	/** 1 Argument */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==1;
	}
	
}
