// Stand-in for the host runtime's Colors constants: only ARGB.
package anywheresoftware.b4a.keywords.constants;

public class Colors {

	public static int ARGB(int Alpha, int R, int G, int B) {
		return (Alpha << 24) | (R << 16) | (G << 8) | B;
	}
}
