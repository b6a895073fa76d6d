/*
 * Seeds two MeSH headings and the links citing their articles, runs MeshAnalysis with argument
 * "A", and checks that heading 7 gets a file of citing years with counts while heading 8 gets
 * none.
 */
package edu.raldalor.elsevier.analysis;

import static org.junit.Assert.*;

import articlesdata.database.ArticlesDataDBConnection;

import articlesdata.DbFixture;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class MeshAnalysisTest {

	@Test
	public void mainCountsCitingYearsPerInterestMesh() throws Exception {
		// Heading 7 covers articles 100 and 101. Articles 200 (2001) and 201 (2003) cite 100, 202
		// (2001) cites 101, and 203 has no year row.
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
				"delete from mesh_statistics", "delete from mesh_article_id_map_v3",
				"delete from medline_network_v2", "delete from medline_network_statistics_v3",
				"insert into mesh_statistics values (7, 'Obesity'), (8, 'Influenza A Virus, H1N1 Subtype')",
				"insert into mesh_article_id_map_v3 values (7, 'Obesity', '100,101'), (8, 'x', '100')",
				"insert into medline_network_v2 values (200, 100), (201, 100), (202, 101), (203, 101)",
				"insert into medline_network_statistics_v3 (article_id, year) values (200, 2001), (201, 2003), (202, 2001)");
		// the program writes to its own fixed folder
		File dir = new File("/home/user1/network_analysis/interest");
		dir.mkdirs();
		File out = new File(dir, "bmesh7.csv");
		// Removed first, so the later absence check shows that this run did not write the file.
		new File(dir, "bmesh8.csv").delete();
		MeshAnalysis.main(new String[] { "A" });
		try {
			// 2001 is counted twice (200 and 202) and 2003 once; 203, which has no year, adds no
			// line.
			assertEquals(new HashSet<String>(Arrays.asList("2001\t2", "2003\t1")),
					new HashSet<String>(Files.readAllLines(out.toPath())));
			assertFalse(new File(dir, "bmesh8.csv").exists());
		} finally {
			// The output sits in a fixed folder outside the temporary one, so it is removed even
			// when an assertion fails.
			out.delete();
		}
	}
}
