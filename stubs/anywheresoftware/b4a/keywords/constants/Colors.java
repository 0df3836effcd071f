// Stand-in for the Basic4Android runtime's Colors constants.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	/**
	 * B4A's Colors also names Black, Red and others.
	 */
	public static final int White = 0xFFFFFFFF;
	public static final int Green = 0xFF00FF00;
	public static final int Magenta = 0xFFFF00FF;

	public static int RGB(int r, int g, int b) {
		return android.graphics.Color.rgb(r, g, b);
	}

	public static int ARGB(int a, int r, int g, int b) {
		return android.graphics.Color.argb(a, r, g, b);
	}
}
