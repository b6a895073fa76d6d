/*
 * Builds term-frequency × idf vectors from the "abstract" field of a Lucene index and compares
 * them by cosine similarity. An author is resolved to pmids within the startYear–endYear window,
 * and each pmid to a single article id. The article's term vectors are then read, the abstract
 * frequencies are summed across articles, idf values are fetched for those terms, and each
 * frequency is multiplied by its idf. The year window is mutable state shared by later calls, and
 * the pmid counters in Statistics are static and grow across every call.
 */
package edu.raldalor.elsevier.authoranalysis;

import edu.raldalor.elsevier.CitationNetworkService;
import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;
import edu.raldalor.elsevier.prediction.debug.Statistics;
import edu.raldalor.elsevier.utils.IndexAccess;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.index.TermFreqVector;
import org.apache.lucene.queryParser.ParseException;

public class InterDisipline {

	public static String TEXT_FIELD = "abstract";
	private AuthorDSBService authorDSBService;
	private CitationNetworkService citationNetworkService;
	private IndexAccess indexAccess;
	private int endYear = 2000;
	private int startYear = -1;
	private static Logger logger = Logger.getLogger(InterDisipline.class);

	public InterDisipline(int endYear) throws ClassNotFoundException,
			SQLException, IOException {
		authorDSBService = new AuthorDSBService();
		citationNetworkService = new CitationNetworkService();
		indexAccess = new IndexAccess();
		this.endYear = endYear;
	}

	/**
	 * Creates no services, so an instance made this way can only be used through the static
	 * methods.
	 */
	public InterDisipline() {
	}

	/**
	 * cos(v1,v2) = sumXi*Yi/(sqrt(sumXi^2)*sqrt(sumYi^2))
	 * 
	 * @param tfidfMapA
	 * @param tfidfMapB
	 * @return
	 */
	public static double getCosine(Map<String, Float> tfidfMapA, Map<String, Float> tfidfMapB) {
		// getTFIDFForPMIDs returns null when no article had term vectors, and that case is scored
		// as 0 here.
		if(tfidfMapA == null || tfidfMapB == null){
			logger.info("getting cosine. tfidfmap pairs are null ...");
			return 0;
		}
		Set<String> termSetA = tfidfMapA.keySet();

		// The dot product uses only the terms the two maps share. For A={x:2,y:1} and B={x:3,z:4},
		// the sum is 6, sqSumA is 5 and sqSumB is 25, giving 6/(√5·5) ≈ 0.537.
		float sum = 0;
		for (String term : termSetA) {
			Float tfidfA = tfidfMapA.get(term);
			Float tfidfB = tfidfMapB.get(term);
			if(tfidfA != null && tfidfB != null){
				sum += tfidfMapA.get(term)*tfidfMapB.get(term);
			}
		}

		float sqSumA = 0;
		float sqSumB = 0;
		for (String ter : termSetA) {
			float tfidf = tfidfMapA.get(ter);
			sqSumA += tfidf * tfidf;
		}
		for (String term : tfidfMapB.keySet()) {
			float tfidf = tfidfMapB.get(term);
			sqSumB += tfidf * tfidf;
		}
		
		if(sqSumA==0){
			logger.error("sqSumA ==0");
		}
		if(sqSumB==0){
			logger.error("sqSumB ==0");
		}
		// An empty or all-zero vector returns 0 here instead of dividing by zero.
		if(sqSumA == 0 || sqSumB == 0){
			return 0;
		}

		return sum / (Math.sqrt(sqSumA) * Math.sqrt(sqSumB));
	}


	/**
	 * Merge docs of the author's pmids between the start and end year and get tf.idf vector for the docs;
	 * 
	 * @param author
	 * @throws SQLException
	 * @throws ParseException
	 * @throws IOException
	 */
	public Map<String, Float> getTFIDFForAuthor(String author) throws SQLException, ParseException, IOException {
		logger.info("Getting tfidf for author:" + author);
		List<Long> pmids = authorDSBService.getPmidsBetweenYearsByAuthorityId(author, startYear, endYear);
		return getTFIDFForPMIDs(pmids);
	}

	public Map<String, Float> getTFIDFForPMIDs(List<Long> pmids) throws SQLException, ParseException, IOException{
		// TOTAL_PMID counts every pmid requested, while VALID_PMID counts only those that produced
		// term vectors.
		Statistics.TOTAL_PMID += pmids.size();
		logger.info("Getting tfidf for pmids. Number of articles: " + pmids.size());
		List<TermFreqVector[]> termVecList = new ArrayList<TermFreqVector[]>();
		for(long id:pmids){
			List<Integer> articleIdCandidates = citationNetworkService.getArticleIdByPMID(id);
			// Only pmids that map to exactly one article id are used. Pmids with no article or
			// with several are logged and skipped.
			if(articleIdCandidates.size() == 1){
				TermFreqVector[] termVecs = indexAccess.getTermVec(articleIdCandidates.get(0));
				if(termVecs!=null){
					termVecList.add(termVecs);
					Statistics.VALID_PMID ++;
				}else{
					logger.info("Termvec is none for " + id);
				}
			}else if(articleIdCandidates.size()>1){
				logger.info("Invalid pmid mapping to article id. pmid " + id);
			}else{
				logger.info("No article for pmid " + id);
			}
		}
		
		// A null result, rather than an empty map, marks an author or pmid set with no usable
		// text.
		if(termVecList.size() == 0){
			logger.info("TermVecList.size()==0. There is not content for all these pmids ( " + pmids.size() + " total)");
			return null;
		}
		
		List<Map<String, TermFreqVector>> mapList = new ArrayList<Map<String, TermFreqVector>>();
		for(int i=0;i<termVecList.size();i++){
			TermFreqVector[] termVecs = termVecList.get(i);
			// If an article has more than one vector for the same field, the last one replaces the
			// others.
			Map<String, TermFreqVector> fieldMap = new HashMap<String, TermFreqVector>();
			for(TermFreqVector vec:termVecs){
				fieldMap.put(vec.getField(), vec);
			}
			mapList.add(fieldMap);
		}
		
		Map<String, Integer> tfMap = mergeTermVectors(mapList, TEXT_FIELD);
		// idf is requested only for the merged terms, so idfMap's keys match those of tfMap.
		Map<String, Float> idfMap = indexAccess.getIDFForField(tfMap.keySet(), TEXT_FIELD);
		return getTFIDFMap(tfMap, idfMap);
	}

	/**
	 * Assumes every term in tfMap also has an entry in idfMap.
	 * @param tfMap
	 * @param idfMap
	 * @return
	 */
	public static Map<String, Float> getTFIDFMap(Map<String, Integer> tfMap,
			Map<String, Float> idfMap) {
		Map<String, Float> tfidfMap = new HashMap<String, Float>();
		Set<String> keys = tfMap.keySet();
		for(String key:keys){
			Integer tf = tfMap.get(key);
			Float idf = idfMap.get(key);
			// A term with no idf entry makes the unboxing throw NullPointerException. For example,
			// tf 3 and idf 1.5 give 4.5.
			float tfidf = tf * idf;
			tfidfMap.put(key, tfidf);
		}
		return tfidfMap;
	}

	/**
	 * Merge the term frequency vectors in a given field. The termvectors must
	 * be indexed by their fields.
	 * 
	 * @param mapList
	 * @param field
	 * @return
	 */
	public static Map<String,Integer> mergeTermVectors(List<Map<String, TermFreqVector>> mapList,
			String field) {
		// Articles with no vector for the field are skipped, so they add nothing to the totals.
		List<TermFreqVector> termVectors = new ArrayList<TermFreqVector>();
		for (Map<String, TermFreqVector> map : mapList) {
			TermFreqVector vec = map.get(field);
			if (vec != null) {
				termVectors.add(vec);
			}
		}
		Map<String, Integer> freqMap = new HashMap<String, Integer>();
		for(TermFreqVector vector:termVectors){
			String[] terms = vector.getTerms();
			int[] freqs = vector.getTermFrequencies();
			// Frequencies are summed across articles. A term seen 2 times in one abstract and 3
			// times in another ends up with 5.
			for(int i=0;i<terms.length;i++){
				Integer freq = freqMap.get(terms[i]);
				if(freq == null)
					freq = 0;
				freq += freqs[i];
				freqMap.put(terms[i], freq);
			}
		}
		return freqMap;
	}
	
	
	public int getEndYear() {
		return endYear;
	}

	public void setEndYear(int year) {
		this.endYear = year;
	}

	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public static void main(String[] args){
		// Three arguments are required, but only the third is read, as the end year, and the run
		// ends once the services are constructed.
		if(args.length!=3){
			System.out.println("--pmid-path --save --year");
			return;
		}
		
		try {
			new InterDisipline(Integer.parseInt(args[2]));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
