/*
 * Measures how many years apart linked Medline articles are. getAgeForMedlineLinks reads the link
 * table page by page by source id. For each link it asks getAgeDifferenceBetweenArticles for the
 * gap between the two articles' years. It writes one number per line to the save file.
 */
package edu.raldalor.elsevier.analysis;

import articlesdata.database.ArticlesDataDBConnection;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class YearAnalysis {

	

	private ArticlesDataDBConnection databaseConnection;

	private Logger LOGGER = Logger.getLogger(YearAnalysis.class);

	/**
	 * Paging stops once the lower bound reaches this value.
	 */
	private int maxArticleId = 25435365;

	public YearAnalysis() throws ClassNotFoundException, SQLException {
		databaseConnection = ArticlesDataDBConnection.getInstance();

	}

	public void getAgeForMedlineLinks(String save) throws SQLException,
			IOException {
		FileWriter writer = new FileWriter(save);
		String sql = "select src_article_id, dest_article_id from medline_network_v2";
		int lower = 0;
		int page = 1000;
		int upper = page;
		Statement stmt = databaseConnection.getConnection().createStatement();
		ResultSet rs = null;
		try {
			// Half-open ranges of 1000 source ids: [0,1000), then [1000,2000), and so on; counter
			// reports how many links in the page got an age.
			while (lower < maxArticleId) {
				int counter = 0;
				LOGGER.info("lower= " + lower);
				rs = stmt.executeQuery(sql + " where src_article_id>=" + lower
						+ " and src_article_id<" + upper);

				while (rs.next()) {
					int src = rs.getInt("src_article_id");
					int dest = rs.getInt("dest_article_id");
					int diff = getAgeDifferenceBetweenArticles(src, dest);
					if (diff != -1) {
						writer.append(String.valueOf(diff)).append("\n");
						counter++;
					}
				}
				rs.close();
				lower = upper;
				upper = upper + page;
				LOGGER.info(counter + " ages found");

			}
		} finally {
			// Closes the file and statement even when a query fails partway through.
			writer.close();
			stmt.close();
		}
		LOGGER.info("Task done.");
	}

	/**
	 * Fetches both years with one IN query and returns the absolute gap, e.g. 1998 and 2005 give
	 * 7. It returns -1 unless exactly two rows come back, which covers a missing article and src
	 * equal to dest, since IN (5, 5) matches one row. A null year reads as 0.
	 */
	public int getAgeDifferenceBetweenArticles(int src, int dest)
			throws SQLException {
		String sql = "select year from medline_network_statistics_v3 where article_id in ("
				+ src + ", " + dest + ")";
		Statement stmt = databaseConnection.getConnection().createStatement();
		List<Integer> years = new ArrayList<Integer>();
		ResultSet rs = stmt.executeQuery(sql);
		while (rs.next()) {
			int y = rs.getInt("year");
			years.add(y);
		}
		rs.close();
		stmt.close();
		if (years.size() != 2) {
			return -1;
		}
		return Math.abs(years.get(0) - years.get(1));
	}

	/**
	 * Expects exactly one argument, the output file path; otherwise it prints a usage hint and
	 * returns.
	 */
	public static void main(String[] args) {
		if (args.length != 1) {
			System.out.println("--save");
			return;
		}
		try {
			YearAnalysis ya = new YearAnalysis();
			ya.getAgeForMedlineLinks(args[0]);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
