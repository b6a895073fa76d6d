/*
 * Loads an article's authors in author_id order with their names and corresponding flag, and, as a
 * separate query, the organization names of one author. To attach organizations, a caller passes
 * each author's id to getOrganizationsByAuthorId and hands the result to setOrganizations.
 */
package articlesdata.article;

import articlesdata.database.ArticlesDataDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads authors and their organizations from articles_data_2. Each method uses its own
 * statement on the shared connection and never closes the connection.
 */
public class AuthorService {

	private static final String SELECT_AUTHORS = "select author_id, last_name, first_name, is_corresponding"
			+ " from author where article_id = ? order by author_id";
	private static final String SELECT_ORGANIZATIONS = "select name from organization where author_id = ?";

	private ArticlesDataDBConnection conn;

	public AuthorService() throws ClassNotFoundException, SQLException {
		conn = ArticlesDataDBConnection.getInstance();
	}

	/**
	 * The authors of one article; their organizations are not loaded.
	 */
	public List<Author> getAuthorListByArticleId(int articleId) throws SQLException {
		List<Author> authors = new ArrayList<Author>();
		// Closing the statement in finally also closes its ResultSet, both on success and on an
		// SQLException.
		PreparedStatement ps = conn.getConnection().prepareStatement(SELECT_AUTHORS);
		try {
			ps.setInt(1, articleId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Author author = new Author();
				// Columns are read by position, so they must follow the order of SELECT_AUTHORS;
				// getInt widens into the long id.
				author.setAuthorId(rs.getInt(1));
				author.setLastName(rs.getString(2));
				author.setFirstName(rs.getString(3));
				author.setCorrespondingAuthor(rs.getBoolean(4));
				authors.add(author);
			}
		} finally {
			ps.close();
		}
		return authors;
	}

	public List<Organization> getOrganizationsByAuthorId(int authorId) throws SQLException {
		List<Organization> organizations = new ArrayList<Organization>();
		PreparedStatement ps = conn.getConnection().prepareStatement(SELECT_ORGANIZATIONS);
		try {
			ps.setInt(1, authorId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Each row becomes one Organization; an author with no rows gets an empty list,
				// never null.
				organizations.add(new Organization(rs.getString(1)));
			}
		} finally {
			ps.close();
		}
		return organizations;
	}
}
