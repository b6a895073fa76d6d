/*
 * Answers questions about disambiguated authors with prepared statements on the connection from
 * ArticlesDataDBConnection.getInstance(). It gives the authors of a paper, an author's papers and
 * co-authors within a year window, the author's clustering coefficient, and a display name. The
 * windowed queries share the WINDOW clause and get their parameters from prepareWindow. Each
 * statement is closed in a finally block after its rows are copied into a list. The clustering
 * coefficient runs the co-author query once for the author and once more for each distinct
 * co-author.
 */
package edu.raldalor.elsevier.namedisambiguation;

import articlesdata.database.ArticlesDataDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads disambiguated (authority) authors from authority_map_v2 and their co-authorships from
 * co_author_network_w_pmid. A year window is startYear <= year < endYear; a negative bound
 * means no limit on that side.
 */
public class AuthorDSBService {

	/**
	 * Each bound is used twice, and the first use only tests for a negative value. For example,
	 * startYear -1 with endYear 2010 keeps every year below 2010.
	 */
	private static final String WINDOW = " and (? < 0 or year >= ?) and (? < 0 or year < ?)";
	private static final String SELECT_AUTHORS_BY_PMID = "select authority_author_id from authority_map_v2 where pmid = ? order by author_id";
	private static final String SELECT_PMIDS = "select distinct pmid from co_author_network_w_pmid where authority_author_id = ?" + WINDOW;
	private static final String SELECT_CO_AUTHORS = "select distinct co_author_authority_author_id from co_author_network_w_pmid where authority_author_id = ?" + WINDOW;
	private static final String SELECT_NAME = "select last_name, first_name from authority_map_v2, author where authority_map_v2.author_id = author.author_id and authority_author_id = ? order by author.author_id limit 1";

	private ArticlesDataDBConnection databaseConnection;

	public AuthorDSBService() throws ClassNotFoundException, SQLException {
		databaseConnection = ArticlesDataDBConnection.getInstance();
	}

	/**
	 * Authors of the pmid ordered by author_id; a repeated authority id is kept.
	 */
	public List<String> getAuthorsByPmid(long pmid) throws SQLException {
		List<String> authors = new ArrayList<String>();
		PreparedStatement ps = databaseConnection.getConnection().prepareStatement(SELECT_AUTHORS_BY_PMID);
		try {
			ps.setLong(1, pmid);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				authors.add(rs.getString(1));
			}
		} finally {
			ps.close();
		}
		return authors;
	}

	/**
	 * The distinct keyword removes duplicate pmids. There is no order by, so the list order is
	 * whatever the database returns.
	 */
	public List<Long> getPmidsBetweenYearsByAuthorityId(String authorityId, int startYear, int endYear) throws SQLException {
		List<Long> pmids = new ArrayList<Long>();
		PreparedStatement ps = prepareWindow(SELECT_PMIDS, authorityId, startYear, endYear);
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				pmids.add(rs.getLong(1));
			}
		} finally {
			ps.close();
		}
		return pmids;
	}

	public List<String> getCoAuthorsByAuthorityIdBetweenYears(String authorityId, int startYear, int endYear) throws SQLException {
		List<String> coAuthors = new ArrayList<String>();
		PreparedStatement ps = prepareWindow(SELECT_CO_AUTHORS, authorityId, startYear, endYear);
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				coAuthors.add(rs.getString(1));
			}
		} finally {
			ps.close();
		}
		return coAuthors;
	}

	/**
	 * Local clustering coefficient in the window's co-author graph: the ordered pairs of
	 * co-authors that co-authored each other, over k(k-1); 0 when k < 2.
	 */
	public float getClusteringCoefByAuthorityIdBetweenYears(String authorityId, int startYear, int endYear) throws SQLException {
		// Copying into a set drops repeated co-author ids, so k counts distinct neighbours.
		Set<String> neighbours = new HashSet<String>(getCoAuthorsByAuthorityIdBetweenYears(authorityId, startYear, endYear));
		int k = neighbours.size();
		if (k < 2)
			return 0;
		int links = 0;
		for (String u : neighbours) {
			// Each neighbour's co-authors are read with the same window. When the table records a
			// pair in both directions, a link is counted from both ends, which matches the k(k-1)
			// denominator. For example, k=3 with one linked pair gives 2/6, about 0.33.
			for (String v : getCoAuthorsByAuthorityIdBetweenYears(u, startYear, endYear)) {
				if (!v.equals(u) && neighbours.contains(v))
					links++;
			}
		}
		// Multiplying by 1.0f makes the division floating point instead of integer.
		return links * 1.0f / (k * (k - 1));
	}

	/**
	 * "last_name, first_name" of the author's lowest author_id, or the id itself when none.
	 */
	public String getAuthorNameByAuthorityId(String authorityId) throws SQLException {
		String name = authorityId;
		PreparedStatement ps = databaseConnection.getConnection().prepareStatement(SELECT_NAME);
		try {
			ps.setString(1, authorityId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				name = rs.getString(1) + ", " + rs.getString(2);
			}
		} finally {
			ps.close();
		}
		return name;
	}

	/**
	 * Closes the connection this service was built with. Any later query through this object goes
	 * to that same connection.
	 */
	public void closeService() throws SQLException {
		if (databaseConnection != null) {
			databaseConnection.close();
		}
	}

	/**
	 * Parameter 1 is the authority id. It is followed by startYear for the negative test and the
	 * lower bound, then endYear for its two uses, in the order WINDOW expects. The caller executes
	 * and closes the returned statement.
	 */
	private PreparedStatement prepareWindow(String sql, String authorityId, int startYear, int endYear) throws SQLException {
		PreparedStatement ps = databaseConnection.getConnection().prepareStatement(sql);
		ps.setString(1, authorityId);
		ps.setInt(2, startYear);
		ps.setInt(3, startYear);
		ps.setInt(4, endYear);
		ps.setInt(5, endYear);
		return ps;
	}
}
