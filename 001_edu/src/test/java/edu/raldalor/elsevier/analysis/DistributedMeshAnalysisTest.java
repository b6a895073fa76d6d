/*
 * Seeds two MeSH headings and the citation links of their articles, then checks the one line
 * written per heading.
 */
package edu.raldalor.elsevier.analysis;

import static org.junit.Assert.assertEquals;

import articlesdata.database.ArticlesDataDBConnection;

import articlesdata.DbFixture;
import articlesdata.JobRun;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributedMeshAnalysisTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesCitationSumsAndYearsPerMesh() throws Exception {
		// Obesity covers articles 100 and 101, and Flu covers 101 only. Article 200 cites 100
		// (year 2001) and article 201 cites 101 (year 2003).
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(), "delete from mesh_article_id_map_v3",
				"delete from medline_network_v2", "delete from medline_network_statistics_v3",
				"insert into mesh_article_id_map_v3 values (7, 'Obesity', '100,101'), (8, 'Flu', '101')",
				"insert into medline_network_v2 values (200, 100), (201, 101)",
				"insert into medline_network_statistics_v3 (article_id, incites, incites_from_medline, year)"
						+ " values (100, 5, 2, 1999), (101, 3, 1, 2000), (200, 0, 0, 2001), (201, 0, 0, 2003)");
		// For Obesity, 3 = 2 + 1 incites_from_medline, 8 = 5 + 3 incites, 2 articles, 1.5 = 3 / 2
		// and 4.0 = 8 / 2, then the citing years, each followed by a comma. Flu gets the same
		// numbers from article 101 alone.
		assertEquals(Arrays.asList("7\tObesity\t3\t8\t2\t1.5\t4.0\t2001,2003,", "8\tFlu\t1\t3\t1\t1.0\t3.0\t2003,"),
				JobRun.tool(new DistributedMeshAnalysis(), tmp.getRoot(), tmp.getRoot() + "/out"));
	}
}
