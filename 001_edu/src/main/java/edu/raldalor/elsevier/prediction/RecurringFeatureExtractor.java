/*
 * Turns author pairs into feature rows by querying two shared extractors, an SRWFeatureExtraction
 * with an attached InterDisipline and an AdvancedFeatureExtraction. Each pair method first points
 * these shared objects at its year window. It then reads per-author rates, pair similarities,
 * graph counts and neighbourhood scores into a FeatureEntity, and returns null when the summed
 * publication rate is zero. The two file drivers read pairs line by line and compute a feature for
 * each pair. They append it with the class label to the input path plus .feature, skipping
 * malformed lines and null features.
 */
package edu.raldalor.elsevier.prediction;

import edu.raldalor.elsevier.authoranalysis.InterDisipline;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

import org.apache.lucene.queryParser.ParseException;

public class RecurringFeatureExtractor {
	private SRWFeatureExtraction srwFeatureExtractor;
	private AdvancedFeatureExtraction advFeatureExtractor;
	/**
	 * Used as the year both extractors are built for, and as the evaluation year forced on every
	 * pair labelled neg in processPairs.
	 */
	private static int DEFAULT_YEAR = 2010;
	/**
	 * The SRW extractor and its InterDisipline are built for DEFAULT_YEAR and linked, which is why
	 * the pair methods set years on both objects.
	 */
	public RecurringFeatureExtractor() throws ClassNotFoundException, SQLException, IOException
	{
		
		srwFeatureExtractor = new SRWFeatureExtraction(DEFAULT_YEAR);			
		InterDisipline idcs = new InterDisipline(DEFAULT_YEAR);		
		srwFeatureExtractor.setInterDisipline(idcs);		
				
		advFeatureExtractor = new AdvancedFeatureExtraction();
		
	}
	
	
	//Get feature
	public FeatureEntity getFeatureForPair(AuthorshipEdge edge, int year) throws SQLException, ParseException, IOException
	{
		//Reset the date
		srwFeatureExtractor.setEndYear(year);
		// The extractors are reused across pairs, so the end years are reset before any query;
		// otherwise features would be computed against the previous call's window.
		srwFeatureExtractor.getInterDisipline().setEndYear(year);
		// Binds src, dest and year here because the later getJaccardCoef and getAdamicAdar calls
		// take no arguments.
		advFeatureExtractor.reset(edge.src, edge.dest, year);
		
		FeatureEntity feature = new FeatureEntity();
		
		// These spans divide the counts below, turning totals into per-year rates.
		int srcYearSpan = srwFeatureExtractor.getYearSpanOfAuthorBeforeYear(edge.src);
		int destYearSpan = srwFeatureExtractor.getYearSpanOfAuthorBeforeYear(edge.dest);

		
		feature.src = edge.src;
		feature.dest = edge.dest;
	
		// Multiplying by 1.0f forces float division: 10 articles over a 5-year span plus 3 over 2
		// years gives 2.0 + 1.5 = 3.5.
		feature.sumPub = srwFeatureExtractor.getNumOfArticlesPublishedBeforeYear(edge.src) * 1.0f / srcYearSpan
				+ srwFeatureExtractor.getNumOfArticlesPublishedBeforeYear(edge.dest) * 1.0f / destYearSpan;
		// A zero sum returns null before the remaining features are computed; both file drivers
		// skip null results and write no row.
		if ( feature.sumPub == 0 )
			return null;

		feature.simFulltex = srwFeatureExtractor.getCosineOfFullText(edge);
		
		feature.simMesh = srwFeatureExtractor.getCosineOfMesh(edge);
		
		feature.numCommonFriend = srwFeatureExtractor.getNumOfCommonFriends(edge);
		
		
		// Coauthor counts are normalised by the same spans as publications, so both sums are
		// per-year rates.
		feature.sumCoAuthor = srwFeatureExtractor.getNumOfCoauthors(edge.src) * 1.0f / srcYearSpan
				+ srwFeatureExtractor.getNumOfCoauthors(edge.dest) * 1.0f / destYearSpan;

		
		feature.sumClusteringCoef = srwFeatureExtractor.getClusteringCoef(edge.src)
				+ srwFeatureExtractor.getClusteringCoef(edge.dest);
				
		feature.simIncite = srwFeatureExtractor.getInciteCosine(edge);
		feature.simOutcite = srwFeatureExtractor.getOutciteCosine(edge);
		
		feature.recency = srwFeatureExtractor.getCumulatedRecency(edge);
		
		feature.positionSim = srwFeatureExtractor.getAuthorPositionSimilarity(edge);
		
		feature.instituteSimilarity = srwFeatureExtractor.getInstituteSimilarity(edge);		
		
		feature.jaccard = advFeatureExtractor.getJaccardCoef();
		feature.adamic = advFeatureExtractor.getAdamicAdar();
		
		return feature;
		
	}
	
	/**
	 * Fills only the first seven fields that getFeatureForPair fills, using a start and end year,
	 * and leaves the citation, recency, position, institute, Jaccard and Adamic-Adar fields
	 * unassigned; the advanced extractor is not reset.
	 */
	public FeatureEntity getSimpleFeature(AuthorshipEdge edge, int startYear, int endYear) throws SQLException, ParseException, IOException
	{
		//Reset the date
		srwFeatureExtractor.setEndYear(endYear);
		// The start year stays set on the shared extractor afterwards, because getFeatureForPair
		// only resets end years.
		srwFeatureExtractor.setStartYear(startYear);
		srwFeatureExtractor.getInterDisipline().setEndYear(endYear);
		srwFeatureExtractor.getInterDisipline().setStartYear(startYear);
		

		FeatureEntity feature = new FeatureEntity();
		
		int srcYearSpan = srwFeatureExtractor.getYearSpanOfAuthorBeforeYear(edge.src);
		int destYearSpan = srwFeatureExtractor.getYearSpanOfAuthorBeforeYear(edge.dest);

		
		feature.src = edge.src;
		feature.dest = edge.dest;
	
		feature.sumPub = srwFeatureExtractor.getNumOfArticlesPublishedBeforeYear(edge.src) * 1.0f / srcYearSpan
				+ srwFeatureExtractor.getNumOfArticlesPublishedBeforeYear(edge.dest) * 1.0f / destYearSpan;
		if ( feature.sumPub == 0 )
			return null;

		feature.simFulltex = srwFeatureExtractor.getCosineOfFullText(edge);
		
		feature.simMesh = srwFeatureExtractor.getCosineOfMesh(edge);
		
		feature.numCommonFriend = srwFeatureExtractor.getNumOfCommonFriends(edge);
		
		
		feature.sumCoAuthor = srwFeatureExtractor.getNumOfCoauthors(edge.src) * 1.0f / srcYearSpan
				+ srwFeatureExtractor.getNumOfCoauthors(edge.dest) * 1.0f / destYearSpan;

		
		feature.sumClusteringCoef = srwFeatureExtractor.getClusteringCoef(edge.src)
				+ srwFeatureExtractor.getClusteringCoef(edge.dest);
				

		return feature;
		
	}
	
	/**
	 * Expects tab-separated rows of at least five columns: source, destination, a value copied to
	 * the output, a fourth that must be non-empty, and the end year.
	 */
	public void processPairs(String path, String clsLabel) throws IOException, SQLException, ParseException, ClassNotFoundException
	{
		System.out.println("Start processing pairs in " + path);
		FileInputStream fstream = new FileInputStream(path);
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		int indexThreshold = DEFAULT_YEAR;
		
		int count = 0;
		
		FileWriter fw = new FileWriter(path + ".feature");
		try {
			//Read File Line By Line
			while ((strLine = br.readLine()) != null)  {
				String[] cols = strLine.split("\t");
				if ( cols.length < 5 )
					continue;
			
				if ( cols[0].length() <= 0 || cols[1].length() <= 0 || cols[3].length() <= 0 )
					continue;

				AuthorshipEdge edge = new AuthorshipEdge(cols[0], cols[1]);			
				// A non-numeric year throws NumberFormatException and ends the run, though the
				// finally block still closes both streams.
				int endYear = Integer.parseInt(cols[4]);
				//Negative pairs are always evaluated at the default year
				if(clsLabel.equalsIgnoreCase("neg"))
					endYear = indexThreshold;
			
				FeatureEntity feature = getFeatureForPair(edge, endYear);
				if ( feature != null ) {
					// Each row is the feature text, then the label, then column 2; only non-null
					// features are written and counted, so progress every ten counts written rows,
					// not lines read.
					fw.append(feature.toString()).append(",").append(clsLabel).append(',').append(cols[2]).append("\n");
					count++;
					if ( count % 10 == 0 ) {
						System.out.println(count + " pairs have been processed.");
					}
				}
			}
		} finally {
			fw.close();		
			br.close();
		}
		
	}
	
	/**
	 * Runs the same loop as processPairs on comma-separated lines that need only a source and
	 * destination, evaluates every pair at the given year, and ends rows with the label alone.
	 */
	public void processBaselinePairs(String path, String clsLabel, int year) throws IOException, SQLException, ParseException
	{
		System.out.println("Start processing baseline pairs in " + path);
		FileInputStream fstream = new FileInputStream(path);
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;

		
		int count = 0;
		
		FileWriter fw = new FileWriter(path + ".feature");
		try {
			//Read File Line By Line
			while ((strLine = br.readLine()) != null)  {
				String[] cols = strLine.split(",");
				if ( cols.length < 2 )
					continue;
			
				if ( cols[0].length() <= 0 || cols[1].length() <= 0 )
					continue;

				AuthorshipEdge edge = new AuthorshipEdge(cols[0], cols[1]);					
			
				FeatureEntity feature = getFeatureForPair(edge, year);
				if ( feature != null ) {
					fw.append(feature.toString()).append(",").append(clsLabel).append("\n");
					count++;
					if ( count % 10 == 0 ) {
						System.out.println(count + " pairs have been processed.");
					}
				}
			}
		} finally {
			fw.close();		
			br.close();
		}
		
	}
	
	/**
	 * Releases resources through the SRW extractor's closeAllStuff.
	 */
	public void closeAllStuff() throws SQLException, IOException
	{
		srwFeatureExtractor.closeAllStuff();
	}
	
	/**
	 * Needs at least a pair path and a class label, and ignores any further arguments.
	 */
	public static void main(String[] args) throws ClassNotFoundException, SQLException, IOException, ParseException
	{
		if ( args.length < 2 )
		{
			System.out.println("--pair-path --class-label");
			return;
		}
		
		RecurringFeatureExtractor rfe = new RecurringFeatureExtractor();
		
		rfe.processPairs(args[0], args[1]);
		
		System.out.println("===Task Done.===");
	}
}
