/*
 * Holds PMID, MeSH and author strings in package-visible fields.
 */
package edu.belrivan.biogrid;

public class TextFeature {
	protected String pmidString;
	protected String meshString;
	protected String authorString;

}
