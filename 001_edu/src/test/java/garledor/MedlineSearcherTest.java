/*
 * Builds a three-article Medline index in a temporary folder and checks that MedlineSearcher finds
 * articles from title and author queries. It also checks that stored fields are read by PMID and
 * that an unknown PMID gives null. Each index line has seven tab-separated fields, beginning with
 * the PMID, title, authors and journal.
 */
package garledor;

import static org.junit.Assert.*;

import articlesdata.article.Author;

import edu.raldalor.elsevier.ElsevierArticleMetaDataSearcher;

import java.io.File;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.IndexStandIn;

public class MedlineSearcherTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A Medline index of three articles, also used by the mapper and GoogleScholar tests. */
	public static String buildIndex(TemporaryFolder tmp) throws Exception {
		File dir = tmp.newFolder("medline");
		// Articles 501 and 502 share the start of their titles and the author Smith, so a query
		// aimed at one can also return the other.
		IndexStandIn.buildMedline(new StringReader(
				"501\tGene expression in yeast cells\tSmith JA; Jones B\tJ Biol Chem\t2005\tYeasts; Receptors, Cell Surface\tyeast genes\n"
				+ "502\tGene expression in mouse liver\tSmith JA; Brown C\tHepatology\t2006\tMice\tliver genes\n"
				+ "503\tProtein folding\tLee K\tCell\t2004\t\tfolding\n"), dir);
		return dir.getPath();
	}

	@Test
	public void parseMeshsSplitsOnSemicolonsOnly() {
		// Pieces are trimmed and empty ones dropped, while the comma inside Receptors, Cell
		// Surface stays; null and empty input give an empty list.
		assertEquals(Arrays.asList("Yeasts", "Receptors, Cell Surface"),
				MedlineSearcher.parseMeshs(" Yeasts;Receptors, Cell Surface ;; "));
		assertTrue(MedlineSearcher.parseMeshs(null).isEmpty());
		assertTrue(MedlineSearcher.parseMeshs("").isEmpty());
	}

	@Test
	public void titleAndAuthorQueryFindsTheArticle() throws Exception {
		MedlineSearcher searcher = new MedlineSearcher(buildIndex(tmp));
		Author smith = new Author();
		smith.setLastName("Smith");
		Author brown = new Author();
		brown.setLastName("Brown");
		// The title and Smith match 502 best, and 501, also by Smith, comes back second, so there
		// are two hits with 502 first.
		List<PMArticle> hits = searcher.getPMArticlesByQuery(
				ElsevierArticleMetaDataSearcher.getQueryFromAritcle("Gene expression in mouse liver", Arrays.asList(smith)));
		assertEquals(502, hits.get(0).getPmid());
		assertEquals(2, hits.size());
		// authors alone decide when there is no title
		hits = searcher.getPMArticlesByQuery(ElsevierArticleMetaDataSearcher.getQueryFromAritcle(null, Arrays.asList(brown)));
		assertEquals(1, hits.size());
		assertEquals("Hepatology", hits.get(0).getJournal());
		assertTrue(searcher.getPMArticlesByQuery(ElsevierArticleMetaDataSearcher.getQueryFromAritcle(null, null)).isEmpty());

		articlesdata.citation.Author lee = new articlesdata.citation.Author();
		lee.setSurname("Lee");
		// This overload takes a plain title string and citation authors by surname; with an empty
		// author list the title word alone finds 503.
		assertEquals(503, searcher.getPMArticlesByQuery("folding", Arrays.asList(lee)).get(0).getPmid());
		assertEquals(503, searcher.getPMArticlesByQuery("Protein", Collections.<articlesdata.citation.Author>emptyList()).get(0).getPmid());

		assertEquals("Yeasts; Receptors, Cell Surface", searcher.getPMArticleByPMID(501, false).getMeshs());
		// An unknown PMID gives null from both the record lookup and the term vector lookup.
		assertNull(searcher.getPMArticleByPMID(504, false));
		assertNull(searcher.getTermVec(504));
		assertEquals("abstract", searcher.getTermVec(503)[0].getField());
		searcher.close();
	}
}
