/*
 * Runs SimpleFeatureExtractor over a pair file for a chosen year and class label, and requires
 * exactly three arguments.
 */
package edu.raldalor.elsevier.prediction;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.lucene.queryParser.ParseException;

public class RunAuthorRichFeature {
	public static void main(String[] args) throws ClassNotFoundException, SQLException, IOException, ParseException 
	{
		if ( args.length != 3 )
		{
			System.out.println("--path --year --cls");
			return;
		}
		
		// The static year is assigned before the extractor is constructed, so any use of it during
		// construction sees the command-line value.
		SimpleFeatureExtractor.DEFAULT_YEAR = Integer.parseInt(args[1]);
		SimpleFeatureExtractor sfe = new SimpleFeatureExtractor();
		sfe.processPairs(args[0], args[2]);
	}
}
