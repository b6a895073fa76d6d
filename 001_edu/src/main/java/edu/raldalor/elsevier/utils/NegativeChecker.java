/*
 * Filters a file of id pairs against the author database for a year window. exist keeps lines
 * whose two ids both have at least one publication between startYear and byYear, and writes them
 * to path.by<byYear>. getNewCollab keeps lines whose second id is not among the first id's
 * co-authors in that window, and writes them to path.newcollab. main picks exist when the fifth
 * argument equals exist in any letter case, and getNewCollab for any other value.
 */
package edu.raldalor.elsevier.utils;

import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * Check which authors and collaborations exist between startYear and byYear
 * 
 */
public class NegativeChecker {

	private AuthorDSBService authorDSBService;
	
	private Logger logger = Logger.getLogger(NegativeChecker.class);

	public NegativeChecker() throws ClassNotFoundException, SQLException {
		this.authorDSBService = new AuthorDSBService();
	}

	public void exist(String path, int startYear, int byYear, String sep)
			throws IOException, SQLException {
		FileInputStream fstream = new FileInputStream(path);
		// Get the object of DataInputStream
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		int count = 0;
		FileWriter writer = new FileWriter(path + ".by" + byYear);
		try {
			// Read File Line By Line
			while ((strLine = br.readLine()) != null) {
				// sep is a regular expression for String.split, so a character like | or . must be
				// escaped to split on it literally.
				String[] fields = strLine.split(sep);
				// Lines with fewer than two fields are skipped before counting, so progress counts
				// only usable lines.
				if(fields.length<2) continue;
			
				// Because && short-circuits, the second lookup runs only when the first author is
				// found.
				if (this.hasAuthor(fields[0], startYear, byYear)
						&& this.hasAuthor(fields[1], startYear, byYear)) {
					writer.append(strLine).append('\n');
				}

				count++;
				if (count % 1000 == 0)
					this.logger.info(count + " processed.");
			}
		} finally {
			// Close the input stream
			br.close();
			writer.close();
		}

	}

	/*
	 * Each line shall contain the source and dest id separated by sep
	 */
	public void getNewCollab(String path, int startYear, int byYear, String sep)
			throws SQLException, IOException {
		FileInputStream fstream = new FileInputStream(path);
		// Get the object of DataInputStream
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		int count = 0;
		FileWriter writer = new FileWriter(path + ".newcollab");
		try {
			// Read File Line By Line
			while ((strLine = br.readLine()) != null) {
				String[] fields = strLine.split(sep);
				if(fields.length<2) continue;
			
				// Looks up only the first id's co-authors and tests the second id with equals, so
				// the order of the pair in the line decides which list is searched.
				if (!this.hasCollab(fields[0], fields[1], startYear, byYear)) {
					writer.append(strLine).append('\n');
				}

				count++;
				if (count % 1000 == 0)
					this.logger.info(count + " processed.");
			}
		} finally {
			// Close the input stream
			br.close();
			writer.close();
		}



	}

	public boolean hasAuthor(String author, int startYear, int byYear) throws SQLException{
		
		List<Long> pmids = this.authorDSBService.getPmidsBetweenYearsByAuthorityId(author, startYear, byYear);			
		// True when the service returns any PMID for the author in the window.
		if(pmids.size()>0) return true;
		return false;
	}
	
	public boolean hasCollab(String src, String dest, int startYear, int byYear)
			throws SQLException {
		List<String> co = this.authorDSBService
				.getCoAuthorsByAuthorityIdBetweenYears(src, startYear, byYear);
		if (co.contains(dest))
			return true;
		return false;
	}

	public static void main(String[] args) throws ClassNotFoundException,
			SQLException, NumberFormatException, IOException {
		if (args.length != 5) {
			System.out
					.println("--path --after-year --by-year --sep --type");
			return;
		}
		NegativeChecker negativeChecker = new NegativeChecker();
		if(args[4].equalsIgnoreCase("exist"))
			negativeChecker.exist(args[0], Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), args[3]);
		else 
			negativeChecker.getNewCollab(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), args[3]);
	}
}
