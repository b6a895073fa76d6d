package edu.raldalor.elsevier.journal;

/**
 * Journal name disambiguation settings.
 */
public class JournalNameDsb {
	/**
	 * Splits a journal name into word tokens, e.g. "J. Biol. Chem." into j, biol, chem.
	 */
	public static String JOURNAL_TOKENIZATION_REGEX = "[^A-Za-z0-9]+";
}
