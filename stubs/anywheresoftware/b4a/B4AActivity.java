// Stand-in for B4A's core runtime (anywheresoftware.b4a): written from this app's calls alone.
package anywheresoftware.b4a;

/** Marks an activity made by B4A. */
public interface B4AActivity {
}
