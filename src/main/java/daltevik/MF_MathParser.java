package daltevik;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Formulas are split into a list of Double, String, bracket and separator objects, which is then
 * reduced in place until a single Double remains.
 */
public class MF_MathParser {

	/**
	 * Brackets and the separator are compared by identity (==), so tokenize must add exactly these
	 * objects to the list.
	 */
	private Object openBracket = '(';
	
	private Object closeBracket = ')';
	
	private Object separator = ',';
	
	private Map<String, Operation> operations = new HashMap<String, Operation>();
	private Map<String, Function> functions = new HashMap<String, Function>();
	private Map<String, Double> variables = new HashMap<String, Double>();
	
	
	
	public MF_MathParser() {
		addOperation("+", new AddOperation());
		addOperation("-", new SubtractOperation());
		addOperation("*", new MultiplyOperation());
		addOperation("/", new DivideOperation());
		
		// hier wird der -Operator uminterpretiert in eine Funktion, die vor den Operationen ausgeführt wird
		addFunction("+", new Identity());
		// "+" and "-" are also operations. evaluateSegment uses the function only at the start of
		// a segment or after a non-number, e.g. "2*-3".
		addFunction("-", new Negate());
		addFunction("deg", new ToDegrees());
		addFunction("rad", new ToRadians());
		addFunction("abs", new Abs());
		addFunction("acos", new ArcCos());
		addFunction("asin", new ArcSin());
		addFunction("atan", new ArcTan());
		addFunction("atan2", new ArcTan2());
		addFunction("cbrt", new Cbrt());
		addFunction("ceil", new Ceil());
		addFunction("constrain", new Constrain());
		addFunction("cos", new Cos());
		addFunction("cosh", new Cosh());
		addFunction("exp", new Exp());
		addFunction("floor", new Floor());
		addFunction("hypot", new Hypot());
		addFunction("log", new Log());
		addFunction("log10", new Log10());
		addFunction("map", new Map2());
		addFunction("max", new Max());
		addFunction("min", new Min());
		addFunction("pow", new Pow());
		addFunction("round", new Round());
		addFunction("sin", new SinFunction());
		addFunction("sinh", new SinhFunction());
		addFunction("sqrt", new SqrtFunction());
		addFunction("tan", new TanFunction());
		addFunction("tanh", new TanhFunction());
		initConstants();
	}
	
	
	private void initConstants() {
		// isValidVariableName rejects "e" and "pi", so Parse, VariableSet and VariableRemove
		// cannot change these constants.
		variables.put("e", Math.E);
		variables.put("pi", Math.PI);
	}
	
	
	
	private void addFunction(String name, Function function) {
		functions.put(name, function);
	}

	
	private void addOperation(String name, Operation operation) {
		operations.put(name, operation);
	}
	
	
	
	
	// arbeitet die element-Liste ab start durch, bis eine schließende Klammer kommt oder die Liste endet,
	// wertet die durch Trenner abgegrenzten Abschnitte aus und fasst mehrere Ergebnisse zu einem Array zusammen.
	// Beim Vorkommen von öffnenden Klammern wird rekursiv ebenso vorgegangen.
	private void collapseBrackets(List<Object> elements, int start) {
		// zunächst öffnende Klammer entfernen
		if (elements.get(start)==openBracket) elements.remove(start);
		// index is where the current segment begins and nrItems counts its elements. After each
		// segment, index points just past that segment's single result.
		int index = start;
		int nrItems = 0;
		boolean endFound = false;
		while((index+nrItems<elements.size()) && (!endFound)) {
			Object o = elements.get(index+nrItems);
			if (o==openBracket) {
				// rekursion, nach Abarbeitung der verschachtelten Inhalte geht es hier weiter
				collapseBrackets(elements, index+nrItems);
			} else {
				if ((o==closeBracket) || (o==separator)) {
					// e.g. "()" or "max(1,)" ends a segment that has nothing in it.
					if (nrItems==0) throw new IllegalArgumentException("Missing expressions, e.g. empty bracket");
					if (nrItems>=1) {
						// bisherige Formelelemente auswerten
						evaluateSegment(elements,index,nrItems);
						// evaluateSegment must have reduced the segment to one element at index,
						// so the terminator now sits at index+1.
						elements.remove(index+1); // Trenner bzw. schließende Klammer entfernen
						index++;
						nrItems = 0;
						if( o==closeBracket) endFound = true;
					}
					
					
				} else {
					nrItems++;
				}
			}
		}
		// Reached when the list ends without a closing bracket, leaving the last segment still
		// open.
		if((endFound==false) && (index+nrItems==elements.size())) {
			evaluateSegment(elements,index,nrItems);
			index++;
		} // endfound==true hat sich hier schon darum gekuemmert
		
		// mehrere ausgewertete Abschnitte werden zu einem Argument-Array zusammengefasst
		if (start+1!=index) {
			// start ist hier immer die Position der öffnenden Klammer. Wir nehmen diese Elemente aus der Liste
			// und bauen aus ihnen einen double-Array
			double[] params = new double[index-start];
			// Removed back to front so lower indices stay valid. Every segment must have become a
			// Double, e.g. "(1,2,3)" gives {1,2,3}.
			for(int loop=index-1; loop>=start; loop--) {
				params[loop-start]= (Double)elements.remove(loop);
			}
			elements.add(start,params);
		}
	}
	
	

	private void evaluateSegment(List<Object> elements, int start, int count) {
		int index;
		// ersteinmal analysieren, ob da funktionen versteckt sind
		for(index=start+count-2;index>=start; index--) {
			// Scanned right to left from the second-to-last element, since a function needs an
			// argument after it. In "-sin(1)", sin is resolved before "-".
			Function function = functions.get(elements.get(index));
			if (function!=null) {
				// dann brauchen wir Parameter!
				if ((index==start) || ((!(elements.get(index-1) instanceof Double)) && (!(elements.get(index-1) instanceof double[])))){
					// eine Funktion steht am Anfang des Blocks oder hat keine Zahl vor sich
					double[] arr;
					Object params = elements.get(index+1);
					if (params instanceof Double) {
						arr=new double[1];
						arr[0]=(Double)params;
					} else {
						if (!(params instanceof double[])) {
							throw new IllegalArgumentException("Missing arguments for "+function.toString()+", found: "+params.toString());
						}
						arr=(double[])params;
					}
					// The count is checked here, so each calculate can index its arguments
					// directly.
					if (!function.validNrOfArguments(arr.length)) {
						throw new IllegalArgumentException("Wrong number of arguments for "+function.toString()+", found: "+Integer.toString(arr.length));
					}
					elements.remove(index+1);
					// evaluieren
					double result = function.calculate(arr);
					elements.set(index, result);
					// The function and its argument have become one element.
					count--;
				}
			}
		}
		// hier muessen die Operationen evaluiert werden
		// es wird angenommen, dass zuvor schon die Funktionen behandelt worden sind
		// und diese sich nun als gewertete Zahlen in der Liste befinden
		for(int loop=start; loop<start+count; loop++) {
			Object o = elements.get(loop);
			if (o instanceof String) {
				Operation operation = operations.get(o);
				if (operation==null) throw new IllegalArgumentException("Element "+o.toString()+" is used as operation, but an operation with this name does not exist.");
				elements.set(loop, operation);
			}
		}
		// dann durch die Elemente gehen und die hoechste Priorität einer Operation finden
		while(count>1) {
			int highest = Integer.MIN_VALUE;
			for(int loop=start; loop<start+count; loop++) {
				Object obj = elements.get(loop);
				if (obj instanceof Operation) {
					highest = Math.max(highest, ((Operation)obj).getPriority());
				}
			}
			// alle Operationen mit der hoechsten Priorität werden mit ihren Nachbarn ausgewertet
			int newCount = count;
			// Operations at the edges of the segment lack a neighbour and are never applied.
			for(int loop=start+1; loop<start+newCount-1; loop++) {
				Object obj = elements.get(loop);
				if (obj instanceof Operation) {
					Operation oper = (Operation)obj;
					if (oper.getPriority()==highest) {
						Object before = elements.get(loop-1);
						Object after = elements.get(loop+1);
						if (!(before instanceof Double)) throw new IllegalArgumentException("Operation not enclosed by numbers");
						if (!(after instanceof Double)) throw new IllegalArgumentException("Operation not enclosed by numbers");
						double result = oper.calculate((Double)before, (Double)after);
						elements.set(loop, result);
						elements.remove(loop+1);
						elements.remove(loop-1);
						// The result now sits at loop-1, so the next check lands on the following
						// operation: 8/2/2 gives 4/2, then 2.
						loop--;
						newCount-=2;
					}
				}
			} // end for
			// wurde keine Operation ausgewertet, ist die Formel nicht loesbar
			if (newCount==count) {
				throw new IllegalArgumentException("Formula cannot be solved");
			}
			count = newCount;
		} // end while
	} // end evaluate
	

	/** diese Methode prüft ob der eingereichte String ein gültiger Variablenname sein kann.
	 * 
	 * Der Variablenname muss komplett aus Kleinbuchstaben, Ziffern und Unterstrichen bestehen und mit einem
	 * Buchstaben beginnen. Die Konstanten e und pi sind ausgenommen.
	 */
	private static boolean isValidVariableName(String text) {
		// Callers lowercase the name first. "result" passes this check, so it may be set or
		// removed.
		if(text.matches("^[a-z][a-z0-9_]*$")) {
			if(text.equals("e")) return false;
			if(text.equals("pi")) return false;
			return true;
		}
		return false;
	}
	
	
	
	// zerlegt den String in die Formelelemente als Double, String oder Klammer-/Trennzeichen-Objekt
	private List<Object> tokenize(String formula) {
		final int len = formula.length();
		List<Object> list = new ArrayList<Object>();
		// Rebuilt on every call, so a variable assigned in an earlier part of the same Parse is
		// recognised.
		HashSet<String> validStrings = new HashSet<String>();
		// valide sind die angemeldeten Variablen
		validStrings.addAll(variables.keySet());
		// und die angemeldeten Operationen
		validStrings.addAll(operations.keySet());
		// und die angemeldeten Funktionen
		validStrings.addAll(functions.keySet());
		
		int i = 0;
		while (i < len) {
			char ch = formula.charAt(i);
			if (!Character.isWhitespace(ch)) {
				if (ch=='(') {
					list.add(openBracket);
					i++;
				} else if (ch==')') {
					list.add(closeBracket);
					i++;
				} else if(ch==',') {
					list.add(separator);
					i++;
				} else if (Character.isDigit(ch) || (ch=='.')) {
					int start = i;
					// A leading '.' counts as the one allowed point: ".5" is 0.5, and "1.2.3"
					// becomes 1.2 and .3. Signs are separate tokens, and a lone "." makes
					// parseDouble throw NumberFormatException.
					int cnt = ch=='.' ? 1:0;
					i++;
					while(i<len) {
						ch = formula.charAt(i);
						if (Character.isDigit(ch)) {
							i++;
						} else if ((ch=='.') && (cnt==0)) {
							cnt++;
							i++;
						} else {
							break;
						}
					}
					
					double value = Double.parseDouble(formula.substring(start, i));
					list.add(value);
					
				} else {
					// the longest registered name starting here is the correct token, e.g.
					// ecos -> e variable, cos function
					// cosecos -> cos function, e variable, cos function
					String validToken = null;
					int validLength = 0;
					for (String test : validStrings) {
						// Matching is case-sensitive and the formula is not lowercased, so
						// "COS(1)" gives "Wrong formula".
						if (formula.startsWith(test,i)) {
							if(test.length()>validLength) {
								validToken=test;
								validLength=test.length();
							}
						}
					}
					if (validToken==null) {
						throw new IllegalArgumentException("Wrong formula");
					}
					list.add(validToken);
					i+=validLength;
				}
			} else {
				i++;
			}
		}
		return list;
	}
	
	

	/** diese Methode erstellt eine benutzerdefinierte Funktion, die beim Verwenden ein Event auslöst.
	 * 
	 * @param name Name der Funktion
	 * @param numberOfArguments die Anzahl erforderlicher Parameter
	 * @param eventName der Name des Events
	 * @param host das Objekt, auf dem das Event ausgelöst werden soll beim verwenden der Funktion
	 * @return true, wenn die Funktion angelegt wurde
	 */
	public boolean CreateUserFunction(String name, int numberOfArguments, String eventName, BA host) {
		// Built-in and earlier user function names are rejected. A clash with a variable name is
		// not rejected, and in that case the variable wins in Parse.
		name = name.toLowerCase();
		if (!name.matches("^[a-z][a-z0-9_]*$")) return false;
		eventName = eventName.toLowerCase();
		if (!eventName.matches("^[a-z][a-z0-9_]*$")) return false;
		if (functions.containsKey(name)) return false;
		ScriptFunction function = new ScriptFunction();
		function.parser = this;
		function.host =  host;
		function.functionName = name;
		function.argCount = numberOfArguments;
		function.eventPrefix = eventName;
		addFunction(name,function);
		return true;
	}

	
	public String Copyright()
	{
		return "Max Example - \u00a9 2014 - http://www.parser.example";
	}

		
	/**
	 * Diese Methode berechnet eine Formel. Mehrere Teilformeln werden durch ";" getrennt.
	 * Eine Teilformel der Form
	 * 
	 * variablenname=formel
	 * 
	 * legt ihr Ergebnis zusätzlich als Variable an.
	 * 
	 * Formeln können Whitespaces enthalten, also
	 * cos ( 90 / 2 * pi )
	 * 
	 * Das Ergebnis der letzten Teilformel wird als Variable mit dem Namen "result" angelegt.
	 * 
	 * Klammern werden verwendet, z.B. (1+1)*2, Argumente von Funktionen werden durch "," getrennt.
	 * 
	 * Dezimalstellen werden mit Punkt angegeben, also 0.5 als halbe.
	 * 
	 * @param formula die Formel
	 * @return das Ergebnis der letzten Teilformel, 0 bei leerer Formel
	 */
	public double Parse(String formula) {
		double returnValue;
		if ((formula!=null) && formula.equals(""))
			returnValue=0;
		else {
			String[] parts;
			double value = 0;
		
			// split drops trailing empty parts, so "1;" works. "1;;2" or a whitespace-only part
			// fails with "Unknown error in formula".
			parts = formula.split(";");
			if (parts!=null) {
				int loop;
			
				for(loop=0; loop<parts.length; loop++) {
					String part = parts[loop];
					
					
					String varName = "";
					// Only the first "=" separates the name; a second one is rejected.
					int varPos = part.indexOf("=");
					if (varPos>=0) {
						varName = part.substring(0, varPos).trim().toLowerCase();
						if (!isValidVariableName(varName)) throw new IllegalArgumentException("Invalid variable name");
						part = part.substring(varPos+1).trim();
						if (part.indexOf("=")>=0) throw new IllegalArgumentException("repeated equals sign");
					}
				
					List<Object> map = tokenize(part);
					if (map!=null) {
						// Brackets must balance, and separators must lie inside a bracket, before
						// any reduction starts.
						int bracketCount = 0;
						for (Object o : map) {
							if (o==openBracket) bracketCount++;
							if (o==closeBracket) bracketCount--;
							if (bracketCount<0) throw new IllegalArgumentException("Closing bracket with missing opening bracket");
							if ((o==separator) && (bracketCount==0)) throw new IllegalArgumentException("Separator outside ob brackets");
						}
						if (bracketCount>0) throw new IllegalArgumentException("Missing closing bracket");
						if (bracketCount<0) throw new IllegalArgumentException("Too much closing brackets");
						for(int loop2=0; loop2<map.size(); loop2++) {
							Object obj = map.get(loop2);
							// Variables are replaced by their current values before evaluation, so
							// a name that is also a function is treated as the variable.
							Double current = variables.get(obj);
							if (current!=null) {
								map.set(loop2, current);
							}
						}
						int size = map.size();
						// Each pass collapses the leading bracket group or the whole list, and it
						// must shrink the list or parsing stops. "(1)*2" needs two passes.
						while (size>1) {
							collapseBrackets(map,0);
							if (map.size()>=size) {
								throw new IllegalArgumentException("Incomplete parsing of formula, possibly forgotten operation?");
							}
							size = map.size();
						}
						// e.g. "(1,2)" leaves a double[], not a number.
						if ((size!=1) || (!(map.get(0) instanceof Double))) {
							throw new IllegalArgumentException("Unknown error in formula");
						}
						
						value=(Double)map.get(0);
						// Stored at once, so later parts can use it. If a later part throws,
						// earlier assignments stay and "result" is not updated.
						if ((varName!=null) && (!varName.equals(""))) {
							variables.put(varName, value);
						}
					}
				// rem: here the next part from semicolon
		
				}// for
			}
			returnValue = value;
		}
		// Also stored for an empty formula. Later formulas can reference it, e.g. "result*2".
		variables.put("result",returnValue);
		return returnValue;
	}
	
	
	public void VariableClear()
	{
		// Also removes "result"; the constants are put back.
		variables.clear();
		initConstants();
	}
	
	
	public boolean VariableExist(String name)
	{
		name = name.toLowerCase();
		return variables.containsKey(name);
	}
	
	
	public double VariableGet(String name)
	{
		// Unknown names give NaN rather than an exception.
		double val = Double.NaN;
		
		name = name.toLowerCase();
		if (variables.containsKey(name)) {
			Double d = variables.get(name);
			val = (d!=null) ? d.doubleValue() : 0.0;
		}
		return val;
	}
	
	
	public void VariableRemove(String name)
	{
		name = name.toLowerCase();
		// "e" and "pi" fail the name check, so they are never removed.
		if ((variables.containsKey(name)) && (isValidVariableName(name))) {
			variables.remove(name);
		}
	}
	
	
	public void VariableSet(String name, double value)
	{
		name = name.toLowerCase();
		// Invalid names, including "e" and "pi", are ignored silently.
		if (isValidVariableName(name)) {
			variables.put(name, value);
		}
		
	}
	
	
	public String Version()
	{
		return "1.07";
	}
	
}
