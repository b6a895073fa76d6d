package articlesdata.citation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for citation strings.
 */
public class CitationParserUtils {

	private static final Pattern YEAR = Pattern.compile("(?<!\\d)(1[89]\\d\\d|20\\d\\d)(?!\\d)");

	/**
	 * The first year (1800-2099) in a date or citation string, e.g. 2004 for "2004-05-17"; 0 when
	 * there is none.
	 */
	public static int getYear(String text) {
		Matcher m = YEAR.matcher(text);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}
}
