/*
 * Computes baseline features for the pairs in a comma-separated file at one fixed year and tags
 * every output row with the given class label. Exactly three arguments are required, or only the
 * usage line is printed.
 */
package edu.raldalor.elsevier.prediction;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.lucene.queryParser.ParseException;

public class RecurBaselineRun {
	public static void main(String[] args) throws ClassNotFoundException, SQLException, IOException, NumberFormatException, ParseException
	{
		if ( args.length != 3 )
		{
			System.out.println("--pair-path --class-label --year");
			return;
		}
		
		RecurringFeatureExtractor rfe = new RecurringFeatureExtractor();
		rfe.processBaselinePairs(args[0], args[1], Integer.parseInt(args[2]));
		
		System.out.println("=== Baseline Task Done. ===");
	}
}
