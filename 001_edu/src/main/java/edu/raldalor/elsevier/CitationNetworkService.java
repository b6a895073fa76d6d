package edu.raldalor.elsevier;

import articlesdata.database.ArticlesDataDBConnection;

import edu.raldalor.elsevier.medline.MedlineAritcleNodeStatistiscs;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes the citation network: merged citation groups, citation-article and
 * Elsevier-Medline mappings, and the Medline network. Each method prepares its own statement on
 * the shared connection.
 */
public class CitationNetworkService {

	private ArticlesDataDBConnection databaseConnection;

	private static String SELECT_MAX_CITATION_ID = "select max(citation_id) from citation_user";
	private static String SELECT_UNMERGED_TARGETS = "select distinct target_citation_id from cnetworkv4_citation_merger_complete"
			+ " where citation_id = ? and is_matched = 1"
			+ " and target_citation_id not in (select citation_id from merged_citation)";
	private static String INSERT_MERGED = "insert into merged_citation (citation_id, root_citation_id) values (?, ?)";
	private static String SELECT_ROOT = "select root_citation_id from merged_citation where citation_id = ?";
	private static String SELECT_BY_ROOT = "select citation_id from merged_citation where root_citation_id = ?";
	private static String SELECT_CITED_ARTICLE = "select article_id from citation_article_mapping where citation_id = ? and is_matched = 1";
	private static String SELECT_PMID = "select pmid from elsevier_pmid_mapping where article_id = ? and is_matched = 1";
	private static String SELECT_ARTICLE_IDS = "select article_id from elsevier_pmid_mapping where pmid = ? and is_matched = 1";
	private static String SELECT_YEAR = "select s.year from elsevier_pmid_mapping m, medline_network_statistics_v3 s"
			+ " where m.pmid = ? and m.is_matched = 1 and m.article_id = s.article_id";
	private static String SELECT_INCITE_PMIDS = "select m.pmid from medline_network_v2 n, elsevier_pmid_mapping m, medline_network_statistics_v3 s"
			+ " where n.dest_article_id = ? and m.article_id = n.src_article_id and m.is_matched = 1"
			+ " and s.article_id = n.src_article_id and (? < 0 or s.year >= ?) and (? < 0 or s.year < ?)";
	private static String SELECT_STATISTICS = "select incites, incites_from_medline, year from medline_network_statistics_v3 where article_id = ?";
	private static String SELECT_INCITE_ARTICLES = "select c.article_id from citation_article_mapping m, citation_user c"
			+ " where m.article_id = ? and m.is_matched = 1 and m.citation_id = c.citation_id";
	private static String SELECT_INCITE_MEDLINE = "select src_article_id from medline_network_v2 where dest_article_id = ?";
	private static String SELECT_DATE = "select date_published from article where article_id = ?";

	public CitationNetworkService() throws ClassNotFoundException, SQLException {
		databaseConnection = ArticlesDataDBConnection.getInstance();
	}

	public ArticlesDataDBConnection getCurrentConnection() {
		return databaseConnection;
	}

	public long getMaxCitationId() throws SQLException {
		List<Long> max = queryLongs(SELECT_MAX_CITATION_ID);
		return max.isEmpty() ? 0 : max.get(0);
	}

	/**
	 * The matched partners of citationId that are not in merged_citation yet.
	 */
	public List<Long> getUnmertedTargetCitationIds(long root, long citationId) throws SQLException {
		return queryLongs(SELECT_UNMERGED_TARGETS, citationId);
	}

	/**
	 * Records each id as merged under root.
	 */
	public void insertMergedCitation(long root, List<Long> ids) throws SQLException {
		PreparedStatement ps = databaseConnection.getConnection().prepareStatement(INSERT_MERGED);
		try {
			for (long id : ids) {
				ps.setLong(1, id);
				ps.setLong(2, root);
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
	}

	/**
	 * The root of the citation's merged group, or -1 when it is in none.
	 */
	public long getRootByCitationId(long citationId) throws SQLException {
		List<Long> roots = queryLongs(SELECT_ROOT, citationId);
		return roots.isEmpty() ? -1 : roots.get(0);
	}

	/**
	 * The citation itself, its root and every citation merged under that root.
	 */
	public Set<Long> getAllEquavilentCitationsForCitation(long citationId) throws SQLException {
		Set<Long> ids = new HashSet<Long>();
		ids.add(citationId);
		long root = getRootByCitationId(citationId);
		if (root != -1) {
			ids.add(root);
			ids.addAll(queryLongs(SELECT_BY_ROOT, root));
		}
		return ids;
	}

	/**
	 * The article a citation is mapped to, or -1.
	 */
	public int getArticleIdByInciteCitationId(long citationId) throws SQLException {
		List<Long> ids = queryLongs(SELECT_CITED_ARTICLE, citationId);
		return ids.isEmpty() ? -1 : ids.get(0).intValue();
	}

	/**
	 * The PMID an Elsevier article is mapped to, or -1.
	 */
	public long getPMIDByArticleId(int articleId) throws SQLException {
		List<Long> pmids = queryLongs(SELECT_PMID, articleId);
		return pmids.isEmpty() ? -1 : pmids.get(0);
	}

	public List<Integer> getArticleIdByPMID(long pmid) throws SQLException {
		return toInts(queryLongs(SELECT_ARTICLE_IDS, pmid));
	}

	/**
	 * The statistics year of the article mapped to pmid, 0 when unknown.
	 */
	public int getYearByPMID(long pmid) throws SQLException {
		List<Long> years = queryLongs(SELECT_YEAR, pmid);
		return years.isEmpty() ? 0 : years.get(0).intValue();
	}

	/**
	 * PMIDs of the articles citing articleId with startYear <= year < endYear; a negative bound
	 * means no limit.
	 */
	public List<Long> getIncitePMIDForArticleIdBetweenYear(int articleId, int startYear, int endYear)
			throws SQLException {
		return queryLongs(SELECT_INCITE_PMIDS, articleId, startYear, startYear, endYear, endYear);
	}

	/**
	 * The article's statistics row; all zero when there is none.
	 */
	public MedlineAritcleNodeStatistiscs getMedlineAritcleNodeStatistiscsByArticleId(int articleId)
			throws SQLException {
		MedlineAritcleNodeStatistiscs stats = new MedlineAritcleNodeStatistiscs();
		PreparedStatement ps = databaseConnection.getConnection().prepareStatement(SELECT_STATISTICS);
		try {
			ps.setInt(1, articleId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				stats.setIncites(rs.getInt(1));
				stats.setIncitesFromMedline(rs.getInt(2));
				stats.setYear(rs.getInt(3));
			}
		} finally {
			ps.close();
		}
		return stats;
	}

	/**
	 * The citing articles of the citations mapped to articleId.
	 */
	public List<Integer> getInciteArticleIdsForArticleId(int articleId) throws SQLException {
		return toInts(queryLongs(SELECT_INCITE_ARTICLES, articleId));
	}

	/**
	 * The Medline articles citing articleId.
	 */
	public List<Integer> getInciteMedlineArticleIdsForArticleId(int articleId) throws SQLException {
		return toInts(queryLongs(SELECT_INCITE_MEDLINE, articleId));
	}

	/**
	 * One publication date per id, null when the article or its date is missing.
	 */
	public List<Date> getArticleYearByArticleIds(List<Integer> articleIds) throws SQLException {
		List<Date> dates = new ArrayList<Date>();
		PreparedStatement ps = databaseConnection.getConnection().prepareStatement(SELECT_DATE);
		try {
			for (int articleId : articleIds) {
				ps.setInt(1, articleId);
				ResultSet rs = ps.executeQuery();
				dates.add(rs.next() ? rs.getDate(1) : null);
				rs.close();
			}
		} finally {
			ps.close();
		}
		return dates;
	}

	public void closeService() throws SQLException {
		if (databaseConnection != null)
			databaseConnection.close();
	}

	/**
	 * The first column of every row, with the values bound in order.
	 */
	private List<Long> queryLongs(String sql, long... values) throws SQLException {
		List<Long> result = new ArrayList<Long>();
		PreparedStatement ps = databaseConnection.getConnection().prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++)
				ps.setLong(i + 1, values[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				if (rs.getObject(1) != null)
					result.add(rs.getLong(1));
			}
		} finally {
			ps.close();
		}
		return result;
	}

	private List<Integer> toInts(List<Long> values) {
		List<Integer> ints = new ArrayList<Integer>();
		for (long value : values)
			ints.add((int) value);
		return ints;
	}
}
