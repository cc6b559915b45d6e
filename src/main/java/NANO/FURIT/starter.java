package NANO.FURIT;

/** The starter module: it has no process globals of its own. */
public class starter {
	/**
	 * This module has no process globals, so this always returns an empty string.
	 */
	public static String _process_globals() throws Exception {
		return "";
	}
}
