/*
 * Reads a tab-separated file of author pairs. For each line it looks up a publication the pair
 * co-authored in the year given in the fifth column. getPMID queries co_author_network_w_pmid for
 * the PMID, and the index searcher then supplies the title. Each matched line is written with the
 * PMID appended to path.latestpub, and also to path.title followed by a line holding the title;
 * unmatched lines are dropped.
 */
package edu.raldalor.elsevier.utils;

import articlesdata.database.ArticlesDataDBConnection;

import edu.raldalor.elsevier.namedisambiguation.AuthorityTool;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

import garledor.MedlineSearcher;
import garledor.PMArticle;

/**
 * Scholar data processing
 *
 */
public class GoogleScholar {
	private ArticlesDataDBConnection connection;
	private MedlineSearcher searcher;

	private Logger logger = Logger.getLogger(GoogleScholar.class);

	public GoogleScholar() throws ClassNotFoundException, SQLException,
			IOException {
		this.connection = ArticlesDataDBConnection.getInstance();
		this.searcher = new MedlineSearcher(
				MedlineSearcher.defaultMedlineIndexPath);
	}

	public void getLatestPublication(String path) throws IOException,
			NumberFormatException, SQLException, ParseException {
		this.logger.info("Start processing " + path);

		FileInputStream fstream = new FileInputStream(path);
		// Get the object of DataInputStream
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		int count = 0;
		FileWriter pmidWriter = new FileWriter(path + ".latestpub");
		FileWriter titleWriter = new FileWriter(path + ".title");
		try {
			// Read File Line By Line
			while ((strLine = br.readLine()) != null) {
				String[] fields = strLine.split("\t");
				// Each line needs at least five columns: fields 0 and 1 are the authority ids and
				// field 4 is the year. A shorter or non-numeric line throws and ends the run, and
				// the finally block closes all files.
				int year = Integer.parseInt(fields[4]);
				long pmid = this.getPMID(fields[0], fields[1], year);
				if (pmid == -1)
					continue;
				PMArticle article = searcher.getPMArticleByPMID(pmid, false);
				String title = article.getTitle();

				pmidWriter.append(strLine).append('\t').append(String.valueOf(pmid))
						.append('\n');
				titleWriter.append(strLine).append('\t').append(String.valueOf(pmid))
						.append('\n');
				titleWriter.append(title).append('\n');

				// Counts only matched lines, so progress is logged every 100 matches, not every
				// 100 input lines.
				count++;
				if (count % 100 == 0)
					this.logger.info(count + " has been processed.");
			}
		} finally {
			pmidWriter.close();
			titleWriter.close();
			// Close the input stream
			br.close();
			in.close();
			fstream.close();
		}
		this.logger.info("Task done. " + path + " has been processed.");

	}

	// PMID of a publication the two authors co-authored in the given year, or -1
	public long getPMID(String src, String dest, int year) throws SQLException {
		String sql = "select pmid, year from co_author_network_w_pmid "
				+ "where authority_author_id=?"
				+ " and co_author_authority_author_id=? and " + "year=?"
				+ " order by year desc";
		PreparedStatement stmt = this.connection.getConnection()
				.prepareStatement(sql);
		stmt.setString(1, src);
		stmt.setString(2, dest);
		stmt.setInt(3, year);
		ResultSet rs = stmt.executeQuery();
		// -1 is the no-match signal that getLatestPublication checks for.
		long pmid = -1;
		// Only the first row is read. When several publications match the same pair and year, they
		// all share that year, so which one comes first is left to the database.
		if (rs.next()) {
			pmid = rs.getLong(1);
		}
		rs.close();
		stmt.close();

		return pmid;
	}

	public static void main(String[] args) throws ClassNotFoundException,
			SQLException, IOException, NumberFormatException, ParseException {
		if (args.length != 1) {
			System.out.println("--path");
			return;
		}

		GoogleScholar scholar = new GoogleScholar();
		scholar.getLatestPublication(args[0]);
	}
}
