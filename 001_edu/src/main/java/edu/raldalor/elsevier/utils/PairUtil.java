/*
 * Filters a file of id pairs, writing to path.new each line whose two ids have no shared
 * publication between startYear and endYear according to CoauthorJDBC. checkPairs reads the lines
 * and splits them with the sep regular expression. It hands the first two fields to hasPair, which
 * wraps them in an AuthorshipEdge for the query.
 */
package edu.raldalor.elsevier.utils;

import edu.raldalor.elsevier.prediction.AuthorshipEdge;
import edu.raldalor.elsevier.prediction.CoauthorJDBC;
import edu.raldalor.elsevier.prediction.PublicationAttribute;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class PairUtil {

	private CoauthorJDBC coauthorJDBC;
	
	private Logger logger = Logger.getLogger(PairUtil.class);

	private int endYear;

	private int startYear = -1;

	public PairUtil() throws ClassNotFoundException, SQLException {

		this.coauthorJDBC = new CoauthorJDBC(this.endYear);

	}

	public void checkPairs(String path, int startYear, int endYear, String sep)
			throws IOException, SQLException {

		FileInputStream fstream = new FileInputStream(path);
		// Get the object of DataInputStream
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		int count = 0;
		FileWriter writer = new FileWriter(path+".new");

		try {
			// Read File Line By Line
			while ((strLine = br.readLine()) != null) {
				// Incremented before the field check, so short lines count toward the progress log
				// but are neither tested nor written.
				count++;
				String[] fields = strLine.split(sep);
				if (fields.length >= 2) {
					// Fields beyond the second are ignored, but the whole original line is copied
					// to the output.
					if (!this.hasPair(fields[0], fields[1], startYear, endYear)) {
						writer.append(strLine).append('\n');
					}
				}
			
	            if(count % 1000 == 0)
	            	this.logger.info(count + " line processed.");
			}
		} finally {
			writer.close();
			// Close the input stream
			br.close();
		}

		this.logger.info("Done.");

	}

	public boolean hasPair(String src, String dest, int startYear, int endYear)
			throws SQLException {
		AuthorshipEdge edge = new AuthorshipEdge(src, dest);
		List<PublicationAttribute> list = this.coauthorJDBC
				.getPublicationForAuthorPair(edge, startYear, endYear);
		// True when the query returns at least one publication.
		return list.size() == 0 ? false : true;
	}



	public static void main(String[] args) throws ClassNotFoundException,
			SQLException, NumberFormatException, IOException {
		if (args.length != 4) {
			System.out
					.println("--path --startYear --endYear --sep");
			return;
		}
		PairUtil util = new PairUtil();
		util
				.checkPairs(args[0], Integer.parseInt(args[1]), Integer
						.parseInt(args[2]), args[3]);
	}
}
