package edu.raldalor.elsevier.namedisambiguation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VectorBuilder {

	public static final String FIRST_NAME_KEY = "first_name";
	public static final String MIDDLE_NAME_KEY = "middle_name";

	/**
	 * Splits a given name on spaces and dots: the first token is the first name, the rest joined
	 * by one space the middle name ("J. K." gives J and K). Blank input and the text "null" give
	 * no first name.
	 */
	public static HashMap<String, String> parseGivenName(String givenName) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (givenName == null || givenName.equals("null"))
			return map;
		StringBuilder middle = null;
		for (String token : givenName.split("[\\s.]+")) {
			if (token.length() == 0)
				continue;
			if (!map.containsKey(FIRST_NAME_KEY)) {
				map.put(FIRST_NAME_KEY, token);
			} else if (middle == null) {
				middle = new StringBuilder(token);
			} else {
				middle.append(' ').append(token);
			}
		}
		if (middle != null)
			map.put(MIDDLE_NAME_KEY, middle.toString());
		return map;
	}

	public static void addToMap(String key, AuthorVecInfo author, Map<String, List<AuthorVecInfo>> map) {
		List<AuthorVecInfo> list = map.get(key);
		if (list == null) {
			list = new ArrayList<AuthorVecInfo>();
			map.put(key, list);
		}
		list.add(author);
	}

	/**
	 * Both null are equal, one null is not; an initial matches any name with the same first
	 * letter; full names compare ignoring case.
	 */
	public static boolean isMiddleNameEqual(String a, String b) {
		if (a == null || b == null)
			return a == b;
		if (a.length() == 1 || b.length() == 1)
			return Character.toLowerCase(a.charAt(0)) == Character.toLowerCase(b.charAt(0));
		return a.equalsIgnoreCase(b);
	}
}
