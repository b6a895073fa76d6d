/*
 * Scores annotator survey results against system output, and measures agreement between two
 * annotators. Each annotator's ids are read from the first column of FILE_ROOT + name + "key.txt".
 * getSystemResult resolves each id, by its type prefix, through the citation services into a map
 * from id to system-found ids. parseResultLongURL reads the annotator's "url.txt" into a gold map
 * of the same shape. evaluate compares the two maps per type and fills a ScoreEntity, which the
 * doEvaluation methods total over annotators and write to the report. initWriters must run before
 * evaluate or either doEvaluation method, because they append to the writers, and closeWriters
 * flushes the files.
 */
package edu.raldalor.elsevier.evaluation;

import articlesdata.article.ArticleService;
import articlesdata.article.Citation;
import articlesdata.citation.CitationService;

import com.csvreader.CsvReader;

import edu.raldalor.elsevier.CitationArticleComparison;
import edu.raldalor.elsevier.CitationMerger;
import edu.raldalor.elsevier.CitationNetworkService;
import edu.raldalor.elsevier.MappingStatus;
import edu.raldalor.elsevier.analysis.Counter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

/**
 * Class is used for analyze the results from the annotation survey
 *
 */
public class SurveyAnalysis {
	/**
	 * For file reading/writing
	 */
	private static String FILE_ROOT = "/home/analyst/network/";
	
	/**
	 * Looks up citation roots, article ids, PMIDs and equivalent citation sets for the id
	 * resolution and gold expansion below.
	 */
	private CitationNetworkService citationNetworkService;
	/**
	 * Fetches root citations in getCorrectSys; a separate instance from citaitonService, which
	 * fetches the target citation.
	 */
	private CitationService citationService;
	private CitationMerger citationMerger;
	
	/**
	 * map keys
	 */
	private static String CITART_MAP_KEY   = "CITART_MAP_KEY";
	private static String ELSPM_MAP_KEY    = "ELSPM_MAP_KEY";
	private static String CITCIT_MAP_KEY    = "CITCIT_MAP_KEY";
	
	/**
	 * Logger
	 */
	private Logger LOGGER = Logger.getLogger(SurveyAnalysis.class);
	
	/**
	 * debug writer
	 */
	private FileWriter debugWriter;
	/**
	 * Tab-separated report; null until initWriters runs.
	 */
	private FileWriter reportWriter;
	private CitationService citaitonService;
	private ArticleService articleService;
	/**
	 * Supplies the candidate citations that getCorrectSys filters.
	 */
	private RecallSampleGenerator recallGen;
	
	
	
	/**
	 * constructor
	 * @throws IOException 
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 */
	public SurveyAnalysis() throws ClassNotFoundException, SQLException, IOException {
		// Each service is built here, so a failing connection or file surfaces as one of the
		// declared exceptions and no instance is returned.
		this.citationNetworkService = new CitationNetworkService();
		this.citationMerger = new CitationMerger("/home/analyst/elsevier_citation_index2");
		this.citationService = new CitationService();
		this.citaitonService = new CitationService();
		this.articleService = new ArticleService();
		this.recallGen = new RecallSampleGenerator();
	}
	
	/**
	 * constructor
	 * @param fileRoot
	 */
	public SurveyAnalysis(String fileRoot) {
	}

	/**
	 * FileWriter without an append flag truncates, so each call starts both files empty.
	 */
	public void initWriters() throws IOException {
		this.debugWriter = new FileWriter("/home/analyst/debug.txt");
		this.reportWriter = new FileWriter("/home/analyst/survey_report.tsv");
	}
	
	/**
	 * The null checks let this run even when initWriters never ran or failed partway.
	 */
	public void closeWriters() throws IOException {
		if(this.debugWriter != null)
			this.debugWriter.close();
		if(this.reportWriter != null)
			this.reportWriter.close();
	}
	
	/**
	 * Kappa is computed only over keys both annotators listed; duplicates within one key file
	 * collapse in the sets.
	 */
	public void getAgreement(String anno1, String anno2) throws IOException {
		List<String> keys1 = loadIdStrings(anno1);
		List<String> keys2 = loadIdStrings(anno2);
		
		Set<String> keySet1 = new HashSet<String>(keys1);
		Set<String> keySet2 = new HashSet<String>(keys2);
		
		// get overlap
		Set<String> citartOverlap = new HashSet<String>();
		Set<String> elspmOverlap  = new HashSet<String>();
		Set<String> citcitOverlap = new HashSet<String>();
		// Types are found by substring (indexOf), not by prefix as in evaluate, and the first
		// matching branch wins if a key holds more than one marker.
		for(String key1 : keySet1) {
			if(keySet2.contains(key1)) {
				if(key1.indexOf(RecallSampleGenerator.CITATION_ARTICLE_ID) != -1) {
					citartOverlap.add(key1);
				} else if(key1.indexOf(RecallSampleGenerator.ELSEVIER_MEDLINE_ID) != -1) {
					elspmOverlap.add(key1);
				} else if(key1.indexOf(RecallSampleGenerator.CIATION_CITATION_ID) != -1) {
					citcitOverlap.add(key1);
				}
			}
		}
		
		// load checkmap
		HashMap<String, Set<String>> checkMap2 = null;
		// Each annotator's own url file gives the ids they marked for each key.
		HashMap<String, Set<String>> checkMap1 = parseResultLongURL(FILE_ROOT + anno1 + "url.txt");
		checkMap2 = parseResultLongURL(FILE_ROOT + anno2 + "url.txt");
				
		// cal kappa for each type
		float citArtAgree = calAgreement(citartOverlap, checkMap1, checkMap2);
		LOGGER.info("citArtAgree=" + citArtAgree);
		LOGGER.info("----");
		float elspmAgree = calAgreement(elspmOverlap, checkMap1, checkMap2);
		LOGGER.info("elspmAgree=" + elspmAgree);
		LOGGER.info("---");
		float citcitAgree = calAgreement(citcitOverlap, checkMap1, checkMap2);
		LOGGER.info("citcitAgre=" + citcitAgree);
	}
	
	/**
	 * calculate the agreement for the overlap by checkMap1 checkMap2
	 * 
	 * @param overlap
	 * @param checkMap1
	 * @param checkMap2
	 * @return
	 */
	public float calAgreement(Set<String> overlap, HashMap<String, Set<String>> checkMap1, HashMap<String, Set<String>> checkMap2) {
		// Builds a 2x2 table in which pairs of marked ids are counted per id, but a key neither
		// annotator marked counts once as nono. Example: annotator 1 marks {a,b} and annotator 2
		// marks {b,c} for one key, and another key is unmarked by both. That gives yesyes 1, yesno
		// 1, noyes 1 and nono 1, so every p is 0.25, p0 = 0.5 and pe = 0.5, giving kappa 0.
		int yesyes = 0;
		int yesno = 0;
		int noyes = 0;
		int	nono = 0;
		
		for(String key : overlap) {
			Set<String> check1 = checkMap1.get(key);
			Set<String> check2 = checkMap2.get(key);
			
			if(check1 == null && check2 == null)
				nono++;
			else if(check1 == null && check2 != null)
				noyes += check2.size();
			else if(check1 != null && check2 == null)
				yesno += check1.size();
			else {
				Set<String> inter = getOverlap(check1, check2);
				yesyes += inter.size();
				yesno += check1.size() - inter.size();
				noyes += check2.size() - inter.size();
			}
		}
		
		// An empty overlap gives total 0, so every ratio is NaN (0/0 in float) and NaN is
		// returned.
		int total = yesyes + yesno + noyes + nono;
		float p11 = yesyes * 1.0f / total;
		// When every tally is yesyes, pe is 1 and the kappa formula would divide by zero, so full
		// agreement returns 1 directly.
		if(p11 == 1.0f)
			return 1.0f;
		else {
			float p12 = noyes * 1.0f / total;
			float p21 = yesno * 1.0f / total;
			float p22 = nono * 1.0f / total;
			LOGGER.info("p11=" + p11 + "\tp12=" + p12 + "\t" + "p21=" + p21 + "\t" + "p22=" + p22);
			float p0 = p11 + p22;
			// Expected chance agreement: annotator 1 says yes at rate p11+p21 and annotator 2 at
			// p11+p12. The second product pairs their no rates.
			float pe = (p11 + p21) * (p11 + p12) + (p21 + p22) * (p12 + p22);
			float kappa = (p0 - pe) * 1.0f / (1 - pe);
			System.out.println("p0=" + p0 + "\tpe=" + pe);
			return kappa;
		}
	}
	
	/**
	 * extract the overlapped Strings from the sets
	 * 
	 * @param list1
	 * @param list2
	 * @return
	 */
	private Set<String> getOverlap(Set<String> list1, Set<String> list2) {
		// Cost is one hash lookup per element of list1; the result is a new set, so neither input
		// is changed.
		Set<String> overlap = new HashSet<String>();
		for(String s : list1) {
			if(list2.contains(s)) {
				overlap.add(s);
			}
		}
		return overlap;
	}
	
	/**
	 * evaluate the annotation with the key
	 * @throws IOException 
	 * @throws ParseException 
	 * @throws SQLException 
	 * @throws NumberFormatException 
	 */
	public void doEvaluation() throws NumberFormatException, SQLException, IOException, ParseException {
		LOGGER.info("task start.");
		// Fixed annotator names; each selects both a key file and a url file under FILE_ROOT.
		String[] names = {"1","2","3","5","6","7","8"};
		
		// overall
		ScoreEntity overall = new ScoreEntity();
		reportWriter.append(overall.getHeader()).append('\n');
		
		for(String name : names) {
			ScoreEntity score = new ScoreEntity();
			// The name serves as the key-file user and the url path as the gold file.
			evaluate(name, FILE_ROOT + name + "url.txt", score);
			
			overall.citartSys += score.citartSys;
			overall.citartGold += score.citartGold;
			overall.elspmSys += score.elspmSys;
			overall.elspmGold += score.elspmGold;
			overall.citcitSys += score.citcitSys;
			overall.citcitGold += score.citcitGold;
			
			System.out.println(score.toString());
			
			// write to report
			reportWriter.append(name).append('\t');
			reportWriter.append(score.toString()).append('\n');
		}
		
		// These getters store each ratio in the field that toString prints. A gold total of zero
		// yields NaN here.
		overall.getCitartPrec();
		overall.getElspmPrec();
		overall.getCitcitRecall();
		
		LOGGER.info("---\nOverall:\n" + overall.toString());
		
		// write to writer
		reportWriter.append("Overall\t").append(overall.toString()).append('\n');
	}
	
	/**
	 * evaluate precision and recall
	 * @throws IOException 
	 * @throws ParseException 
	 * @throws SQLException 
	 * @throws NumberFormatException 
	 */
	public void doEvaluationForPrecAndRecall() throws NumberFormatException, SQLException, IOException, ParseException {
		LOGGER.info("task start.");
		String[] names = {"1","2","3","5","6","7","8"};
		
		// overall
		ScoreEntity overall = new ScoreEntity();
		
		// Same loop as doEvaluation, but it reports the per-type Counters instead of the sys/gold
		// ratios.
		for(String name : names) {
			ScoreEntity score = new ScoreEntity();
			evaluate(name, FILE_ROOT + name + "url.txt", score);
			
			LOGGER.info("citart: " + score.citartCounter.toString());
			LOGGER.info("elspm: " + score.elspmCounter.toString());
			LOGGER.info("citcit: " + score.citcitCounter.toString());
			
			// write to report
			reportWriter.append("citart: " + score.citartCounter.toString()).append("\n");
			reportWriter.append("elspm: " + score.elspmCounter.toString()).append("\n");
			reportWriter.append("citcit: " + score.citcitCounter.toString()).append("\n");
			
			// sum up
			overall.citartCounter.addAll(score.citartCounter);
			overall.elspmCounter.addAll(score.elspmCounter);
			overall.citcitCounter.addAll(score.citcitCounter);
		}

		// print overall
		LOGGER.info("Overall\ncitart: prec=" + overall.citartCounter.getPrec() + "\t" + overall.citartCounter.getRecall());
		LOGGER.info("Overall\nelspm: prec=" + overall.elspmCounter.getPrec() + "\t" + overall.elspmCounter.getRecall());
		LOGGER.info("Overall\ncitcit: prec=" + overall.citcitCounter.getPrec() + "\t" + overall.citcitCounter.getRecall());
		
		// write to writer
		reportWriter.append("overall-citart: " + overall.citartCounter.toString()).append("\n");
		reportWriter.append("overall-elspm: " + overall.elspmCounter.toString()).append("\n");
		reportWriter.append("overall-citcit: " + overall.citcitCounter.toString()).append("\n");
		
		LOGGER.info("Task done.");
	}
	
	/**
	 * evaluate the keyPath and fill the score entity
	 * @param keyPath
	 * @param resultPath
	 * @param score
	 * @throws IOException 
	 * @throws ParseException 
	 * @throws SQLException 
	 * @throws NumberFormatException 
	 */
	public void evaluate(String keyPath, String resultPath, ScoreEntity score) throws NumberFormatException, SQLException, IOException, ParseException {
		// get system result
		LOGGER.info(keyPath);
		this.debugWriter.append(keyPath).append('\n');
		// Keys are the full tagged ids, the same form the url file uses, so the two maps can be
		// matched directly.
		HashMap<String, Set<String>> sysResult = getSystemResult(keyPath);
		
		// get checked result
		HashMap<String, Set<String>> checkMap = parseResultLongURL(resultPath);

		// get overlap
		Set<String> keys = sysResult.keySet();
		// Keys with no gold entry are skipped before any counting, so they add neither misses nor
		// false hits.
		for(String key : keys) {
			this.debugWriter.append("=== checking entity:" + key + " ===");
			
			Set<String> sys = sysResult.get(key);
			this.debugWriter.append("[SYS]\n" + sys.toString()).append("\n");
			Set<String> gold = checkMap.get(key);
			if(gold == null) {
				LOGGER.info("gold is null for " + keyPath + ", and sys.size=" + sys.size());
				this.debugWriter.append("gold is null for " + key + ", and sys.size=" + sys.size()).append('\n');;
				continue;
			}
			
			this.debugWriter.append("[GOLD]\n" + gold.toString()).append("\n");
			
			this.debugWriter.append("sysSize:").append(String.valueOf(sys.size())).append('\t').append("goldSys:").append(String.valueOf(gold.size())).append('\n');
			
			// Example: gold {1,2} and sys {2,3} add 2 to citartGold. Id 2 is a TP and adds 1 to
			// citartSys, id 1 is an FN, and id 3 is an FP.
			if(key.startsWith(RecallSampleGenerator.CITATION_ARTICLE_ID)) {
				score.citartGold += gold.size();
				// Each gold id found in the system set counts as a TP and a system hit, otherwise as
				// an FN. Each system id missing from gold counts as an FP.
				for (String g : gold) {
					if(sys.contains(g)) {
						score.citartSys++;
						score.citartCounter.addToTp(1);
					} else {
						score.citartCounter.addToFn(1);
						this.debugWriter.append("CITART FN GOLD:" + g + "\n");;
					}
				}
				for(String s : sys) {
					if(!gold.contains(s)) {
						score.citartCounter.addToFp(1);
						this.debugWriter.append("CITART FP GOLD:" + s + "\n");
					}
				}
				int tn = sys.size() - score.citartCounter.getTp() - score.citartCounter.getFn() - score.citartCounter.getFp();
				score.citartCounter.setTn(tn);
			} else if(key.startsWith(RecallSampleGenerator.ELSEVIER_MEDLINE_ID)) {
				score.elspmGold += gold.size();
				for (String g : gold) {
					if(sys.contains(g)) {
						score.elspmSys++;
						score.elspmCounter.addToTp(1);
					} else {
						score.elspmCounter.addToFn(1);
						this.debugWriter.append("ELSPM FN GOLD:" + g + "\n");;
					}
				}
				for(String s : sys) {
					if(!gold.contains(s)) {
						score.elspmCounter.addToFp(1);
						this.debugWriter.append("ELSPM FP SYS:" + s + "\n");
					}
				}
				int tn = sys.size() - score.elspmCounter.getTp() - score.elspmCounter.getFn() - score.elspmCounter.getFp();
				score.elspmCounter.setTn(tn);
			} else if(key.startsWith(RecallSampleGenerator.CIATION_CITATION_ID)) {
				// Gold citation ids are widened to all their equivalent citations before
				// comparison. Each gold value must parse as a long, and citcitGold counts the
				// widened set.
				gold = expendCitcitGold(gold);
				score.citcitGold += gold.size();
				for (String g : gold) {
					if(sys.contains(g)) {
						score.citcitSys++;
						score.citcitCounter.addToTp(1);
					} else {
						score.citcitCounter.addToFn(1);
						this.debugWriter.append("CITCIT FN - gold:" + g + "\n");;
					}
				}
				for(String s : sys) {
					if(!gold.contains(s)) {
						score.citcitCounter.addToFp(1);
						this.debugWriter.append("CITCIT FP - sys:" + s + "\n");
					}
				}
				int tn = sys.size() - score.citcitCounter.getTp() - score.citcitCounter.getFn() - score.citcitCounter.getFp();
				score.citcitCounter.setTn(tn);
			}
		}
	}
	
	/**
	 * parse the result file which has long url
	 * 
	 * @param resultPath
	 * @return
	 * @throws IOException 
	 */
	public HashMap<String, Set<String>> parseResultLongURL(String resultPath) throws IOException {
		// Each line is split on '&' and each piece on '='; only the first two fields are used. For
		// example, "k=1&k=2" on one line gives k -> {1,2}, and repeated pairs collapse in the set.
		FileInputStream fstream = new FileInputStream(resultPath);
		// Get the object of DataInputStream
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		HashMap<String, Set<String>> checkMap = new HashMap<String, Set<String>>();
		String strLine;
		try {
			// Read File Line By Line
			while ((strLine = br.readLine()) != null)   {
				String[] pairs = strLine.split("&");
				for(String p: pairs) {
					String[] fields = p.split("=");
					// A blank line or a pair without '=' holds no id to add.
					if(fields.length < 2)
						continue;
					addPair(fields,checkMap);
				}
			}
		} finally {
			// Closing the reader also closes the wrapped streams.
			br.close();
		}
		
		return checkMap;
	}
	
	/**
	 * get the equivilent citation from all the citations
	 * @param citationId
	 * @return
	 * @throws IOException 
	 * @throws ParseException 
	 * @throws SQLException 
	 */
	public List<Long> getCorrectSys(long citationId) throws SQLException, IOException, ParseException {
		// Collects ids of citations, or their network roots, that compare equal to the target
		// citation and are not the target itself.
		Citation citation = this.citaitonService.getCitationByCitationId(citationId);
		List<Citation> citations = this.recallGen.getRecallFromCitationIndex(citation, true, true);
		List<Long> ids = new ArrayList<Long>();
		List<Citation> result = new ArrayList<Citation>();
		Set<Long> idResult = new HashSet<Long>();
		
		for(Citation c :citations) {
			long root = this.citationNetworkService.getRootByCitationId(c.getCitationId());
			// ids holds both roots and candidate ids. A later candidate sharing an earlier root,
			// or already seen as a root, is skipped. Candidates with no root (-1) are skipped too.
			if(root != -1 && !ids.contains(root) && !ids.contains(c.getCitationId())) {
				// -- in case two citation point to the same root
				ids.add(root);
				ids.add(c.getCitationId());
				// A missing title skips both comparisons, but the root and candidate stay recorded
				// in ids, so they are not tried again.
				if(citation.getTitle() == null || c.getTitle() == null)
					continue;
				
				// -- if the citation is not the target citation
				if(c.getCitationId() != citationId) {
					MappingStatus status = new MappingStatus();
					CitationArticleComparison.isCitationAndCitationEqual(c, citation, status);
					if(status.isEqual()) {
						result.add(c);
						idResult.add(c.getCitationId());
					}
				}
				
				Citation rootCitation = this.citationService.getCitationByCitationId(root);
				if(rootCitation.getCitationId() != citationId) {
					// -- if the root is not the target citation
					MappingStatus status = new MappingStatus();
					CitationArticleComparison.isCitationAndCitationEqual(rootCitation, citation, status);
					if(status.isEqual()) {
						result.add(rootCitation);
						idResult.add(root);
					}
				}
			}
		}
		// Only the deduplicated id set is returned; result is not returned.
		return new ArrayList<Long>(idResult);
	}
	
	/**
	 * expend citcit gold into correct sets
	 * @param goldIds
	 * @return
	 * @throws SQLException 
	 */
	public Set<String> expendCitcitGold(Set<String> goldIds) throws SQLException {
		// Each gold id must parse as a long. The result is the union of every gold id's equivalent
		// set, and empty input gives an empty set.
		Set<String> expended = new HashSet<String>();
		for(String goldId : goldIds) {
			Set<Long> ids = this.citationNetworkService.getAllEquavilentCitationsForCitation(Long.parseLong(goldId));
			for(long id : ids) {
				expended.add(String.valueOf(id));
			}
		}
		return expended;
	}
	
	
	/**
	 * load id list from file
	 * @param user
	 * @return
	 */
	public static List<String> loadIdStrings(String user) throws IOException {
		// Static, so it reads FILE_ROOT directly; only the first column of each record is kept.
		List<String> ids = new ArrayList<String>();
		CsvReader csv = new CsvReader(FILE_ROOT + user + "key.txt");
		try {
			while (csv.readRecord()) {
				ids.add(csv.get(0));
			}
		} finally {
			csv.close();
		}
		
		return ids;
	}
	
	/**
	 * get the system result
	 * 
	 * @param keyPath
	 * @return map<id, correspondingId>
	 * @throws IOException 
	 * @throws ParseException 
	 * @throws SQLException 
	 * @throws NumberFormatException 
	 */
	public HashMap<String, Set<String>> getSystemResult(String keyPath) throws NumberFormatException, SQLException, IOException, ParseException {
		// Ids with no digits, or whose lookup finds nothing (-1) or no equal citations, never
		// become keys. evaluate therefore does not score them.
		List<String> ids = loadIdStrings(keyPath);
		HashMap<String, Set<String>> resultMap = new HashMap<String, Set<String>>();
		for(String id : ids) {
			String pureId = getIdStr(id);
			LOGGER.info("Getting sys for id:" + pureId + "(" + id + ")");
			if(pureId == null)
				continue;
			
			if(id.startsWith(RecallSampleGenerator.CITATION_ARTICLE_ID)) {
				int articleId = this.citationNetworkService.getArticleIdByInciteCitationId(Long.parseLong(pureId));
				if(articleId != -1) {
					String articleIdStr = String.valueOf(articleId);					
					addPair(new String[]{id, articleIdStr}, resultMap);
				}
			} else if(id.startsWith(RecallSampleGenerator.ELSEVIER_MEDLINE_ID)) {
				// The numeric part must fit an int here, unlike the long parses of the other
				// branches.
				long pmid = this.citationNetworkService.getPMIDByArticleId(Integer.parseInt(pureId));
				if(pmid != -1) {
					String pmidStr = String.valueOf(pmid);
					addPair(new String[]{id, pmidStr}, resultMap);
				}
			} else if(id.startsWith(RecallSampleGenerator.CIATION_CITATION_ID)) {
				LOGGER.info("Getting equ citations ...");
				// Equal citations come from getCorrectSys, which queries the recall generator and
				// the network per id, so this branch is the costly one.
				Set<Long> equsCorr = new HashSet<Long>(getCorrectSys(Long.parseLong(pureId)));
				LOGGER.info("equsCorr:" + equsCorr.size());
				for(long eq : equsCorr) {
					String eqIdStr = String.valueOf(eq);
					addPair(new String[]{id, eqIdStr}, resultMap);
				}
				LOGGER.info("Got equ citations ...");
			}
				
		}
		
		return resultMap;
	}

	/**
	 * get the id number out of the id from the survey
	 * 
	 * @param s
	 * @return
	 */
	private String getIdStr(String s) {
		// Returns the first run of digits, e.g. "X12Y34" gives "12", or null when the string has
		// no digit.
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(s);
	    if(m.find())
	    	return m.group();
	    else
	    	return null;
	}


	/**
	 * add pair to map
	 * 
	 * @param pair
	 * @param map
	 */
	private void addPair(String[] pair, HashMap<String, Set<String>> map) {
		// Only pair[0] (key) and pair[1] (value) are read. A new set is created on a key's first
		// use, and values collect across calls.
		Set<String> list = map.get(pair[0]);
		if(list == null)
			list = new HashSet<String>();
		
		list.add(pair[1]);
		map.put(pair[0], list);
	}
	
	
	/**
	 * entity to hold the result
	 *
	 */
	class ScoreEntity {
		/**
		 * The ...Sys counts are gold ids the system also found, so they never exceed the matching
		 * ...Gold totals.
		 */
		int citartSys = 0;
		int citartGold = 0;
		Counter citartCounter = new Counter();
		
		int elspmSys = 0;
		int elspmGold = 0;
		Counter elspmCounter = new Counter();
		
		int citcitSys = 0;
		int citcitGold = 0;
		Counter citcitCounter = new Counter();
		
		float citartPrec = 0.0f;
		float elspmPrec = 0.0f;
		float citcitRecall = 0.0f;

		
		/**
		 * Example: citartSys 3 and citartGold 4 give 0.75. With citartGold 0 the result is NaN,
		 * since Sys is then 0 too.
		 */
		public float getCitartPrec() {
			citartPrec = (citartSys * 1.0f / citartGold);
			return citartPrec;
		}
		
		
		public float getElspmPrec() {
			elspmPrec = (elspmSys * 1.0f / elspmGold);
			return elspmPrec;
		}
		
		public float getCitcitRecall() {
			citcitRecall = (citcitSys * 1.0f / citcitGold);
			return citcitRecall;
		}
		
		@Override
		public String toString() {
			// Six tab-separated fields, sys/gold then ratio for each type, in the column order of
			// getHeader after its Annotator column.
			StringBuffer sb = new StringBuffer();
			sb.append(citartSys).append('/').append(citartGold).append('\t').append(citartPrec).append('\t');
			sb.append(elspmSys).append('/').append(elspmGold).append('\t').append(elspmPrec).append('\t');
			sb.append(citcitSys).append('/').append(citcitGold).append('\t').append(citcitRecall);
			
			
			
			return sb.toString();
		}
		
		public String getHeader() {
			StringBuffer sb = new StringBuffer();
			sb.append("Annotator").append('\t');
			sb.append("C-A sys/gold").append('\t');
			sb.append("C-A prec").append('\t');
			sb.append("E-M sys/gold").append('\t');
			sb.append("E-M prec").append('\t');
			sb.append("C-C sys/gold").append('\t');
			sb.append("C-C recall");
			return sb.toString();
		}
	}
	
	/**
	 * main
	 * @param args
	 */
	public static void main(String[] args) {
		SurveyAnalysis analysis = null;
		try {
			// If the constructor throws, analysis stays null and the finally block has no writers
			// to close.
			analysis = new SurveyAnalysis();
			analysis.initWriters();
			// Only the precision/recall evaluation runs from here.
			analysis.doEvaluationForPrecAndRecall();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// A failed evaluation still closes the writers, so what was written reaches the files.
			if(analysis != null) {
				try {
					analysis.closeWriters();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	

}
