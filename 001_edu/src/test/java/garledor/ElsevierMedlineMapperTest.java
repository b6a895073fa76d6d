/*
 * Seeds articles and their authors, runs the mapper with a begin id over a built Medline index,
 * and reads the mapping table back ordered by article id.
 */
package garledor;

import static org.junit.Assert.*;

import articlesdata.database.ArticlesDataDBConnection;

import articlesdata.DbFixture;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ElsevierMedlineMapperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainMapsArticlesAfterBegin() throws Exception {
		MedlineSearcher.defaultMedlineIndexPath = MedlineSearcherTest.buildIndex(tmp);
		Connection con = ArticlesDataDBConnection.getInstance().getConnection();
		DbFixture.exec(con, "delete from article", "delete from author", "delete from elsevier_pmid_mapping",
				"insert into article (article_id, source_id, title, journal) values"
						+ " (10, 1, 'Protein folding', 'Cell'), (11, 1, 'Gene expression in yeast cells', 'J. Biol. Chem.'),"
						+ " (12, 1, 'Gene expression in mouse liver', 'Liver'), (13, 1, 'Unknown topic', 'Cell'),"
						+ " (14, 2, 'Protein folding', 'Cell')",
				"insert into author (author_id, article_id, last_name) values (1, 10, 'Lee'), (2, 11, 'Smith'),"
						+ " (3, 11, 'Jones'), (4, 12, 'Smith'), (5, 12, 'Brown'), (6, 14, 'Lee')");
		// Only articles after id 10 are mapped, and 13 and 14 get no row.
		ElsevierMedlineMapper.main(new String[] { "10" });
		// main closes the connection it used; the shared one reopens on request
		ResultSet rs = ArticlesDataDBConnection.getInstance().getConnection().createStatement().executeQuery("select article_id, pmid, title_comp, authors_comp,"
				+ " journal_comp, is_matched from elsevier_pmid_mapping order by article_id");
		StringBuilder sb = new StringBuilder();
		while (rs.next()) {
			for (int i = 1; i <= 6; i++)
				sb.append(rs.getLong(i)).append(i < 6 ? "," : ";");
		}
		// Each row is the article, its pmid, three comparison flags and the match flag; 12 maps to
		// 502 with a journal flag of 0, and every other flag is 1.
		assertEquals("11,501,1,1,1,1;12,502,1,1,0,1;", sb.toString());
	}
}
