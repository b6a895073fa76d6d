/*
 * Builds and queries an inverted index from MeSH terms to the articles tagged with them, then
 * summarizes incoming citations for each term. createMeshArticleIdMapping reads article rows page
 * by page and gathers each term's id set in memory. It then writes one comma-joined row per term
 * through the insert statement prepared in the constructor. The getMeshDistOverCitation overloads
 * read such rows back and sum each article's citation statistics. The entity overload also
 * collects the years of the citing articles, which writeMeshYear turns into a year histogram file.
 */
package edu.raldalor.elsevier.analysis;

import articlesdata.citation.CitationParserUtils;
import articlesdata.database.ArticlesDataDBConnection;

import edu.raldalor.elsevier.CitationNetworkService;
import edu.raldalor.elsevier.DatabaseSerivices;
import edu.raldalor.elsevier.medline.MedlineAritcleNodeStatistiscs;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import garledor.MedlineSearcher;

public class MeshAnalysis {

	/**
	 * Paging in createMeshArticleIdMapping stops once the lower bound reaches this value; the last
	 * page can still reach past it.
	 */
	private int maxArticleId = 25438518;

	private static String INSERT_MAP = "insert into mesh_article_id_map_v3 "
			+ "(mesh, article_ids) values (?, ?)";

	private static String SELECT_MAP = "select mesh, article_ids from mesh_article_id_map_v3";

	/**
	 * Prepared once in the constructor on the shared connection and reused by insertMap for every
	 * row.
	 */
	private PreparedStatement prepInsertMap;

	private ArticlesDataDBConnection databaseConnection;

	private CitationNetworkService citationNetworkService;

	private static Logger LOGGER = Logger.getLogger(MeshAnalysis.class);

	private SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy");

	/**
	 * genCitationOverYearForInterestGroups looks these term names up in mesh_statistics; "A"
	 * selects listA and any other name selects listB.
	 */
	private final String[] listA = { "Schizophrenia" , "Alzheimer Disease" ,
			"Obesity" , "Hypertension" , "Parkinson Disease" , "HIV-1"} ;

	private final String[] listB = { "Influenza A Virus, H1N1 Subtype",
			"Influenza A Virus, H5N1 Subtype" } ;


	public MeshAnalysis() throws ClassNotFoundException, SQLException {
		databaseConnection = ArticlesDataDBConnection.getInstance();
		citationNetworkService = new CitationNetworkService();
		prepInsertMap = databaseConnection.getConnection().prepareStatement(
				INSERT_MAP);
	}

	/**
	 * Writes two tab-separated files whose paths are saveRoot with the file name appended
	 * directly, so saveRoot needs its trailing separator. For each term they hold the integer mean
	 * of all incoming citations and of incoming citations from Medline over its articles.
	 */
	public void getMeshDistOverCitation(String saveRoot) throws SQLException,
			IOException {
		LOGGER.info("get mesh distribution over citation...");
		Statement stmt = databaseConnection.getConnection().createStatement(
				ResultSet.FETCH_FORWARD, ResultSet.CONCUR_READ_ONLY);
		// FETCH_FORWARD is a fetch direction, not a cursor type, so the driver does not stream
		// despite the fetch size of Integer.MIN_VALUE: it loads the whole map table, which keeps
		// the shared connection free for the statistics queries in the loop.
		stmt.setFetchSize(Integer.MIN_VALUE);
		ResultSet rs = stmt.executeQuery(SELECT_MAP);
		FileWriter eWriter = new FileWriter(saveRoot + "mesh_eincite.csv");
		FileWriter mWriter = new FileWriter(saveRoot + "mesh_mincite.csv");
		int index = 0;
		while (rs.next()) {
			String mesh = rs.getString(1);
			String idStr = rs.getString(2);
			Set<Integer> idSet = parseArticleIds(idStr);
			// average incites overall and incites from medline
			int einciteCount = 0;
			int minciteCount = 0;
			for (int articleId : idSet) {
				MedlineAritcleNodeStatistiscs stats = citationNetworkService
						.getMedlineAritcleNodeStatistiscsByArticleId(articleId);
				einciteCount += stats.getIncites();
				minciteCount += stats.getIncitesFromMedline();
			}
			// Integer division truncates, so 7 citations over 2 articles gives 3.
			einciteCount = einciteCount / idSet.size();
			minciteCount = minciteCount / idSet.size();
			eWriter.append(mesh).append('\t')
					.append(String.valueOf(einciteCount)).append('\n');
			mWriter.append(mesh).append('\t')
					.append(String.valueOf(minciteCount)).append('\n');
			index++;
			LOGGER.info(index + "processed.");
		}
		eWriter.close();
		mWriter.close();
		rs.clearWarnings();
		stmt.close();
	}

	/**
	 * Stores totals, not means, on the entity, together with the set size so a consumer can divide
	 * later, as MeshEntity.toString does. minciteYears becomes the concatenation of each article's
	 * comma-terminated year list, so a year repeats once per citing article.
	 */
	public void getMeshDistOverCitation(MeshEntity entity) throws SQLException,
			ClassNotFoundException {
		// get the set for ids
		Set<Integer> idSet = parseArticleIds(entity.getArticleIds());
		int einciteCount = 0;
		int minciteCount = 0;
		StringBuffer eyearSb = new StringBuffer();
		StringBuffer myearSb = new StringBuffer();
		for (int articleId : idSet) {
			MedlineAritcleNodeStatistiscs stats = citationNetworkService
					.getMedlineAritcleNodeStatistiscsByArticleId(articleId);
			einciteCount += stats.getIncites();
			minciteCount += stats.getIncitesFromMedline();
			myearSb.append(getMinciteYears(articleId));
		}
		entity.setEinciteCount(einciteCount);
		entity.setMinciteCount(minciteCount);
		entity.setIdSetSize(idSet.size());
		entity.setMinciteYears(myearSb.toString());
	}

	/**
	 * Fills one entity with the name and article ids of the row for this id, computes its
	 * statistics and writes its year histogram; the same entity is reused if several rows match.
	 */
	public void getMeshCitationOverYearByMeshId(int meshId)
			throws SQLException, ClassNotFoundException, IOException {
		LOGGER.info("Getting year info for mesh:" + meshId);
		String sql = "select mesh, article_ids from mesh_article_id_map_v3 where mesh_id="
				+ meshId;
		Statement stmt = databaseConnection.getConnection().createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		MeshEntity entity = new MeshEntity();
		entity.setMeshId(meshId);
		while (rs.next()) {
			String mesh = rs.getString("mesh");
			String article_ids = rs.getString("article_ids");
			entity.setMesh(mesh);
			entity.setArticleIds(article_ids);
			getMeshDistOverCitation(entity);
			writeMeshYear(entity);
		}
		rs.close();
		stmt.close();
	}


	/**
	 * Resolves each listed term name to its id and runs the per-id year analysis; a name with no
	 * row is logged and skipped.
	 */
	public void genCitationOverYearForInterestGroups(String listName)
			throws SQLException, ClassNotFoundException, IOException {
		LOGGER.info("Getting interest ones:");
		String[] list = null ;
		if ( listName.equals("A")) {
			list = listA ;
		}else {
			list = listB ;
		}
		String sql = "select mesh_id from mesh_statistics where mesh=";
		Statement stmt = databaseConnection.getConnection().createStatement();
		ResultSet rs = null;
		for (String mesh : list) {
			LOGGER.info("Getting year info for mesh:" + mesh);
			// Executing the same Statement again closes its previous ResultSet, so only the last
			// one is closed after the loop.
			rs = stmt.executeQuery(sql + "'" + mesh + "'");
			if (rs.next()) {
				int meshId = rs.getInt(1);
				getMeshCitationOverYearByMeshId(meshId);
			} else {
				LOGGER.error("No meshId found for mesh:" + mesh);
			}
		}
		rs.close();
		stmt.close();
	}

	/**
	 * Counts how often each year occurs in minciteYears and writes one year-tab-count line per
	 * distinct year, in HashMap order. For "2001,2003,2001," split drops the trailing empty entry,
	 * giving 2001 with 2 and 2003 with 1. The file is named by meshId and is overwritten on each
	 * call.
	 */
	public void writeMeshYear(MeshEntity entity) throws IOException {
		FileWriter writer = new FileWriter(
				"/home/user1/network_analysis/interest/bmesh"
						+ entity.getMeshId() + ".csv");
		String years = entity.getMinciteYears();
		if (years == null)
			return;
		String[] words = years.split(",");
		HashMap<String, Integer> freq = new HashMap<String, Integer>();
		for (String word : words) {
			// An empty years string splits into one empty word, which is no year.
			if (word.length() == 0)
				continue;
			Integer num = freq.get(word);
			if (num == null)
				num = 1;
			else
				num++;
			freq.put(word, num);
		}
		for (String key : freq.keySet()) {
			writer.append(key).append("\t").append(String.valueOf(freq.get(key)))
					.append('\n');
		}
		writer.close();
	}

	/**
	 * Returns the publication years of all articles citing articleId, each followed by a comma,
	 * e.g. "2004,2010,"; null dates and dates whose parsed year is 0 are left out.
	 */
	public static String getEinciteYears(int articleId) throws SQLException,
			ClassNotFoundException {
		CitationNetworkService service = DatabaseSerivices
				.getCitationNetworkService();
		List<Integer> einciteArticleIds = service
				.getInciteArticleIdsForArticleId(articleId);
		List<Date> dates = service.getArticleYearByArticleIds(einciteArticleIds);
		StringBuffer sb = new StringBuffer();
		int empty = 0;
		for (java.sql.Date date : dates) {
			if (date == null) {
				empty++;
				continue;
			}
			int y = CitationParserUtils.getYear(date.toString());
			if (y != 0)
				sb.append(y).append(',');
			else
				empty++;
		}
		return sb.toString();
	}

	/**
	 * Same comma-terminated format as getEinciteYears, but only over citing Medline articles, and
	 * it takes each year from their node statistics; a year of 0 is left out.
	 */
	public static String getMinciteYears(int articleId) throws SQLException,
			ClassNotFoundException {
		CitationNetworkService service = DatabaseSerivices
				.getCitationNetworkService();
		List<Integer> minciteArticleIds = service
				.getInciteMedlineArticleIdsForArticleId(articleId);
		StringBuffer sb = new StringBuffer();
		for (int marticleId : minciteArticleIds) {
			MedlineAritcleNodeStatistiscs stats = service
					.getMedlineAritcleNodeStatistiscsByArticleId(marticleId);
			if (stats.getYear() != 0)
				sb.append(stats.getYear()).append(",");
		}
		return sb.toString();
	}

	/**
	 * Splits a comma-joined id list into a set, so a repeated id counts once. Null gives an empty
	 * set, and any entry that is not an integer, such as an empty string, throws
	 * NumberFormatException.
	 */
	private Set<Integer> parseArticleIds(String ids) {
		Set<Integer> idSet = new HashSet<Integer>();
		if (ids == null)
			return idSet;
		String[] idList = ids.split(",");
		for (String idStr : idList) {
			idSet.add(Integer.parseInt(idStr));
		}
		return idSet;

	}

	/**
	 * MeSH -- {list of articleId}. Writes the result to the
	 * mesh_article_id_map_v3 table.
	 * 
	 * @throws SQLException
	 */
	public void createMeshArticleIdMapping() throws SQLException {
		// Every term's id set stays in memory until the whole article range has been read; only
		// then are rows inserted.
		LOGGER.debug("Creating mesh map table");
		Map<String, Set<Integer>> meshMap = new HashMap<String, Set<Integer>>();
		String sql = "select article_id, meshs from medline_network_statistics_v3";
		Statement stmt = databaseConnection.getConnection().createStatement();
		int lower = 0;
		int page = 10000;
		int upper = lower + page;
		// Pages by article_id in half-open ranges of 10000: [0,10000), then [10000,20000), and so
		// on.
		while (lower < maxArticleId) {
			LOGGER.info("lower=" + lower);
			ResultSet rs = stmt.executeQuery(sql + " where article_id>="
					+ lower + " and article_id<" + upper);
			while (rs.next()) {
				int articleId = rs.getInt(1);
				List<String> meshList = MedlineSearcher.parseMeshs(rs
						.getString(2));
				putToMap(articleId, meshList, meshMap);
			}
			rs.close();
			lower = upper;
			upper += page;
		}
		stmt.close();
		LOGGER.info("Mash map created. now writing it to db...");
		writeMashMapToDB(meshMap);

	}

	/**
	 * Closes the connection obtained in the constructor, which the prepared insert statement also
	 * depends on, so call it last.
	 */
	public void closeAllStuff() throws SQLException {
		if (databaseConnection != null) {
			databaseConnection.close();
		}
	}

	/**
	 * Inverts one article's term list: the article id joins each term's set, and the set is
	 * created the first time a term is seen.
	 */
	private void putToMap(int articleId, List<String> meshList,
			Map<String, Set<Integer>> meshMap) {
		for (String mesh : meshList) {
			Set<Integer> ids = meshMap.get(mesh);
			if (ids == null) {
				ids = new HashSet<Integer>();
				meshMap.put(mesh, ids);
			}
			ids.add(articleId);
		}
	}

	/**
	 * Joins each set with commas and no trailing comma, e.g. {3, 17} becomes "3,17" in HashSet
	 * iteration order; this is the format parseArticleIds reads back.
	 */
	private void writeMashMapToDB(Map<String, Set<Integer>> meshMap)
			throws SQLException {
		LOGGER.info("writing Mash map to db...");
		Set<String> keys = meshMap.keySet();
		for (String key : keys) {
			Set<Integer> articleIds = meshMap.get(key);
			StringBuffer sb = new StringBuffer();
			boolean isFirst = true;
			for (int id : articleIds) {
				if (isFirst) {
					sb.append(id);
					isFirst = false;
				} else {
					sb.append(",").append(id);
				}
			}
			String idStr = sb.toString();
			insertMap(key, idStr);

		}
		LOGGER.info("Finished writting to db.");
	}

	private void insertMap(String mesh, String idStr) throws SQLException {
		prepInsertMap.setString(1, mesh);
		prepInsertMap.setString(2, idStr);
		// Runs at once, one database round trip per term.
		prepInsertMap.executeUpdate();
	}

	/**
	 * args[0] names the interest list; the connection is closed only when the run ends without an
	 * exception.
	 */
	public static void main(String[] args) throws ClassNotFoundException,
			SQLException, NumberFormatException, IOException {
		try {
			MeshAnalysis ma = new MeshAnalysis();
			ma.genCitationOverYearForInterestGroups(args[0]);

			ma.closeAllStuff();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
