/*
 * Builds the author fixture and its article index, then runs ArticleAnalyzer on a PMID list and
 * checks the diversity value it writes per PMID to the list path plus ".diverse". Each run
 * overwrites that file.
 */
package edu.raldalor.elsevier.article;

import static org.junit.Assert.*;

import articlesdata.DbFixture;
import articlesdata.database.ArticlesDataDBConnection;
import edu.raldalor.elsevier.AuthorRows;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArticleAnalyzerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWritesAuthorDiversityPerPmid() throws Exception {
		AuthorRows.load();
		AuthorRows.index(tmp.newFolder("idx"));
		File path = tmp.newFile("pmids.csv");
		// Only the text before the first comma names the PMID; the second line has no comma at
		// all.
		Files.write(path.toPath(), "101,x\n103\n".getBytes());
		// a1 = a2 = {alpha: 2}, a3 = {alpha: 1, beta: b}, a4 = {beta: b}; b = 1 + ln 1.5
		double b = 1 + Math.log(1.5), norm = Math.sqrt(1 + b * b);
		ArticleAnalyzer.main(new String[] { path.getPath(), "-1", "-1" });
		// For 101 the pairwise cosines are 1 (a1, a2) and 1 / norm twice (each with a3); for 103
		// the single pair a3, a4 gives b / norm. Both expected values equal the median of the
		// cosines.
		assertEquals(String.format("101,%.6f\n103,%.6f\n", 1 / norm, b / norm),
				new String(Files.readAllBytes(new File(path + ".diverse").toPath())));
		ArticleAnalyzer.main(new String[] { path.getPath(), "-1", "2003" });
		// With 2003 as the third argument, the 2004 paper drops out: a3 keeps only alpha, so all
		// three 101 pairs give 1, and a4 has no vector, so 103 gives 0.
		assertEquals("101,1.000000\n103,0.000000\n", new String(Files.readAllBytes(new File(path + ".diverse").toPath())));
		// a fifth author on 101 with no network papers: cosines 0, 0, 0, 1 / norm, 1 / norm, 1
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(), "insert into authority_map_v2 values ('a5',8,101)");
		ArticleAnalyzer.main(new String[] { path.getPath(), "-1", "-1" });
		// The median of the six sorted cosines is the mean of the third and fourth, (0 + 1 / norm)
		// / 2.
		assertEquals(String.format("101,%.6f", 1 / norm / 2), Files.readAllLines(new File(path + ".diverse").toPath()).get(0));
	}
}
