package daltevik;

/** Mappt einen Wert von einem Bereich in einen anderen. Syntax: map(<Wert>,<alterBereichMin>,<alterBereichMax>,<neuBereichMin>,<neuBereichMax>) */
final class Map2 implements Function {
	
	@Override
	final public double calculate(double arguments[]) {
		// Linear rescaling: map(5,0,10,0,100) = 50. Equal old bounds divide by zero and yield
		// Infinity or NaN.
		return ((arguments[0]-arguments[1])*(arguments[4]-arguments[3])/(arguments[2]-arguments[1]))+arguments[3];
	}
	
	
	/** 5 Argumente */
	final @Override
	public boolean validNrOfArguments(int nr) {
		return nr==5;
	}
	
}
