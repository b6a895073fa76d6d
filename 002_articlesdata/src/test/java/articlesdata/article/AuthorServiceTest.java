/*
 * Checks that AuthorService reads an article's authors, with author 5 first, and an author's
 * organizations. Where nothing matches, it must return empty lists rather than null.
 */
package articlesdata.article;

import static org.junit.Assert.*;

import articlesdata.DbFixture;
import articlesdata.database.ArticlesDataDBConnection;

import java.util.List;

import org.junit.Test;

public class AuthorServiceTest {

	@Test
	public void readsAuthorsOfArticleAndOrganizationsOfAuthor() throws Exception {
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
				"delete from author", "delete from organization",
				"insert into author values (5, 1, 'Lee', 'Ann', 1), (6, 1, 'Kim', 'Bo', 0), (7, 2, 'X', 'Y', 0)",
				"insert into organization values (5, 'Univ A'), (5, 'Lab B'), (6, 'Univ C')");
		AuthorService service = new AuthorService();

		List<Author> authors = service.getAuthorListByArticleId(1);
		assertEquals(2, authors.size());
		Author lee = authors.get(0);
		assertEquals(5L, lee.getAuthorId());
		assertEquals("Lee Ann true", lee.getLastName() + " " + lee.getFirstName() + " " + lee.isCorrespondingAuthor());
		assertFalse(authors.get(1).isCorrespondingAuthor());

		List<Organization> orgs = service.getOrganizationsByAuthorId(5);
		assertEquals(2, orgs.size());
		// Organization order is not fixed, so Univ A may come back in either position.
		assertTrue(orgs.get(0).getName().equals("Univ A") || orgs.get(1).getName().equals("Univ A"));
		assertTrue(service.getOrganizationsByAuthorId(7).isEmpty());
		assertTrue(service.getAuthorListByArticleId(3).isEmpty());
	}
}
