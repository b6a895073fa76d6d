/*
 * Builds a three-document Elsevier index at a temporary path and checks search results,
 * per-document term vectors and inverse document frequencies read from it.
 */
package edu.raldalor.elsevier.utils;

import static org.junit.Assert.*;

import edu.raldalor.elsevier.indexer.ElsevierIndexer;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.TermFreqVector;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.util.Version;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.IndexStandIn;

public class IndexAccessTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void searchTermVectorsAndIdf() throws Exception {
		ElsevierIndexer.INDEX_PATH = tmp.newFolder("elsevier").getPath();
		IndexStandIn.buildElsevier(new StringReader("11\tYeast cells\tCell\tSmith J\tyeast genes yeast\n"
				+ "12\tLiver\tHepatology\tBrown C\tliver genes\n13\tFolding\tCell\tLee K\tfolding\n"), new java.io.File(ElsevierIndexer.INDEX_PATH));
		IndexAccess access = new IndexAccess();
		QueryParser parser = new QueryParser(Version.LUCENE_35, "content", new StandardAnalyzer(Version.LUCENE_35));
		// Document 13 has neither term, and 11, which holds both, ranks before 12; the journal:
		// prefix restricts the search to that field.
		assertEquals(Arrays.asList("11", "12"), access.searchIndex(parser.parse("yeast genes"), 10));
		assertEquals(Arrays.asList("12"), access.searchIndex(parser.parse("journal:hepatology"), 10));

		TermFreqVector[] vecs = access.getTermVec(11);
		assertEquals("abstract", vecs[0].getField());
		// Terms come back sorted, so yeast follows genes and its count of 2 is at index 1.
		assertEquals(Arrays.asList("genes", "yeast"), Arrays.asList(vecs[0].getTerms()));
		assertEquals(2, vecs[0].getTermFrequencies()[1]);
		// An id that is not in the index gives null.
		assertNull(access.getTermVec(14));

		// idf = 1 + ln(3 / (docFreq + 1))
		float genes = (float) (1 + Math.log(1)), yeast = (float) (1 + Math.log(1.5));
		// genes is in two documents, so 1+ln(3/3)=1; yeast is in one, so 1+ln(1.5).
		assertArrayEquals(new float[] { genes, yeast }, access.getIDFForAll(vecs).get(0), 1e-5f);
		assertArrayEquals(new float[] { yeast }, access.getIDFForField(new String[] { "yeast" }, "abstract"), 1e-5f);
		// Given a set, the result is a map from term to idf instead of an array.
		assertEquals(Collections.singletonMap("genes", genes),
				access.getIDFForField(new HashSet<String>(Arrays.asList("genes")), "abstract"));
	}
}
