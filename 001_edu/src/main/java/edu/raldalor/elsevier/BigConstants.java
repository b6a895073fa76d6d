/*
 * Holds two private static counts, for citations and articles, each starting at -1.
 */
package edu.raldalor.elsevier;

public class BigConstants {
	private static int maxCitationCount=-1;
	private static int maxArticleCount=-1;
	
}
