/*
 * Computes a diversity score for each pmid listed in a comma-separated file and writes
 * "pmid,score" lines to the same path with ".diverse" appended. For one pmid, the score comes from
 * the article's authors: each gets an abstract tf-idf vector through InterDisipline, limited to
 * the given year window, and the result is the median cosine over every pair of those vectors. All
 * calls share the one InterDisipline, and its year window is reset at the start of every
 * authorDiverse call.
 */
package edu.raldalor.elsevier.article;

import edu.raldalor.elsevier.authoranalysis.InterDisipline;
import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

public class ArticleAnalyzer {
	
	private InterDisipline interDisp;
	private AuthorDSBService authorDSB;
	private Logger logger = Logger.getLogger(ArticleAnalyzer.class);

	
	public ArticleAnalyzer() throws ClassNotFoundException, SQLException, IOException{
		// DEFAULT_END_YEAR is 0 here, but authorDiverse sets both years before each use, so this
		// value is never what a lookup runs with.
		interDisp = new InterDisipline(DEFAULT_END_YEAR);
		authorDSB = new AuthorDSBService();
	}
	
	/**
	 * With three authors the pairs are (0,1), (0,2) and (1,2), so three cosines are made and the
	 * middle one is returned. An author with no usable text gets a null vector, and each pair that
	 * includes it scores 0.
	 */
	public double authorDiverse(long pmid, int startYear, int endYear) throws SQLException, ParseException, IOException{
		interDisp.setStartYear(startYear);
		interDisp.setEndYear(endYear);
		List<String> authors = authorDSB.getAuthorsByPmid(pmid);
		List<Map<String, Float>> tfidfs = new ArrayList<Map<String,Float>>();
		for(String author : authors){
			Map<String,Float> tfidf = interDisp.getTFIDFForAuthor(author);
			tfidfs.add(tfidf);
		}
		DescriptiveStatistics stat = new DescriptiveStatistics();
		List<Float> cosines = new ArrayList<Float>();
		for(int i=0;i<tfidfs.size();i++){
			for(int j=i+1;j<tfidfs.size();j++){
				float cos = (float) InterDisipline.getCosine(tfidfs.get(i), tfidfs.get(j));
				cosines.add(cos);
				stat.addValue(cos);
			}
		}
		// The median of the pair cosines. With fewer than two authors no pair exists, the statistic
		// comes back NaN, and it is written out as "NaN".
		return stat.getPercentile(50);
	}
	
	public void processPMIDs(String path, int startYear, int endYear) throws IOException, NumberFormatException, SQLException, ParseException{
		FileInputStream fstream = new FileInputStream(path);
		DataInputStream in = new DataInputStream(fstream); 
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		int count = 0;
		FileWriter writer = new FileWriter(path + ".diverse");
		try {
			while((strLine = br.readLine()) != null){
				// Only the first field is read. A blank line or a non-numeric first field throws
				// NumberFormatException, which ends the run; the finally block still closes both
				// streams.
				String[] fields = strLine.split(",");
				double diversity = authorDiverse(Long.parseLong(fields[0]), startYear, endYear);
				// For example, pmid 12345 with a score of 0.42 is written as "12345,0.420000".
				String out = String.format("%s,%.6f\n", fields[0], diversity);
				writer.append(out);
				count++;
				if(count % 100 == 0){
					logger.info(count + " pmids processed.");
				}
			}
		} finally {
			br.close();
			writer.close();
		}
	}
	
	
	
	public static void main(String[] args) throws ClassNotFoundException, SQLException, IOException, NumberFormatException, ParseException{
		// The three arguments are the input path, the start year and the end year, in that order.
		if(args.length!=3){
			System.out.println("--path --startYear --endYear");
			return;
		}
		ArticleAnalyzer analyzer = new ArticleAnalyzer();
		analyzer.processPMIDs(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]));
	}
	
	public static int DEFAULT_END_YEAR = 0;
	public static int DEFAULT_START_YEAR = 0;
	
}
