package edu.raldalor.elsevier.prediction;

import articlesdata.article.Author;
import articlesdata.article.AuthorService;
import articlesdata.database.ArticlesDataDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Co-authorship queries on co_author_network_w_pmid and authority_map_v2. A year window is
 * startYear <= year < endYear; a bound below 0 is no limit.
 */
public class CoauthorJDBC {

	private static final String AUTHOR_BY_PMID = "select a.author_id, a.last_name, a.first_name, a.is_corresponding"
			+ " from authority_map_v2 m, author a where m.author_id = a.author_id"
			+ " and m.authority_author_id = ? and m.pmid = ? order by a.author_id limit 1";

	private static final String PUBLICATIONS_OF_PAIR = "select distinct pmid, year from co_author_network_w_pmid"
			+ " where authority_author_id = ? and co_author_authority_author_id = ?"
			+ " and (? < 0 or year >= ?) and (? < 0 or year < ?) order by year, pmid";

	/**
	 * Year given at construction; every query takes its own window.
	 */
	private int year;

	private ArticlesDataDBConnection connection;
	private AuthorService authorService;

	public CoauthorJDBC(int year) throws ClassNotFoundException, SQLException {
		this.year = year;
		this.connection = ArticlesDataDBConnection.getInstance();
		this.authorService = new AuthorService();
	}

	/**
	 * The author record behind an authority id on one paper, with its organizations; null when
	 * there is none.
	 */
	public Author getAuthorByAuthorityIdAndPMID(String authorityId, long pmid) throws SQLException {
		PreparedStatement prepAuthor = connection.getConnection().prepareStatement(AUTHOR_BY_PMID);
		prepAuthor.setString(1, authorityId);
		prepAuthor.setLong(2, pmid);
		ResultSet rs = prepAuthor.executeQuery();
		Author author = null;
		if (rs.next()) {
			author = new Author();
			author.setAuthorId(rs.getInt("author_id"));
			author.setLastName(rs.getString("last_name"));
			author.setFirstName(rs.getString("first_name"));
			author.setCorrespondingAuthor(rs.getBoolean("is_corresponding"));
		}
		rs.close();
		prepAuthor.close();
		if (author != null) {
			author.setOrganizations(authorService.getOrganizationsByAuthorId((int) author.getAuthorId()));
		}
		return author;
	}

	/**
	 * The papers the pair wrote together in the window. The table holds both directions, so one
	 * is enough.
	 */
	public List<PublicationAttribute> getPublicationForAuthorPair(AuthorshipEdge edge, int startYear, int endYear)
			throws SQLException {
		PreparedStatement prepPublication = connection.getConnection().prepareStatement(PUBLICATIONS_OF_PAIR);
		prepPublication.setString(1, edge.src);
		prepPublication.setString(2, edge.dest);
		prepPublication.setInt(3, startYear);
		prepPublication.setInt(4, startYear);
		prepPublication.setInt(5, endYear);
		prepPublication.setInt(6, endYear);
		ResultSet rs = prepPublication.executeQuery();
		List<PublicationAttribute> list = new ArrayList<PublicationAttribute>();
		while (rs.next()) {
			list.add(new PublicationAttribute(rs.getLong("pmid"), rs.getInt("year")));
		}
		rs.close();
		prepPublication.close();
		return list;
	}

	public void closeDBConnection() throws SQLException {
		connection.close();
	}
}
