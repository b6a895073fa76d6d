/*
 * Computes a feature vector for a pair of authors as of a given end year, and writes such vectors
 * for pair lists read from text files. getFeatureForPair is the core method. It moves the shared
 * SRW and advanced extractors to the pair and year, then reads each score from them. processPairs
 * and processPairsForAuthor stream a file line by line through it into a sibling .feature file,
 * while testSinglePair and main print a single pair. The extractors keep state between calls, so
 * pairs are handled one at a time.
 */
package edu.raldalor.elsevier.prediction;

import edu.raldalor.elsevier.authoranalysis.InterDisipline;
import edu.raldalor.elsevier.prediction.debug.Statistics;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

public class SimpleFeatureExtractor {

	private SRWFeatureExtraction srwFeatureExtractor;
	private AdvancedFeatureExtraction advFeatureExtractor;
	
	/**
	 * Year given to the extractors at construction, and used when an input line carries no year.
	 * It must be set before the constructor runs, as main does, for the extractors to be built
	 * with it.
	 */
	public static int DEFAULT_YEAR=0;
	private Logger logger = Logger.getLogger(SimpleFeatureExtractor.class);

	public SimpleFeatureExtractor() throws ClassNotFoundException,
			SQLException, IOException {
		
		srwFeatureExtractor = new SRWFeatureExtraction(DEFAULT_YEAR);
		// The InterDisipline instance is built with the same default year and attached to the SRW
		// extractor, where getFeatureForPair later reaches it through getInterDisipline.
		InterDisipline interDisipline = new InterDisipline(DEFAULT_YEAR);
		srwFeatureExtractor.setInterDisipline(interDisipline);
		
		advFeatureExtractor = new AdvancedFeatureExtraction();
	}

	
	public FeatureEntity getFeatureForPair(AuthorshipEdge edge, int year) throws SQLException, ParseException, IOException {

		logger.info("==== Extracting features for pair " + edge.src + ", "
				+ edge.dest);
		
		// All three stateful helpers are moved to this pair and year before any score is read.
		// Skipping this would compute features against the previous call's year or pair.
		srwFeatureExtractor.setEndYear(year);
		srwFeatureExtractor.getInterDisipline().setEndYear(year);
		advFeatureExtractor.reset(edge.src, edge.dest, year);

		FeatureEntity feature = new FeatureEntity();

		int srcYearSpan = srwFeatureExtractor
				.getYearSpanOfAuthorBeforeYear(edge.src);
		int destYearSpan = srwFeatureExtractor
				.getYearSpanOfAuthorBeforeYear(edge.dest);

		feature.src = edge.src;
		feature.dest = edge.dest;
		feature.simFulltex = srwFeatureExtractor.getCosineOfFullText(edge);

		// Publications per active year, summed over both authors: 20 articles over a span of 4
		// plus 6 over a span of 3 gives 5.0 + 2.0 = 7.0. The division is done in float, so a span
		// of 0 yields infinity or NaN instead of throwing.
		feature.sumPub = srwFeatureExtractor.getNumOfArticlesPublishedBeforeYear(edge.src)
				* 1.0f / srcYearSpan
				+ srwFeatureExtractor.getNumOfArticlesPublishedBeforeYear(edge.dest)
				* 1.0f / destYearSpan;
		
		feature.simMesh = srwFeatureExtractor.getCosineOfMesh(edge);
		feature.numCommonFriend = srwFeatureExtractor.getNumOfCommonFriends(edge);

		feature.sumCoAuthor = srwFeatureExtractor.getNumOfCoauthors(edge.src)
				* 1.0f / srcYearSpan
				+ srwFeatureExtractor.getNumOfCoauthors(edge.dest)
				* 1.0f / destYearSpan;

		feature.sumClusteringCoef = srwFeatureExtractor.getClusteringCoef(edge.src)
				+ srwFeatureExtractor.getClusteringCoef(edge.dest);

		feature.simIncite = srwFeatureExtractor.getInciteCosine(edge);
		feature.simOutcite = srwFeatureExtractor.getOutciteCosine(edge);
		feature.recency = srwFeatureExtractor.getRecency(edge.src)
				+ srwFeatureExtractor.getRecency(edge.dest);
		// Stores the absolute difference of the two positions, so swapping src and dest gives the
		// same value.
		feature.positionSim = Math.abs(srwFeatureExtractor.getPosition(edge.src)
				- srwFeatureExtractor.getPosition(edge.dest));
		
		feature.instituteSimilarity = srwFeatureExtractor.getInstituteSimilarity(edge);

		// These read the state set by reset above, which is why they take no arguments.
		feature.jaccard = advFeatureExtractor.getJaccardCoef();
		feature.adamic  = advFeatureExtractor.getAdamicAdar();
		
		return feature;
	}

	public void processPairs(String path, String cls) throws IOException,
			SQLException, ParseException, ClassNotFoundException {

		logger.info("Start processing pairs in " + path);

		// The counters are zeroed so the logged valid/total ratio starts from this file.
		Statistics.TOTAL_PMID = 0;
		Statistics.VALID_PMID = 0;

		// Open the file
		FileInputStream fstream = new FileInputStream(path);
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;

		int count = 0;

		// Output goes beside the input file, and FileWriter truncates any existing .feature file.
		FileWriter writer = new FileWriter(path + ".feature");

		try {
			// Read File Line By Line
			while ((strLine = br.readLine()) != null) {
			
				String [] fields = strLine.split("\t");
				// Lines are tab separated as src, dest and an optional year. A line with fewer
				// than two fields or an empty author is skipped silently.
				if(fields.length<2||fields[0].length()<=0||fields[1].length()<=0)continue;
			
				int year = DEFAULT_YEAR;
				if(fields.length>=3 && fields[2].length()>0){
					// For example, "a<tab>b<tab>2005" uses 2005, while "a<tab>b" falls back to
					// DEFAULT_YEAR. A non-numeric year throws NumberFormatException, which ends
					// the run after the finally block closes both streams.
					year = Integer.parseInt(fields[2]);
				}
			
				AuthorshipEdge edge = new AuthorshipEdge(fields[0], fields[1]);
				FeatureEntity feature = this.getFeatureForPair(edge,year);
				// Each output line is the feature's string form followed by the class label passed
				// in for the whole file.
				writer.append(feature.toString()).append(",").append(cls)
						.append("\n");
			
				count++;

				if (count % 100 == 0) {
					logger.info("***" + count + " pairs have been processed. "
							+ Statistics.VALID_PMID + "/" + Statistics.TOTAL_PMID
							+ " pmids are valid");
				}
			}
		} finally {
			br.close();
			writer.close();
		}


		logger.info("Finished. " + count + " pairs have been processed. "
				+ Statistics.VALID_PMID + "/" + Statistics.TOTAL_PMID
				+ " pmids are valid");


	}
	
	public void processPairsForAuthor(String path) throws IOException,
	SQLException, ParseException {

logger.info("Start processing pairs in " + path);

int count = 0;

// Open the file
FileInputStream fstream = new FileInputStream(path);
DataInputStream in = new DataInputStream(fstream);
BufferedReader br = new BufferedReader(new InputStreamReader(in));
String strLine;

	// Every pair here uses the default year, since these lines carry no year field.
	int year = DEFAULT_YEAR;

	FileWriter writer = new FileWriter(path + ".feature");
	
	try {
		// Read File Line By Line
		while ((strLine = br.readLine()) != null) {
			// Lines are comma separated and need three non-empty fields: src, dest and a per-line
			// label, which is written in place of a file-wide class. Any further fields are
			// ignored.
			String[] fields = strLine.split(",");
			if(fields.length<3)continue;
	
			if(fields[0].length()<=0||fields[1].length()<=0||fields[2].length()<=0)continue;
	
			AuthorshipEdge edge = new AuthorshipEdge(fields[0], fields[1]);
		
			FeatureEntity feature = this.getFeatureForPair(edge,year);
			writer.append(feature.toString()).append(",").append(fields[2])
					.append("\n");
	
			count++;
	
			if (count % 100 == 0) {
				logger.info(count + " pairs have been processed.");
			}
		}
	} finally {
		writer.close();
		br.close();
	}
	
	
	logger.info(path + " has been processed.");



}

	public void testSinglePair(String src, String dest, int year) throws SQLException, ParseException, IOException, ClassNotFoundException {
		AuthorshipEdge edge = new AuthorshipEdge(src, dest);
		FeatureEntity feature = this.getFeatureForPair(edge,year);
		System.out.println(this.getFriendlyOutput(feature));
		
		System.out.println("-----");
		
		// Releases the SRW extractor's resources after one pair, matching the one-off use from
		// main.
		srwFeatureExtractor.closeAllStuff();
	}

	/**
	 * Builds one "label:<tab>value" line per feature for a person to read. Some labels differ from
	 * the field names, such as sumCommonFriend for numCommonFriend.
	 */
	public String getFriendlyOutput(FeatureEntity feature){
		
		StringBuffer sb = new StringBuffer();
		String colSep="\t"; 			
		String fieldSep="\n";
	
		sb.append("src:").append(colSep).append(feature.src).append(fieldSep);
		sb.append("dest:").append(colSep).append(feature.dest).append(fieldSep);
		sb.append("simfulltext:").append(colSep).append(feature.simFulltex).append(fieldSep);
		sb.append("simMesh:").append(colSep).append(feature.simMesh).append(fieldSep);
		sb.append("simIncite:").append(colSep).append(feature.simIncite).append(fieldSep);
		sb.append("simOutcite:").append(colSep).append(feature.simOutcite).append(fieldSep);
		sb.append("sumPub:").append(colSep).append(feature.sumPub).append(fieldSep);
		sb.append("sumCoauthor:").append(colSep).append(feature.sumCoAuthor).append(fieldSep);
		sb.append("sumCommonFriend:").append(colSep).append(feature.numCommonFriend).append(fieldSep);
		sb.append("sumClusteringCoef:").append(colSep).append(feature.sumClusteringCoef).append(fieldSep);
		sb.append("recency:").append(colSep).append(feature.recency).append(fieldSep);
		sb.append("positionDiff:").append(colSep).append(feature.positionSim).append(fieldSep);
		sb.append("simInstitute:").append(colSep).append(feature.instituteSimilarity).append(fieldSep);
		
		sb.append("jaccard:").append(colSep).append(feature.jaccard).append(fieldSep);
		sb.append("adamic:").append(colSep).append(feature.adamic).append(fieldSep);

		
		return sb.toString();
	}
	
	public void closeAllStuff() throws SQLException, IOException{
		// Does nothing when the SRW extractor was never assigned.
		if(srwFeatureExtractor!=null){
			srwFeatureExtractor.closeAllStuff();
		}
	}


	public static void main(String[] args) throws NumberFormatException,
			SQLException, ParseException, IOException, ClassNotFoundException {

		if(args.length!=3){
			System.out.println("SimpleFeatureExtraction, Test single pairs\n--src --dest --year");
			return ;
		}
		
		// The year is stored as the default before construction so the extractors are built for
		// it, and it is parsed again as the pair's end year.
		DEFAULT_YEAR = Integer.parseInt(args[2]);

		SimpleFeatureExtractor extractor = new SimpleFeatureExtractor();

		extractor.testSinglePair(args[0], args[1], Integer.parseInt(args[2]));

	}

}
