/*
 * Checks ArticleService against rows the test writes itself into the article and citation tables.
 * It covers mapping a result-set row to an Article, looking up several ids at once, a single
 * missing id, and an article's citations with their authors.
 */
package articlesdata.article;

import static org.junit.Assert.*;

import articlesdata.DbFixture;
import articlesdata.database.ArticlesDataDBConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ArticleServiceTest {

	@Test
	public void mapsArticleRowsAndTheirCitations() throws Exception {
		Connection con = ArticlesDataDBConnection.getInstance().getConnection();
		// Column order of the article insert, as the assertion below reads it: article id, source
		// id, title, journal, identifier, issue, volume, publication date. Article 2 leaves all
		// the optional columns NULL.
		DbFixture.exec(con, "delete from article", "delete from citation_user", "delete from citation_detail",
				"delete from citation_author",
				"insert into article values (1, 1, 'T1', 'J1', 'S001', '2', '7', '2004-05-17'), (2, 1, 'T2', null, null, null, null, null)",
				"insert into citation_user values (10, 1), (11, 2)",
				"insert into citation_detail (citation_id, title) values (10, 'C10'), (11, 'C11')",
				"insert into citation_author values (10, 0, 'Smith', 'J')");
		ArticleService service = new ArticleService();

		ResultSet rs = con.createStatement().executeQuery(
				"select * from article where source_id = 1 and article_id > 0 limit 0,1000");
		int rows = 0;
		while (rs.next()) {
			Article a = service.mapResultSetToArticle(rs);
			// Expects rows in article_id order, so the first row mapped is article 1.
			assertEquals(++rows, a.getArticleId());
			if (rows == 1) {
				assertEquals("T1 J1 S001 1 2 7 2004-05-17", a.getTitle() + " " + a.getJournal() + " "
						+ a.getIdentifier() + " " + a.getSourceId() + " " + a.getIssue() + " " + a.getVolume()
						+ " " + a.getDatePublished());
			}
		}
		assertEquals(2, rows);

		// Unknown id 99 is dropped, and the test expects article 2, the first id asked for, at the
		// head of the list.
		List<Article> list = service.getArticleListByArticleIdList(Arrays.asList(2, 99, 1));
		assertEquals(2, list.size());
		assertEquals("T2", list.get(0).getTitle());
		assertNull(service.getArticleByArticleId(99));

		List<Citation> refs = service.getCitationListByArticleId(1);
		assertEquals(1, refs.size());
		assertEquals(10L, refs.get(0).getCitationId());
		assertEquals("Smith", refs.get(0).getAuthors().get(0).getSurname());
		// An article without citations gives an empty list, not null.
		assertTrue(service.getCitationListByArticleId(3).isEmpty());
	}
}
