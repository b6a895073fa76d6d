package edu.belrivan.biogrid;

import edu.belrivan.biogrid.utils.OrganismTool;
import edu.raldalor.elsevier.authoranalysis.InterDisipline;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

import garledor.MedlineSearcher;

/**
 * Builds one Feature per interactor pair from the interaction graph and MEDLINE co-occurrence, and
 * writes them as CSV lines.
 */
public class FeatureExtractor {
	private DatabaseAccess databaseAccess;
	private TextSimilarity textSimilarity;
	private MEDLINECoOccurence occurence;
	private int beforeYear;

	private Logger logger = Logger.getLogger(FeatureExtractor.class);

	public static boolean USE_SEARCH_FILTER = false;

	/**
	 * 
	 * @param beforeYear
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws IOException
	 */
	public FeatureExtractor(int beforeYear) throws ClassNotFoundException,
			SQLException, IOException {
		databaseAccess = new DatabaseAccess();
		this.beforeYear = beforeYear;
		textSimilarity = new TextSimilarity();
		occurence = new MEDLINECoOccurence();
	}

	/**
	 * Computes all features of a pair: sum of neighbors, number of common
	 * neighbors, Jaccard of neighbors, Adamic-Adar, text similarity (fixed to
	 * 0), MeSH similarity, sum of publications, Jaccard of article
	 * co-occurrence, sum of clustering coefficients and author similarity.
	 * Returns null if no co-occurrence is found.
	 * 
	 * @throws NumberFormatException
	 * @throws SQLException
	 * @throws ParseException
	 */
	public Feature getFeatureForPair(int src, int dest, int year)
			throws SQLException, NumberFormatException, ParseException,
			IOException {
		// This must come before getNeighbors, which filters by this field. The year stays set for
		// later calls.
		this.beforeYear = year;
		Set<Integer> srcNeighbors = getNeighbors(src);
		Set<Integer> destNeighbors = getNeighbors(dest);
		Coocurence occr = occurence.getCoOccurence(src, dest, year,
				USE_SEARCH_FILTER);

		// If occr is not found, stop here.
		if (occr == null) {
			return null;
		}

		Feature feature = new Feature();
		feature.setSrc(src);
		feature.setDest(dest);
		feature.sumNeighbor = srcNeighbors.size() + destNeighbors.size();

		Set<Integer> common = getIntersection(srcNeighbors, destNeighbors);
		Set<Integer> union = getUnion(srcNeighbors, destNeighbors);
		feature.numCommonFriend = common.size();

		// No neighbors on either side gives 0 instead of dividing by zero.
		feature.jaccard = union.size() == 0 ? 0 : (common.size() * 1.0f / union
				.size());

		float sum = 0f;
		for (int id : common) {
			int degree = getNeighbors(id).size();
			// A node with one neighbor would give 1/ln(1), a division by zero, so it is logged and
			// skipped. Example: a common neighbor with 4 neighbors adds 1/ln 4 ≈ 0.72.
			if (degree > 1)
				sum += 1 / Math.log(degree);
			else
				logger.error("Adamic error: node " + id
						+ " of common neighbor " + src + " and " + dest
						+ " has less than 2 neighbors.");
		}

		feature.adamic = sum;
		feature.simText = 0f;

		// getSimMesh adds into its first argument, so fresh sets are passed.
		feature.simMesh = getSimMesh(
				new HashSet(MedlineSearcher.parseMeshs(occr.srcFeature.meshString)),
				new HashSet(MedlineSearcher.parseMeshs(occr.destFeature.meshString)));

		feature.sumPub = occr.src + occr.dest;

		// A zero union gives 0 instead of dividing by zero.
		feature.jaccardArticleCoOccur = occr.union == 0 ? 0
				: (occr.cooccur * 1.0f / occr.union);

		feature.sumClusteringCoef = getClusteringCoef(src)
				+ getClusteringCoef(dest);

		feature.simAuthor = getSimAuthor(MEDLINECoOccurence
				.parseConcatedString(occr.srcFeature.authorString),
				MEDLINECoOccurence
						.parseConcatedString(occr.destFeature.authorString));
		
		return feature;
	}

	/**
	 * Compute cosine similarity between two authors.
	 * 
	 * @param srcAuthors
	 * @param destAuthors
	 * @return
	 * @throws SQLException
	 */
	public float getSimAuthor(List<String> srcAuthors, List<String> destAuthors)
			throws SQLException {
		Set<String> processed = new HashSet<String>();
		int sum = 0;
		// Each distinct shared author is counted once. The processed set keeps repeats in
		// srcAuthors from adding again.
		for (String srcAuthor : srcAuthors) {
			if (processed.contains(srcAuthor))
				continue;
			if (destAuthors.contains(srcAuthor)) {
				int srcFreq = countFreq(srcAuthors, srcAuthor);
				int destFreq = countFreq(destAuthors, srcAuthor);
				sum += srcFreq * destFreq;
				processed.add(srcAuthor);
			}
		}
		// Cosine of the author frequency vectors. Example: [a,a,b] and [a,c] give 2 / (√5 · √2) ≈
		// 0.63. An empty list gives 0 instead of dividing by zero.
		float length = getVectorLength(srcAuthors) * getVectorLength(destAuthors);
		if (length == 0)
			return 0;
		return sum * 1.0f / length;
	}

	/**
	 * Compute the length of a vector given the items.
	 * 
	 * @param list
	 * @return
	 */
	private float getVectorLength(List<String> list) {
		// Square root of the summed squared counts of each distinct item. An empty list gives 0.
		Set<String> set = new HashSet<String>(list);
		int sum = 0;
		for (String ele : set) {
			int freq = 0;
			for (String str : list) {
				if (ele.equals(str))
					freq++;
			}
			sum += freq * freq;
		}
		return (float) Math.sqrt(sum);
	}

	/**
	 * Count the frequency of the one string in the same string set.
	 * 
	 * @param list
	 * @param str
	 * @return
	 */
	private int countFreq(List<String> list, String str) {
		int count = 0;
		for (String ele : list) {
			if (ele.equals(str))
				count++;
		}
		return count;
	}

	/**
	 * Intersection the union of two authors' articles.
	 * 
	 * @param src
	 * @param dest
	 * @return
	 * @throws SQLException
	 */
	public float getArticleCoOccur(int src, int dest) throws SQLException {
		Set<String> srcArticles = databaseAccess.getPMIDs(src, beforeYear);
		Set<String> destArticles = databaseAccess.getPMIDs(dest, beforeYear);

		int count = 0;
		for (String srcPmid : srcArticles) {
			if (destArticles.contains(srcPmid)) {
				/**
				 * Computes how many articles the two authors have coauthored
				 * together.
				 */
				count++;
			}
		}

		/**
		 * Merge two sets together.
		 */
		srcArticles.addAll(destArticles);
		// The count is taken before the merge. Example: {1,2,3} and {2,3,4} share 2 of 4, giving
		// 0.5. Two empty sets give NaN.
		return count * 1.0f / srcArticles.size();
	}

	/**
	 * Get the list of the neighbors.
	 * 
	 * @param id
	 * @return
	 */
	public Set<Integer> getNeighbors(int id) throws SQLException {
		Set<Integer> set = new HashSet<Integer>();
		set.addAll(databaseAccess.getInteractorA(id, beforeYear));
		set.addAll(databaseAccess.getInteractorB(id, beforeYear));
		return set;
	}

	/**
	 * Find the common genes between two nodes.
	 * 
	 * @param src
	 * @param dest
	 * @return
	 */
	public Set<Integer> getIntersection(Set<Integer> src, Set<Integer> dest) {
		Set<Integer> set = new HashSet<Integer>();
		for (int s : src) {
			if (dest.contains(s)) {
				set.add(s);
			}
		}
		return set;
	}

	/**
	 * Computes similarity between text.
	 * 
	 * @param src
	 * @param dest
	 * @return
	 * @throws SQLException
	 * @throws IOException
	 * @throws ParseException
	 * @throws NumberFormatException
	 */
	public float getSimText(int src, int dest) throws SQLException,
			NumberFormatException, ParseException, IOException {
		Set<String> srcPMID = databaseAccess.getPMIDs(src, beforeYear);
		Set<String> destPMID = databaseAccess.getPMIDs(dest, beforeYear);
		Map<String, Float> srcMap = textSimilarity.getTFIDF(srcPMID);
		Map<String, Float> destMap = textSimilarity.getTFIDF(destPMID);
		float cosine = 0f;
		// If either map is null the cosine stays 0.
		if (srcMap != null && destMap != null) {
			cosine = (float) InterDisipline.getCosine(srcMap, destMap);
		}
		return cosine;
	}

	public float getSimMesh(int src, int dest) throws SQLException,
			NumberFormatException, ParseException, IOException {
		Set<String> srcPMID = databaseAccess.getPMIDs(src, beforeYear);
		Set<String> destPMID = databaseAccess.getPMIDs(dest, beforeYear);
		return getSimMesh(textSimilarity.getMeshSet(srcPMID), textSimilarity.getMeshSet(destPMID));
	}

	/**
	 * Jaccard similarity between two sets of MeSH terms. The first set is
	 * merged with the second one.
	 */
	public float getSimMesh(Set<String> srcMeshs, Set<String> destMeshs)
			throws NumberFormatException, ParseException, IOException {
		int count = 0;
		for (String s : srcMeshs) {
			if (destMeshs.contains(s)) {
				/**
				 * Count the common terms.
				 */
				count++;
			}
		}

		/**
		 * Merge two sets together.
		 */
		srcMeshs.addAll(destMeshs);
		// Common terms are counted before the merge. Example: {A,B} and {B,C} give 1/3. Two empty
		// sets give 0.
		if (srcMeshs.size() == 0)
			return 0;
		return count * 1.0f / srcMeshs.size();
	}

	/**
	 * Compute the clustering coefficiency of a node.
	 * 
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	public float getClusteringCoef(int id) throws SQLException {
		// This runs one neighbor lookup, two queries, for every neighbor.
		Set<Integer> neighbors = getNeighbors(id);
		Set<Integer> secondNeighbors = null;
		int count = 0;
		for (int nei : neighbors) {
			secondNeighbors = getNeighbors(nei);
			for (int secondNeighbor : secondNeighbors) {
				// A link between two neighbors is seen from both ends, so it adds 2 to count.
				if (neighbors.contains(secondNeighbor))
					count++;
			}
		}
		float coef = 0;
		// Fewer than two neighbors gives 0.
		if (neighbors.size() > 1)
			coef = count * 1.0f / (neighbors.size() * (neighbors.size() - 1));
		return coef;
	}

	/**
	 * Union two lists of integer.
	 * 
	 * @param src
	 * @param dest
	 * @return
	 */
	public Set<Integer> getUnion(Set<Integer> src, Set<Integer> dest) {
		Set<Integer> set = new HashSet<Integer>();
		set.addAll(src);
		set.addAll(dest);
		return set;
	}

	/**
	 * 
	 * @param path
	 * @param cls
	 * @throws IOException
	 * @throws SQLException
	 */
	public void processPairs(String path, String cls) throws IOException,
			SQLException {
		// Input lines are whitespace-separated: src, dest and, for "pos", the year in the fourth
		// field. Output goes to path + ".feature" as src,dest,features,cls.
		FileInputStream fstream = new FileInputStream(path);
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		int count = 0;
		FileWriter writer = new FileWriter(path + ".feature");
		// getFeatureForPair overwrites beforeYear, so the default year is kept apart.
		int defaultYear = beforeYear;
		try {
			while ((strLine = br.readLine()) != null) {
				String[] fields = strLine.trim().split("\\s+");
				int src = 0;
				int dest = 0;
				int year = defaultYear;
				// Only positive pairs read their own year; others keep the default.
				try {
					// Lines with fewer than two fields or with non-numeric ids are skipped.
					if (fields.length < 2 || fields[0].length() <= 0
							|| fields[1].length() <= 0)
						continue;
					src = Integer.parseInt(fields[0].trim());
					dest = Integer.parseInt(fields[1].trim());

					if (cls.equalsIgnoreCase("pos") && fields.length >= 4
							&& fields[0].length() > 0 && fields[1].length() > 0
							&& fields[3].length() > 0) {
						year = Integer.parseInt(fields[3].trim());
					}
				}
				catch (NumberFormatException e) {
					continue;
				}
				try {

					Feature feature = getFeatureForPair(src, dest, year);

					// Pairs without co-occurrence are left out. SQL and I/O errors propagate and stop
					// the run.
					if (feature != null) {
						writer.append(String.valueOf(src)).append(",")
								.append(String.valueOf(dest)).append(",")
								.append(feature.toString()).append(",").append(cls)
								.append("\n");
						count++;
						if (count % 10 == 0) {
							logger.info(count + " processed.");
						}
					}
				}
				catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} finally {
			writer.close();
			br.close();
		}

		logger.info("Finished processing pairs.");
	}

	/**
	 * 
	 * @throws SQLException
	 */
	public void close() throws SQLException {
		if (databaseAccess != null)
			databaseAccess.close();
	}

	/**
	 * @param args
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws NumberFormatException
	 * @throws ParseException
	 */
	public static void main(String[] args) throws NumberFormatException,
			ClassNotFoundException, SQLException, IOException, ParseException {
		if (args.length < 4) {
			System.out.println("--db-table --path --cls --before-year");
			return;
		}

		/**
		 * Record the time used.
		 */
		long start = System.currentTimeMillis();
		// Both statics must be set before any query or search runs.
		DatabaseAccess.INTERACTION = args[0];
		MedlineSearcherSimple.MESH_FILTER = OrganismTool.getMeSH(args[0]);

		FeatureExtractor extractor = new FeatureExtractor(
				Integer.parseInt(args[3]));

		extractor.processPairs(args[1], args[2]);

		// Whole minutes, truncated.
		long time = (System.currentTimeMillis() - start) / 1000 / 60;
		System.out.println("Task done. Total time used :" + time + " min");

	}

}
