/*
 * Builds a Medline index and co-author rows, runs the program on a pair file, and checks the two
 * output files named after it.
 */
package edu.raldalor.elsevier.utils;

import static org.junit.Assert.*;

import articlesdata.database.ArticlesDataDBConnection;

import articlesdata.DbFixture;

import garledor.MedlineSearcher;
import garledor.MedlineSearcherTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GoogleScholarTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWritesPmidAndTitleOfJointPaper() throws Exception {
		MedlineSearcher.defaultMedlineIndexPath = MedlineSearcherTest.buildIndex(tmp);
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(), "delete from co_author_network_w_pmid",
				"insert into co_author_network_w_pmid values ('a1', 'a2', 502, 2006), ('a1', 'a2', 501, 2005)");
		File path = tmp.newFile("pairs.tsv");
		Files.write(path.toPath(), "a1\ta2\tx\ty\t2005\na1\ta3\tx\ty\t2005\n".getBytes());
		GoogleScholar.main(new String[] { path.getPath() });
		// Only the pair with a joint paper is written; 501, whose year matches the 2005 in the
		// line, is appended rather than 502. The .title file adds that paper's title from the
		// index on the next line.
		assertEquals("a1\ta2\tx\ty\t2005\t501\n", new String(Files.readAllBytes(new File(path + ".latestpub").toPath())));
		assertEquals("a1\ta2\tx\ty\t2005\t501\nGene expression in yeast cells\n",
				new String(Files.readAllBytes(new File(path + ".title").toPath())));
	}
}
