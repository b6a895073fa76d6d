/*
 * Checks title equality and whole-citation comparison through one MappingStatus. compare prints
 * the title, author and journal codes followed by "=" when the status counts as equal and "!"
 * otherwise.
 */
package edu.raldalor.elsevier;

import static org.junit.Assert.*;

import articlesdata.article.Citation;
import articlesdata.citation.Author;


import org.junit.Test;

public class CitationArticleComparisonTest {

	private static Citation citation(String title, String source, String... surnames) {
		Citation c = new Citation();
		c.setTitle(title);
		c.setSource(source);
		for (String surname : surnames) {
			Author a = new Author();
			a.setSurname(surname);
			c.getAuthors().add(a);
		}
		return c;
	}

	private static String compare(Citation a, Citation b) {
		MappingStatus status = new MappingStatus();
		CitationArticleComparison.isCitationAndCitationEqual(a, b, status);
		// The empty string starts a string concatenation, so the three ints are joined as digits
		// rather than added.
		return status.getTitleComp() + "" + status.getAuthorsComp() + status.getJournalComp() + (status.isEqual() ? "=" : "!");
	}

	@Test
	public void titlesAndCitationsCompare() {
		// The case, the trailing period, the doubled space and a leading "The" do not stop the
		// titles from comparing equal.
		assertTrue(CitationArticleComparison.isTitleEqual("The structure of DNA.", "structure of  dna"));
		assertFalse(CitationArticleComparison.isTitleEqual("The structure of DNA", "The structure of RNA"));
		assertFalse(CitationArticleComparison.isTitleEqual(null, "x"));
		Citation c = citation("Gene networks", "J. Biol. Chem.", "Smith", "Lee");
		// "smith" is the only other author and matches "Smith" in the first citation, and the
		// abbreviated and full journal names match, so every code is 1.
		assertEquals("111=", compare(c, citation("Gene Networks.", "Journal of Biological Chemistry", "smith")));
		// The authors differ (0), but the equal title and the matching abbreviation are enough for
		// "=".
		assertEquals("101=", compare(c, citation("Gene networks", "J Biol Chem", "Wong")));
		// The second citation has no authors, so the author code is -1; with "Nature" the journal
		// code is 0, and a matching title alone gives "!".
		assertEquals("1-10!", compare(c, citation("Gene networks", "Nature")));
		// The titles differ; the null sources give a journal code of -1, and the first citation
		// has no authors, so its author code is -1.
		assertEquals("0-1-1!", compare(citation("Gene networks", null), citation("Protein networks", null, "Smith")));
	}
}
