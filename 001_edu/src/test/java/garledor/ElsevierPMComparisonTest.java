/*
 * Checks how ElsevierPMComparison.isElsevierAndPMArticleEqual fills a MappingStatus when an
 * Elsevier article and its authors are compared with a PubMed record. The codes list gives title,
 * authors, journal and the matched result. In these cases 1 means the values agree, 0 that they
 * differ and -1 that one is missing. A match needs the title plus either the authors or the
 * journal.
 */
package garledor;

import static org.junit.Assert.*;

import articlesdata.article.Article;
import articlesdata.article.Author;

import edu.raldalor.elsevier.MappingStatus;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ElsevierPMComparisonTest {

	private static MappingStatus compare(final String aTitle, final String aJournal, String pmTitle, String pmAuthors,
			String pmJournal, String... lastNames) {
		// Article has no setters, so an anonymous subclass sets its protected fields in an
		// instance initializer.
		Article article = new Article() {
			{
				title = aTitle;
				journal = aJournal;
			}
		};
		List<Author> authors = new java.util.ArrayList<Author>();
		for (String name : lastNames) {
			Author author = new Author();
			author.setLastName(name);
			authors.add(author);
		}
		PMArticle pma = new PMArticle();
		pma.setTitle(pmTitle);
		pma.setAuthors(pmAuthors);
		pma.setJournal(pmJournal);
		MappingStatus status = new MappingStatus(501, 11);
		ElsevierPMComparison.isElsevierAndPMArticleEqual(article, authors, pma, status);
		return status;
	}

	private static List<Integer> codes(MappingStatus s) {
		return Arrays.asList(s.getTitleComp(), s.getAuthorsComp(), s.getJournalComp(), s.getIsMatched());
	}

	@Test
	public void matchNeedsTitleAndAuthorsOrJournal() {
		String t = "Gene expression in yeast cells";
		MappingStatus s = compare(t, "Journal of Biological Chemistry", "Gene expression in yeast cells.",
				"Smith JA; Jones B", "J Biol Chem", "Smith", "Jones");
		assertEquals(Arrays.asList(1, 1, 1, 1), codes(s));
		assertTrue(ElsevierPMComparison.isEqual(s));
		// a missing author, but the journal agrees
		assertEquals(Arrays.asList(1, 0, 1, 1), codes(compare(t, "Journal of Biological Chemistry", t, "Smith JA", "J Biol Chem", "Smith", "Jones")));
		// authors agree, the journal is missing
		assertEquals(Arrays.asList(1, 1, -1, 1), codes(compare(t, null, t, "Smith JA; Jones B", "J Biol Chem", "Jones")));
		// neither authors nor journal agree
		s = compare(t, "Cell", t, "Brown C", "Hepatology", "Smith");
		assertEquals(Arrays.asList(1, 0, 0, 0), codes(s));
		assertFalse(ElsevierPMComparison.isEqual(s));
		// the title decides
		assertEquals(Arrays.asList(0, 1, 1, 0), codes(compare(t, "Cell", "Gene expression in mouse liver", "Smith JA", "Cell", "Smith")));
		// A null title gives -1, and with no last names passed the author list is empty, which
		// also gives -1; the journal agrees but there is no match.
		assertEquals(Arrays.asList(-1, -1, 1, 0), codes(compare(null, "Cell", t, "Smith JA", "Cell")));
	}
}
