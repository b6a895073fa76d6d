/*
 * Seeds four citations, builds their index into a temporary folder before each test, then checks
 * the stored documents and ElsevierCitationIndexAccess's tf-idf sums over a list of citations.
 */
package edu.raldalor.elsevier.indexer;

import static org.junit.Assert.*;

import articlesdata.database.ArticlesDataDBConnection;

import articlesdata.DbFixture;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.NIOFSDirectory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ElsevierCitationIndexerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void indexCitationsFromRows() throws Exception {
		// Citation 1 holds "yeast" twice, and "genes" appears in citations 2 and 3. Citation 1000
		// has empty text and no author row.
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
				"delete from citation_user", "delete from citation_detail", "delete from citation_author",
				"insert into citation_user (citation_id, article_id) values (1, 11), (2, 11), (3, 12), (1000, 12)",
				"insert into citation_detail (citation_id, title, source, citation_text) values"
						+ " (1, 'Yeast kinase', 'Cell', 'yeast kinase yeast'), (2, 'Yeast genes', 'Cell', 'yeast genes'),"
						+ " (3, 'Liver', 'Hepatology', 'liver genes'), (1000, 'Empty', 'Cell', '')",
				"insert into citation_author (citation_id, position, surname, given_name) values (1, 0, 'Smith', 'John')");
		ElsevierCitationIndexer.ELSEVIER_CITATION_INDEX_PATH = tmp.newFolder("citations").getPath();
		// INDEX_PATH is static and is set before main, so the reader in each test opens this same
		// folder.
		ElsevierCitationIndexer.main(new String[] { "0" });
	}

	@Test
	public void mainIndexesEveryCitationFromStart() throws Exception {
		IndexReader reader = IndexReader.open(new NIOFSDirectory(new File(ElsevierCitationIndexer.ELSEVIER_CITATION_INDEX_PATH)), true);
		assertEquals(4, reader.numDocs());
		Document doc = reader.document(0);
		assertEquals("1", doc.get(ElsevierCitationIndexer.CITATION_ID_FIELD));
		assertEquals("11", doc.get(ElsevierIndexer.ARTICLE_ID_FIELD));
		// Each author is stored as given name, " $ ", surname and "; ".
		assertEquals("John $ Smith; ", doc.get(ElsevierIndexer.AUTHORS_FIELD));
		// citation 1000 sits on the page boundary
		assertEquals("1000", reader.document(3).get(ElsevierCitationIndexer.CITATION_ID_FIELD));
		reader.close();
	}

	@Test
	public void tfidfSumsCountsOverCitations() throws Exception {
		ElsevierCitationIndexAccess access = new ElsevierCitationIndexAccess(ElsevierCitationIndexer.CITATION_TEXT_FIELD);
		Map<String, Float> tfidf = access.getTFIDFForCitationList(Arrays.asList(1L, 2L, 99L));
		// 4 docs: idf = 1 + ln(4 / (docFreq + 1))
		assertEquals(3 * (1 + Math.log(4 / 3.0)), tfidf.get("yeast"), 1e-5);
		assertEquals(1 + Math.log(2), tfidf.get("kinase"), 1e-5);
		assertEquals(1 + Math.log(4 / 3.0), tfidf.get("genes"), 1e-5);
		// liver is only in citation 3, which is not in the list; id 99 is not indexed and adds
		// nothing.
		assertEquals(3, tfidf.size());
		// When no listed citation contributes a term (99 is absent and 1000's text is empty), the
		// result is null, not an empty map.
		assertNull(access.getTFIDFForCitationList(Arrays.asList(99L, 1000L)));
		access.close();
	}
}
