package articlesdata.citation;

import articlesdata.article.Citation;
import articlesdata.database.ArticlesDataDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads citations (citation_user joined to citation_detail) and their authors from
 * articles_data_2. Each method uses its own statements on the shared connection and never closes
 * the connection.
 */
public class CitationService {

	private static final String SELECT_CITATION = "select * from citation_user as c, citation_detail as cd"
			+ " where c.citation_id = ? and c.citation_id = cd.citation_id";
	private static final String SELECT_AUTHORS = "select surname, given_name from citation_author"
			+ " where citation_id = ? order by position";

	private ArticlesDataDBConnection conn;

	public CitationService() throws ClassNotFoundException, SQLException {
		conn = ArticlesDataDBConnection.getInstance();
	}

	/**
	 * The citation with this id, or null when there is none.
	 */
	public Citation getCitationByCitationId(long citationId) throws SQLException {
		PreparedStatement ps = conn.getConnection().prepareStatement(SELECT_CITATION);
		try {
			ps.setLong(1, citationId);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? mapResultSetToCitation(rs) : null;
		} finally {
			ps.close();
		}
	}

	/**
	 * Maps the current row of a citation_user/citation_detail join, authors included. The
	 * ResultSet is neither moved nor closed.
	 */
	public Citation mapResultSetToCitation(ResultSet rs) throws SQLException {
		Citation citation = new Citation();
		citation.setCitationId(rs.getLong("citation_id"));
		citation.setArticleId(rs.getInt("article_id"));
		citation.setTitle(rs.getString("title"));
		citation.setSource(rs.getString("source"));
		citation.setCitationText(rs.getString("citation_text"));
		citation.setCitationKey(rs.getString("citation_key"));
		citation.setOriginallyParsed(rs.getBoolean("is_originally_parsed"));
		citation.setFirstPage(rs.getString("first_page"));
		citation.setLastPage(rs.getString("last_page"));
		citation.setIssue(rs.getString("issue"));
		citation.setAuthors(getAuthorsByCitationId(citation.getCitationId()));
		return citation;
	}

	private List<Author> getAuthorsByCitationId(long citationId) throws SQLException {
		List<Author> authors = new ArrayList<Author>();
		PreparedStatement ps = conn.getConnection().prepareStatement(SELECT_AUTHORS);
		try {
			ps.setLong(1, citationId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Author author = new Author();
				author.setSurname(rs.getString(1));
				author.setGivenNameString(rs.getString(2));
				authors.add(author);
			}
		} finally {
			ps.close();
		}
		return authors;
	}
}
