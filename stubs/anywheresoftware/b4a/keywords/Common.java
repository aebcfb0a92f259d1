// Stand-in for the host runtime's Common keywords: only the private CallSub4 that
// CallSubExtended looks up by reflection.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;

public class Common {

	/** Calls the sub of the component, a module object, and returns its result. */
	private static Object CallSub4(boolean async, BA mine, Object Component, String Sub, Object[] args) {
		return BA.callSub(Component, Sub, true, args);
	}
}
