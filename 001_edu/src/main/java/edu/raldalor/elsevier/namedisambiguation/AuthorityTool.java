package edu.raldalor.elsevier.namedisambiguation;

public class AuthorityTool {

	/**
	 * Makes an authority id safe inside a single-quoted MySQL literal.
	 */
	public static String escape(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}
}
