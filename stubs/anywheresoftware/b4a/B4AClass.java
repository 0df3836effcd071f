// Stand-in for the Basic4Android runtime's B4AClass: the base of the app's class modules.
package anywheresoftware.b4a;

public interface B4AClass {
	boolean IsInitialized();

	abstract class ImplB4AClass implements B4AClass {
		public BA ba;

		public boolean IsInitialized() {
			return ba != null;
		}

		/** The BA of the activity in the foreground, or this instance's own BA when there is none. */
		public BA getActivityBA() {
			BA a = BA.foreground();
			return a != null ? a : ba;
		}
	}
}
