/*
 * Hands the calculation to the host by raising the "<eventPrefix>_calc" event with the parser, the
 * function name and the arguments, then casting the reply to Double.
 */
package daltevik;

import anywheresoftware.b4a.BA;

final class ScriptFunction implements Function {
MF_MathParser parser = null;
BA host = null;
String functionName = "";
int argCount = 0;
String eventPrefix = "";
public ScriptFunction() {
}
public final double calculate(double[] parameters) {
	String sub = "";
	// A null prefix makes the sub name just "_calc".
	if(eventPrefix == null) {
		sub = "_calc";
	}
	else {
		sub = eventPrefix+"_calc";
	}
	if(host.subExists(sub)) {
		return (Double)host.raiseEvent2(parser,true, sub,true, functionName, parameters);
	}
	else {
		// With no handler sub present, the function yields 0.
		return 0;
	}
}
public final boolean validNrOfArguments(int i) {
	//argCount<0 means that any number of arguments is valid
	return argCount<0 || i==argCount;

}}
