/*
 * Seeds two articles, one author and an authority mapping, writes the id lists into a data folder,
 * and runs the HTML generator twice, in article mode and then in author mode. Each run writes a
 * list page and a details page named from the prefix t and the mode, and the test checks fragments
 * of all four pages.
 */
package edu.raldalor.elsevier.ranking.evaluation;

import static org.junit.Assert.*;

import articlesdata.database.ArticlesDataDBConnection;

import articlesdata.DbFixture;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTMLContentTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), "out/" + name).toPath()), "UTF-8");
	}

	@Test
	public void mainWritesArticleAndAuthorRows() throws Exception {
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
				"delete from article", "delete from author", "delete from authority_map_v2",
				"insert into article (article_id, title, journal, date_published) values"
						+ " (501, 'Genes & cells', 'Cell', '2004-05-06'), (502, 'Liver', 'Hepatology', null)",
				"insert into author (author_id, article_id, last_name, first_name) values (1, 501, 'Smith', 'Ann')",
				"insert into authority_map_v2 values ('A1', 1, 99)");
		File data = tmp.newFolder("data");
		tmp.newFolder("out");
		// The article list has a leading space before 502 and a trailing blank line, yet 502 still
		// appears in the output.
		Files.write(new File(data, "tarticle_ids.txt").toPath(), "501\n 502\n\n".getBytes("UTF-8"));
		Files.write(new File(data, "tauthor_ids.txt").toPath(), "A1\n".getBytes("UTF-8"));
		// The arguments are the data folder and output folder, both ending in a slash, then the
		// file prefix and the mode; only the mode changes for the second run.
		String[] args = { data.getPath() + "/", tmp.getRoot() + "/out/", "t", "article" };
		HTMLContent.main(args);
		args[3] = "author";
		HTMLContent.main(args);
		String list = read("t_article.html");
		// The ampersand is escaped as &amp; and the list shows only the year; the undated article
		// shows just its journal.
		assertTrue(list.contains("<b>Genes &amp; cells</b><br/>Cell, 2004</td></tr><tr><td><input type=\"radio\" name=\"au501\""));
		assertTrue(list.contains("<b>Liver</b><br/>Hepatology</td>"));
		assertTrue(read("t_article_details.html").contains("<a name=\"501\"><b>Genes &amp; cells</b><br/>Ann Smith<br/><i>Cell</i>, 2004-05-06</a>"));
		// Author pages show Last, First and link to the details page anchored at the authority id.
		assertTrue(read("t_author.html").contains("<a href='lists/t_author_details.html#A1'>Smith, Ann</a>"));
		assertTrue(read("t_author_details.html").contains("<a name=\"A1\"><b>Smith, Ann</b><ul><li><b>Genes &amp; cells</b>"));
	}
}
