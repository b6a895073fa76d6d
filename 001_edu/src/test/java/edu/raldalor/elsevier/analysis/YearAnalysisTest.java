/*
 * Seeds citation links with article years, runs YearAnalysis with an output path, and checks that
 * one line of year gap is written per usable link.
 */
package edu.raldalor.elsevier.analysis;

import static org.junit.Assert.*;

import articlesdata.database.ArticlesDataDBConnection;

import articlesdata.DbFixture;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class YearAnalysisTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWritesYearGapOfEachLink() throws Exception {
		// Link 200 to 100 spans 2001 and 1995, so it gives 6; link 1000 to 100 spans 1990 and 1995
		// and gives 5. Link 201 to 101 has no year for 101, and the self link 202 to 202 adds no
		// line.
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
				"delete from medline_network_v2", "delete from medline_network_statistics_v3",
				"insert into medline_network_v2 values (200, 100), (201, 101), (1000, 100), (202, 202)",
				"insert into medline_network_statistics_v3 (article_id, year) values (100, 1995), (200, 2001), (1000, 1990), (202, 2000)");
		File save = new File(tmp.getRoot(), "ages.txt");
		YearAnalysis.main(new String[] { save.getPath() });
		assertEquals("6\n5\n", new String(Files.readAllBytes(save.toPath()), "UTF-8"));
	}
}
