package edu.raldalor.elsevier;

import static org.junit.Assert.*;

import articlesdata.article.Citation;
import articlesdata.citation.Author;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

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
		return status.getTitleComp() + "" + status.getAuthorsComp() + status.getJournalComp() + (status.isEqual() ? "=" : "!");
	}

	@Test
	public void titlesAndCitationsCompare() {
		assertTrue(CitationArticleComparison.isTitleEqual("The structure of DNA.", "structure of  dna"));
		assertFalse(CitationArticleComparison.isTitleEqual("The structure of DNA", "The structure of RNA"));
		assertFalse(CitationArticleComparison.isTitleEqual(null, "x"));
		Citation c = citation("Gene networks", "J. Biol. Chem.", "Smith", "Lee");
		assertEquals("111=", compare(c, citation("Gene Networks.", "Journal of Biological Chemistry", "smith")));
		assertEquals("101=", compare(c, citation("Gene networks", "J Biol Chem", "Wong")));
		assertEquals("1-10!", compare(c, citation("Gene networks", "Nature")));
		assertEquals("0-1-1!", compare(citation("Gene networks", null), citation("Protein networks", null, "Smith")));
	}

	@Test
	public void citationStatusSurvivesWritable() throws Exception {
		CitationCitationMappingStatus status = new CitationCitationMappingStatus(42);
		CitationArticleComparison.isCitationAndCitationEqual(citation("A b", "Cell", "Li"), citation("A b", "Cell", "Li"), status);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		status.write(new DataOutputStream(bytes));
		CitationCitationMappingStatus copy = new CitationCitationMappingStatus();
		copy.readFields(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals("42\t1\t1\t1\t1", copy.toString());
	}
}
