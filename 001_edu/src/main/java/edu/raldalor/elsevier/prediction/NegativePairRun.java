/*
 * Samples negative author pairs for a start year, end year and sample size through
 * CoAuthorshipExtractor, then writes each pair as one tab-separated line to a CSV file.
 */
package edu.raldalor.elsevier.prediction;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class NegativePairRun {
	public static void main(String[] args) throws NumberFormatException, ClassNotFoundException, SQLException, IOException
	{
		if ( args.length != 4 )
		{
			System.out.println("Negative pair sampler\n--year-start --year-end --size --save");
			return;
		}
		
		CoAuthorshipExtractor extractor = new CoAuthorshipExtractor();
		
		List<AuthorshipEdge> negEdgeList = extractor.getNegativeAuthorPairs(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
		
		// The name is built from the arguments: out 2000 2005 100 gives out_2000_2005100.csv,
		// because no separator precedes the size.
		FileWriter fw = new FileWriter(args[3] + "_" + args[0] + "_" + args[1] + args[2] + ".csv");
		for ( AuthorshipEdge edge : negEdgeList ) {
			fw.append(edge.src).append("\t").append(edge.dest).append("\n");
		}
		fw.close();
	}
}
