package daltevik;

/** Begrenzt den Wert auf ein Minimum und Maximum. Syntax: constrain(<Wert>,<Untergrenze>,<Obergrenze>) */
final class Constrain implements Function {
	
	
	@Override
	final public double calculate(double arguments[]) {
		// The lower bound is checked first, and NaN returns it. constrain(15,0,10) = 10,
		// constrain(-3,0,10) = 0.
		return (!(arguments[0]>=arguments[1])) ? arguments[1] : ((!(arguments[0]<=arguments[2])) ? arguments[2] : arguments[0]);
	}
	
	
	/** 3 Argumente */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==3;
	}
	
}
