/*
 * Checks that CitationService turns joined citation rows into Citation objects with their authors
 * sorted by position, and that it looks up one citation by id. Also checks that
 * CitationParserUtils.getYear picks a year out of free text.
 */
package articlesdata.citation;

import static org.junit.Assert.*;

import articlesdata.DbFixture;
import articlesdata.article.Citation;
import articlesdata.database.ArticlesDataDBConnection;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class CitationServiceTest {

	@Test
	public void mapsCitationRowsWithAuthorsInOrder() throws Exception {
		Connection con = ArticlesDataDBConnection.getInstance().getConnection();
		DbFixture.exec(con, "delete from citation_user", "delete from citation_detail", "delete from citation_author",
				"insert into citation_user values (10, 3), (11, 3)",
				"insert into citation_detail values (10, 'T', 'Nature', 'txt', 'bib1', 0, '5', '9', '2'),"
						+ " (11, null, null, null, null, 1, null, null, null)",
				"insert into citation_author values (10, 1, 'Doe', null), (10, 0, 'Roe', 'R')");
		CitationService service = new CitationService();

		ResultSet rs = con.createStatement().executeQuery("select * from citation_user as c, citation_detail as cd"
				+ " where c.citation_id >= 0 AND c.citation_id < 1000 AND c.citation_id = cd.citation_id ");
		assertTrue(rs.next());
		Citation c = service.mapResultSetToCitation(rs);
		assertEquals(10L, c.getCitationId());
		assertEquals("3 T Nature txt bib1 false 5 9 2", c.getArticleId() + " " + c.getTitle() + " " + c.getSource()
				+ " " + c.getCitationText() + " " + c.getCitationKey() + " " + c.isOriginallyParsed() + " "
				+ c.getFirstPage() + " " + c.getLastPage() + " " + c.getIssue());
		// A NULL given name comes back as null and prints as the word null.
		assertEquals("Roe R Doe null", c.getAuthors().get(0).getSurname() + " " + c.getAuthors().get(0).getGivenNameString()
				+ " " + c.getAuthors().get(1).getSurname() + " " + c.getAuthors().get(1).getGivenNameString());
		assertTrue(rs.next());
		Citation d = service.mapResultSetToCitation(rs);
		assertEquals(11L, d.getCitationId());
		assertTrue(d.isOriginallyParsed());
		assertTrue(d.getAuthors().isEmpty());
		assertFalse(rs.next());

		assertEquals("T", service.getCitationByCitationId(10).getTitle());
		assertNull(service.getCitationByCitationId(99));
	}

	@Test
	public void getYearFindsYearOrZero() {
		assertEquals(2004, CitationParserUtils.getYear("2004-05-17"));
		// The year in parentheses wins over the page number 1234, which also has four digits.
		assertEquals(1998, CitationParserUtils.getYear("J. Biol. 12, 1234-1240 (1998)"));
		assertEquals(0, CitationParserUtils.getYear("no date"));
	}
}
