/*
 * Derives text features for a set of PubMed IDs from one MedlineSearcher opened at the default
 * index path. getTFIDF merges each article's term vectors for TEXT_FIELD and weights the merged
 * counts by the index's IDF. getMeshSet collects lower-cased MeSH tokens.
 */
package edu.belrivan.biogrid;

import edu.raldalor.elsevier.authoranalysis.InterDisipline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.index.TermFreqVector;
import org.apache.lucene.queryParser.ParseException;

import garledor.MedlineSearcher;
import garledor.PMArticle;

public class TextSimilarity {
	/**
	 * Public and static, so changing it switches the field used for TF-IDF in every instance.
	 */
	public static String TEXT_FIELD = "abstract";
	private MedlineSearcher indexAccess ;
	private static Logger logger = Logger.getLogger(TextSimilarity.class);
	
	public TextSimilarity() throws IOException{
		   indexAccess = new MedlineSearcher(MedlineSearcher.defaultMedlineIndexPath);
	}
	
	public Map<String,Float> getTFIDF(Set<String>pmids) throws NumberFormatException, ParseException, IOException{
		List<TermFreqVector[]> termVecList = new ArrayList<TermFreqVector[]>();
		for(String pmidStr:pmids){
			// IDs are trimmed and parsed as longs, and IDs without stored vectors are skipped. If
			// none has vectors, the method returns null rather than an empty map.
			TermFreqVector[] termVecs = indexAccess.getTermVec(Long.parseLong(pmidStr.trim()));	
			if(termVecs!=null){
				termVecList.add(termVecs);
			}
		}
		if(termVecList.size()==0) {
			logger.info("TermVecList.size()==0. There is not content for all these pmids of size "+ pmids.size());
			return null;
		}

		List<Map<String,TermFreqVector>> mapList = new ArrayList<Map<String,TermFreqVector>>(); 
		for(int i=0;i<termVecList.size();i++){
			TermFreqVector[] termVecs = termVecList.get(i);
			Map<String,TermFreqVector> fieldMap = new HashMap<String, TermFreqVector>();
			for(TermFreqVector vec:termVecs){
				fieldMap.put(vec.getField(), vec);
			}
			mapList.add(fieldMap);
		}

		Map<String,Integer> tfMap = InterDisipline.mergeTermVectors(mapList, TEXT_FIELD);		
		Map<String,Float> idfMap = indexAccess.getIDFForField(tfMap.keySet(),TEXT_FIELD);
		return InterDisipline.getTFIDFMap(tfMap, idfMap);
	}
	
    public  Set<String> getMeshSet(Set<String>pmids) throws NumberFormatException, ParseException, IOException{
    	Set<String> meshSet = new HashSet<String>();
    	for(String pmid:pmids){
    		// IDs are not trimmed here, so surrounding spaces throw NumberFormatException.
    		// Articles that are not found are skipped.
    		PMArticle article = indexAccess.getPMArticleByPMID(Long.parseLong(pmid), false);  
    		if(article==null ) continue;
    		String meshStr = article.getMeshs();		
    		List<String> meshs = MedlineSearcher.parseMeshs(meshStr);
    		for(String mesh:meshs){
    			// For example, "Nerve Tissue" adds "nerve" and "tissue", and tokens repeated
    			// across articles collapse in the set.
    			String[] tokens = mesh.toLowerCase().split("\\s+");
    	    	for(String token:tokens){
    	    		meshSet.add(token);
    	    	}
	    	}  		
    	}
		
    	return meshSet;
	}
	public static void main(String [] args){
	
	}
 
	
 
}
