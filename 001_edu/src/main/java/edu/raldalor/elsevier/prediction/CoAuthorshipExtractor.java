/*
 * Samples negative examples for co-authorship prediction. It loads every author active in the year
 * window, then repeatedly draws two authors at random. A pair is kept when the second author is
 * not among the first author's co-authors in that window. Each drawn pair is checked at most once,
 * and sampling stops at the requested count or once tried holds as many pairs as allPairs.
 */
package edu.raldalor.elsevier.prediction;

import articlesdata.database.ArticlesDataDBConnection;

import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Samples negative pairs: two authors who both co-authored in the window
 * (startYear <= year < endYear, a bound below 0 is no limit) but not with each other.
 */
public class CoAuthorshipExtractor {

	/**
	 * This is bound as startYear, startYear, endYear, endYear. The first use of each bound only
	 * tests whether it is negative.
	 */
	private static final String ACTIVE_AUTHORS = "select distinct authority_author_id from co_author_network_w_pmid"
			+ " where (? < 0 or year >= ?) and (? < 0 or year < ?) order by authority_author_id";

	private ArticlesDataDBConnection connection;
	private AuthorDSBService authorDSBService;
	private Random random = new Random();

	public CoAuthorshipExtractor() throws ClassNotFoundException, SQLException {
		this.connection = ArticlesDataDBConnection.getInstance();
		this.authorDSBService = new AuthorDSBService();
	}

	/**
	 * Draws random distinct unordered pairs until size of them pass, or every pair has been tried.
	 */
	public List<AuthorshipEdge> getNegativeAuthorPairs(int startYear, int endYear, int size) throws SQLException {
		PreparedStatement stmt = connection.getConnection().prepareStatement(ACTIVE_AUTHORS);
		stmt.setInt(1, startYear);
		stmt.setInt(2, startYear);
		stmt.setInt(3, endYear);
		stmt.setInt(4, endYear);
		ResultSet rs = stmt.executeQuery();
		List<String> authors = new ArrayList<String>();
		while (rs.next()) {
			authors.add(rs.getString("authority_author_id"));
		}
		rs.close();
		stmt.close();

		// Counts unordered pairs as n(n-1)/2 in long arithmetic, so the product fits even for a
		// large author list. For example, 4 authors give 6 pairs.
		long allPairs = (long) authors.size() * (authors.size() - 1) / 2;
		Set<AuthorshipEdge> tried = new HashSet<AuthorshipEdge>();
		List<AuthorshipEdge> negatives = new ArrayList<AuthorshipEdge>();
		// With zero or one author, allPairs is 0 and the loop never runs, so nextInt is never
		// called with 0.
		while (negatives.size() < size && tried.size() < allPairs) {
			String src = authors.get(random.nextInt(authors.size()));
			String dest = authors.get(random.nextInt(authors.size()));
			AuthorshipEdge edge = new AuthorshipEdge(src, dest);
			// Draws of the same author twice, and pairs already in tried, are skipped without a
			// query.
			if (src.equals(dest) || !tried.add(edge))
				continue;
			// Runs one co-author query per new pair, with the same window as the author list.
			if (!authorDSBService.getCoAuthorsByAuthorityIdBetweenYears(src, startYear, endYear).contains(dest))
				negatives.add(edge);
		}
		return negatives;
	}
}
