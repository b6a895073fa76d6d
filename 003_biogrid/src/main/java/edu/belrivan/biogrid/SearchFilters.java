/*
 * Mutable static search settings: one organ term and a list of topic keywords.
 */
package edu.belrivan.biogrid;

public class SearchFilters {
	public static String ORGAN = "brain";
	public static String[] keywords= {
		"receptor",
		"enzyme",
		"second messenger",
		"metabolism",
		"energy metabolism",
		"amino acid metabolism",
		"oxidative stress",
	};
}
