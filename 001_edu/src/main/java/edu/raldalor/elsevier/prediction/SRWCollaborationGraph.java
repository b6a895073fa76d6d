package edu.raldalor.elsevier.prediction;

import articlesdata.database.ArticlesDataDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The co-author graph around one author, read from co_author_network_w_pmid node by node. A year
 * window is startYear <= year < endYear; a bound below 0 is no limit.
 */
public class SRWCollaborationGraph {

	private static final String YEARS_OF_AUTHOR = "select distinct pmid, year from co_author_network_w_pmid"
			+ " where authority_author_id = ? order by year";

	private static final String COAUTHORS_OF_AUTHOR = "select distinct co_author_authority_author_id, pmid, year"
			+ " from co_author_network_w_pmid where authority_author_id = ?"
			+ " and (? < 0 or year >= ?) and (? < 0 or year < ?) order by co_author_authority_author_id, year, pmid";

	private ArticlesDataDBConnection connection;

	private Set<AuthorshipEdge> edges = new HashSet<AuthorshipEdge>();
	private List<AuthorshipEdge> trainingEdges = new ArrayList<AuthorshipEdge>();
	private List<AuthorshipEdge> testingEdges = new ArrayList<AuthorshipEdge>();

	public SRWCollaborationGraph() throws ClassNotFoundException, SQLException {
		this.connection = ArticlesDataDBConnection.getInstance();
	}

	/**
	 * The year below which the given share of the author's papers lie, e.g. 0.8 of 5 papers is
	 * the 4th year in order. -1 when the author has no papers.
	 */
	public int findYearByPercentile(String authorityId, float percentile) throws SQLException {
		PreparedStatement stmt = connection.getConnection().prepareStatement(YEARS_OF_AUTHOR);
		stmt.setString(1, authorityId);
		ResultSet rs = stmt.executeQuery();
		List<Integer> years = new ArrayList<Integer>();
		while (rs.next()) {
			years.add(rs.getInt("year"));
		}
		rs.close();
		stmt.close();
		if (years.size() == 0)
			return -1;
		return years.get((int) Math.ceil(percentile * years.size()) - 1);
	}

	/**
	 * Breadth first from root: every node closer than hop is expanded once, and each co-authorship
	 * in the window becomes an edge carrying the pair's papers.
	 */
	public Set<AuthorshipEdge> BFSRadiator(String root, int hop, int startYear, int endYear) throws SQLException {
		PreparedStatement stmt = connection.getConnection().prepareStatement(COAUTHORS_OF_AUTHOR);
		Map<AuthorshipEdge, AuthorshipEdge> found = new LinkedHashMap<AuthorshipEdge, AuthorshipEdge>();
		Map<String, Integer> distance = new HashMap<String, Integer>();
		Set<String> expanded = new HashSet<String>();
		LinkedList<String> queue = new LinkedList<String>();
		distance.put(root, 0);
		queue.add(root);
		while (!queue.isEmpty()) {
			String node = queue.poll();
			int d = distance.get(node);
			if (d >= hop)
				continue;
			stmt.setString(1, node);
			stmt.setInt(2, startYear);
			stmt.setInt(3, startYear);
			stmt.setInt(4, endYear);
			stmt.setInt(5, endYear);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String coauthor = rs.getString("co_author_authority_author_id");
				// The pair was gathered, papers and all, when the co-author was expanded.
				if (expanded.contains(coauthor))
					continue;
				AuthorshipEdge edge = new AuthorshipEdge(node, coauthor);
				if (!found.containsKey(edge))
					found.put(edge, edge);
				found.get(edge).publications.add(new PublicationAttribute(rs.getLong("pmid"), rs.getInt("year")));
				if (!distance.containsKey(coauthor)) {
					distance.put(coauthor, d + 1);
					queue.add(coauthor);
				}
			}
			rs.close();
			expanded.add(node);
		}
		stmt.close();
		this.edges = new LinkedHashSet<AuthorshipEdge>(found.values());
		return this.edges;
	}

	/**
	 * Splits the edges of the last BFSRadiator by year: papers before year go to training, the
	 * rest to testing. A year below 0 puts everything in training.
	 */
	public void generateTrainingAndTestingGraph(int year) {
		this.trainingEdges = new ArrayList<AuthorshipEdge>();
		this.testingEdges = new ArrayList<AuthorshipEdge>();
		for (AuthorshipEdge edge : this.edges) {
			AuthorshipEdge training = new AuthorshipEdge(edge.src, edge.dest);
			AuthorshipEdge testing = new AuthorshipEdge(edge.src, edge.dest);
			for (PublicationAttribute pub : edge.publications) {
				if (year < 0 || pub.year < year)
					training.publications.add(pub);
				else
					testing.publications.add(pub);
			}
			if (training.publications.size() > 0)
				this.trainingEdges.add(training);
			if (testing.publications.size() > 0)
				this.testingEdges.add(testing);
		}
	}

	public List<AuthorshipEdge> getTrainingEdges() {
		return this.trainingEdges;
	}
}
