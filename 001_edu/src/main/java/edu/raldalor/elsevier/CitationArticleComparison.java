package edu.raldalor.elsevier;

import articlesdata.article.Citation;
import articlesdata.citation.Author;

import edu.raldalor.elsevier.journal.JournalNameDsb;
import edu.raldalor.elsevier.journal.JournalRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.StopAnalyzer;

/**
 * Compares citations and articles field by field. A status gets 1 (equal), 0 (different) or -1
 * (a side missing) per field; two records match when their titles are equal and their authors
 * or their journals are too.
 */
public class CitationArticleComparison {

	private static String TITLE_TOKENIZATION_REGEX = "[^A-Za-z0-9]+";

	/**
	 * Lower-cased tokens of text split on regex, without empty tokens and English stop words. A
	 * null text gives an empty list.
	 */
	public static List<String> tokenizationAndRemoveStopWords(String text, String regex) {
		List<String> tokens = new ArrayList<String>();
		if (text == null)
			return tokens;
		for (String token : text.toLowerCase().split(regex)) {
			if (token.length() > 0 && !StopAnalyzer.ENGLISH_STOP_WORDS_SET.contains(token))
				tokens.add(token);
		}
		return tokens;
	}

	/**
	 * Equal when both are given and have the same tokens; false when either is null.
	 */
	public static boolean isTitleEqual(String title1, String title2) {
		if (title1 == null || title2 == null)
			return false;
		return tokenizationAndRemoveStopWords(title1, TITLE_TOKENIZATION_REGEX).equals(
				tokenizationAndRemoveStopWords(title2, TITLE_TOKENIZATION_REGEX));
	}

	public static void isCitationAndCitationEqual(Citation c1, Citation c2, MappingStatus status) {
		status.setTitleComp(c1.getTitle() == null || c2.getTitle() == null ? -1
				: (isTitleEqual(c1.getTitle(), c2.getTitle()) ? 1 : 0));
		boolean noJournal = tokenizationAndRemoveStopWords(c1.getSource(), JournalNameDsb.JOURNAL_TOKENIZATION_REGEX).isEmpty()
				|| tokenizationAndRemoveStopWords(c2.getSource(), JournalNameDsb.JOURNAL_TOKENIZATION_REGEX).isEmpty();
		status.setJournalComp(noJournal ? -1 : (isJournalEqual(c1.getSource(), c2.getSource()) ? 1 : 0));
		status.setAuthorsComp(compareSurnames(getSurnames(c1.getAuthors()), getSurnames(c2.getAuthors())));
		status.setIsMatched(status.getTitleComp() == 1
				&& (status.getAuthorsComp() == 1 || status.getJournalComp() == 1) ? 1 : 0);
	}

	/**
	 * Token prefix match as JournalRecord.equalsByName, from either side.
	 */
	private static boolean isJournalEqual(String journal1, String journal2) {
		JournalRecord r1 = new JournalRecord(0, journal1, null);
		JournalRecord r2 = new JournalRecord(0, journal2, null);
		return r1.equalsByName(r2) || r2.equalsByName(r1);
	}

	private static List<String> getSurnames(List<Author> authors) {
		List<String> surnames = new ArrayList<String>();
		for (Author author : authors) {
			if (author.getSurname() != null && author.getSurname().trim().length() > 0)
				surnames.add(author.getSurname().trim().toLowerCase());
		}
		return surnames;
	}

	/**
	 * 1 when every surname of the shorter list is in the other, -1 when a list is empty.
	 */
	private static int compareSurnames(List<String> surnames1, List<String> surnames2) {
		if (surnames1.isEmpty() || surnames2.isEmpty())
			return -1;
		List<String> shorter = surnames1.size() <= surnames2.size() ? surnames1 : surnames2;
		List<String> longer = shorter == surnames1 ? surnames2 : surnames1;
		return longer.containsAll(shorter) ? 1 : 0;
	}
}
