package daltevik;

/** Interface für alle mathematischen Operationen (also nicht für die Funktionen) */
public interface Operation {
	
	/** Auswertung der Operation
	 * 
	 * @param left linker Operand
	 * @param right rechter Operand
	 * @return Ergebnis der Operation
	 */
	 double calculate(double left, double right);
	
	/** liefert die Priorität der Operation
	 * 
	 * @return Priorität
	 */
	int getPriority();
	
}
