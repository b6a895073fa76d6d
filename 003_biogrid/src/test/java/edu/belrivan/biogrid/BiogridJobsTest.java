/*
 * Runs the biogrid entry points against the fixture data: Evaluation output, FeatureExtractor pair
 * features and neighbour sets, the protein index Indexer builds and ProteinSearcher reads,
 * MEDLINECoOccurence counts with and without the MeSH filter, the query string helpers and the
 * species lookup.
 */
package edu.belrivan.biogrid;

import static edu.belrivan.biogrid.BiogridFixture.*;
import static org.junit.Assert.*;

import articlesdata.DbFixture;
import articlesdata.database.ArticlesDataDBConnection;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BiogridJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// Each test gets a new temporary folder, so load rebuilds the index and resets the static
		// settings every time.
		load(tmp.getRoot());
	}

	@Test
	public void evaluationJoinsSearchAndDatabaseContacts() throws Exception {
		String out = out(() -> Evaluation.main(new String[] { "1", "1", "5" }));
		// (?s) lets the dot cross newlines, so only the first two lines are fixed, and the
		// neighbour may be any of 2, 3 or 4.
		assertTrue(out, out.matches("(?s)interactor,1\nneighbor,[234]\n.*"));
		// 106 comes only from the latest search hit, 100 and 104 only from the database
		assertEquals(3, out.split("contact,").length - 1);
		assertTrue(out.contains("contact,new@uni.edu") && out.contains("contact,lee@uni.edu")
				&& out.contains("contact,smith@uni.edu"));
	}

	@Test
	public void featureExtractorWritesPairFeatures() throws Exception {
		// Only one line is expected, so the malformed line and the pair with the unknown id 9 add
		// nothing; the result goes to the input path plus .feature.
		File pairs = write(tmp.getRoot(), "pairs", "1 2 x 2003\nbad line\n1 9 x 2003\n");
		FeatureExtractor.main(new String[] { "interaction_Homo_sapiens", pairs.getPath(), "pos", "2014" });
		// neighbours before 2003: 1={2,3}, 2={1,3}, each linked pair, so clustering 1 + 1; two of 2+2
		// articles co-occur in 1 of 3
		assertEquals("1,2,4,1,0.33333334,1.442695,0.0,0.5,4,0.33333334,2.0,0.73029673,pos\n",
				read(new File(pairs.getPath() + ".feature")));
	}

	@Test
	public void neighboursBeforeTheYearAndAuthorCosine() throws Exception {
		FeatureExtractor extractor = new FeatureExtractor(2001);
		// Before 2001 only the 2000 link counts, because the 2001 row fails year < 2001; by 2011
		// the reversed 2003 row of pair 1–2 folds into the set.
		assertEquals(new HashSet<Integer>(Arrays.asList(2)), extractor.getNeighbors(1));
		assertEquals(new HashSet<Integer>(Arrays.asList(2, 3, 4)), new FeatureExtractor(2011).getNeighbors(1));
		// author cosine: [a,a,b] and [a,c] give 2 / (sqrt 5 * sqrt 2)
		assertEquals(0.632f, extractor.getSimAuthor(Arrays.asList("a", "a", "b"), Arrays.asList("a", "c")), 0.001f);
	}

	@Test
	public void indexerBuildsTheProteinIndexTheSearcherReads() throws Exception {
		// DEFULT_PATH is static and load does not reset it, so the test points it at a fresh
		// folder itself.
		Indexer.DEFULT_PATH = tmp.newFolder("proteins").getPath();
		Indexer.main(new String[] { write(tmp.getRoot(), "ids", "1\n2\n9\n").getPath() });
		ProteinSearcher searcher = new ProteinSearcher();
		List<ProteinInfo> hits = searcher.getProteins("p53");
		assertEquals(1, hits.size());
		ProteinInfo p = hits.get(0);
		assertEquals("1 TP53|p53 Homo sapiens 9606", p.getBioGridId() + " " + p.getSymbols() + " " + p.getSpecies() + " " + p.getTaxoId());
		// Id 9 has no symbols and is left out; 104 links only 1 and the unindexed 4, while 105
		// links both 1 and 2.
		assertEquals(1, searcher.getProteins("references:104").size());
		assertEquals(2, searcher.getProteins("references:105").size());
		assertTrue(searcher.getProteins("nothing").isEmpty());
	}

	@Test
	public void coOccurrenceCountsArticlesBeforeTheYear() throws Exception {
		String out = out(() -> MEDLINECoOccurence.main(new String[] { "1", "2", "10", "2003", "false" }));
		assertTrue(out, out.contains("cooccur:1\nunion:3\nsrc:2\ndest:2\n") && out.contains("Jaccard:0.33333334"));
		// The filter stays set only until the next load; 102 is the only article with
		// Ubiquitination among its MeSH headings.
		MedlineSearcherSimple.MESH_FILTER = "ubiquitination";
		Coocurence occr = new MEDLINECoOccurence().getCoOccurence(1, 2, 2003, false);
		assertEquals("0 1 1 3", occr.src + " " + occr.dest + " " + occr.cooccur + " " + occr.union);
		// the filter's keywords and organ are in 102's abstract
		assertEquals(1, new MEDLINECoOccurence().getCoOccurence(1, 2, 2003, true).dest);
		assertNull(new MEDLINECoOccurence().getCoOccurence(1, 9, 2003, false));
		out = out(() -> MEDLINECoOccurence.main(new String[] { "1", "9", "10", "2003", "false" }));
		assertEquals("No symbols for interactor 1 or 9\n", out);
	}

	@Test
	public void queryStrings() {
		assertEquals("\"TP53\" \"p53\"", MedlineSearcherSimple.getQueryString("TP53|p53||"));
		assertEquals("", MedlineSearcherSimple.getQueryString(null));
		// '-', '(', ')' and '*' become spaces while the quotes stay, which is why the spaces
		// double around x.
		assertEquals("\"HLA A\"  x  AND y ", MedlineSearcherSimple.cleanStr("\"HLA-A\" (x) AND y*"));
		String filter = MedlineSearcherSimple.getFilter("abstract", "OR");
		assertTrue(filter, filter.startsWith("(abstract:\"receptor\" OR abstract:\"enzyme\" OR ")
				&& filter.endsWith(" OR abstract:\"oxidative stress\") AND abstract:brain"));
	}

	@Test
	public void speciesName() throws Exception {
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(), "delete from species where species_id = 9606",
				"insert into species values (9606,'Homo sapiens','human')");
		assertEquals("Homo sapiens", new ArticleDatabaseAccess().getSpecies(9606));
		assertEquals("", new ArticleDatabaseAccess().getSpecies(-5));
	}
}
