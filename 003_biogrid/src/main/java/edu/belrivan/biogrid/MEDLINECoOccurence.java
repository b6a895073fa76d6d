/*
 * Counts MEDLINE index matches for two interactors found by ID, limited to publications before a
 * given year. getCoOccurence reads each interactor's symbols from DatabaseAccess and turns them
 * into cleaned queries. It adds a year cap and optional MeSH and abstract clauses, then asks
 * MedlineSearcherSimple for match numbers and PMIDs. main runs one lookup and prints a Jaccard
 * ratio.
 */
package edu.belrivan.biogrid;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

public class MEDLINECoOccurence {

	private DatabaseAccess databaseAccess;
	private MedlineSearcherSimple medlineSearcher;
	private Logger logger = Logger.getLogger(MEDLINECoOccurence.class);
	/**
	 * Both helpers are built once and reused by every lookup on this object.
	 */
	public MEDLINECoOccurence() throws ClassNotFoundException, SQLException, IOException{
		databaseAccess = new DatabaseAccess();	
		medlineSearcher = new MedlineSearcherSimple(MedlineSearcherSimple.INDEX_PATH);
	}
	/**
	 * Returns null when either interactor has no symbols, so callers must check before reading
	 * counts. The year is exclusive: 2005 gives year:[* TO 2004], which still includes 2004.
	 */
	public Coocurence getCoOccurence(int interactorIDA, int interactorIDB, int year, boolean useFilter) throws SQLException, IOException,  ParseException{
		String symbolsA =databaseAccess.getSymbols(interactorIDA);
		String symbolsB = databaseAccess.getSymbols(interactorIDB);
		logger.info("symbols of "+interactorIDA+": "+symbolsA+"\nsymbols of "+interactorIDB+": "+symbolsB);
		if(symbolsA!=null && symbolsB!=null){
			String queryA = MedlineSearcherSimple.cleanStr(MedlineSearcherSimple.getQueryString(symbolsA));
			String queryB = MedlineSearcherSimple.cleanStr(MedlineSearcherSimple.getQueryString(symbolsB));
			String interQuery = "("+queryA+") AND ("+queryB+") AND year:[* TO "+(year-1)+"]";
			Coocurence occurence = new Coocurence();
			// only count publications from before the given year
			String queryAFull = "("+queryA+") AND year:[* TO "+(year-1)+"]";
			String queryBFull = "("+queryB+") AND year:[* TO "+(year-1)+"]";
			String queryABFull = "("+queryA+" "+queryB+") AND year:[* TO "+(year-1)+"]";
			// The mesh clause is added only when MESH_FILTER is set.
			if(MedlineSearcherSimple.MESH_FILTER!=null){
				queryAFull +=" AND mesh:"+MedlineSearcherSimple.MESH_FILTER;
				queryBFull +=" AND mesh:"+MedlineSearcherSimple.MESH_FILTER;
				queryABFull +=" AND mesh:"+MedlineSearcherSimple.MESH_FILTER;
			}
			// The filter clause from getFilter over the abstract field is added only to the
			// single-interactor queries and queryABFull.
			if(useFilter){
				 String filter =  MedlineSearcherSimple.getFilter("abstract", "OR");
				 queryAFull += " AND ("+filter+")";
				 queryBFull += " AND ("+filter+")";
				 queryABFull+= " AND ("+filter+")";
			}
			
			occurence.src = medlineSearcher.getMatchNumByQuery(queryAFull);
			occurence.srcFeature = medlineSearcher.getPMIDByQuery(queryAFull);
			
			occurence.dest = medlineSearcher.getMatchNumByQuery(queryBFull);
			occurence.destFeature = medlineSearcher.getPMIDByQuery(queryBFull);
			
			occurence.cooccur = medlineSearcher.getMatchNumByQuery(interQuery);
			
			occurence.union = medlineSearcher.getMatchNumByQuery("("+queryA+" "+queryB+") AND year:[* TO "+(year-1)+"]");
			logger.info("\n"+ occurence.toString()+"\n");
			return occurence;
		}
		else return null;
	}
	
	/**
	 * Splits on runs of whitespace, dots, commas and semicolons and keeps tokens longer than one
	 * character. For example, "BRCA1, p53; A" gives [BRCA1, p53], and an empty token from a
	 * leading delimiter is dropped the same way.
	 */
	public static List<String>parseConcatedString(String text){
		List<String> list = new ArrayList<String>();
		String[] fields = text.split("[\\s.,;]+");
		for(String field: fields){
			if(field.length()>1)
			list.add(field);
		}
		return list;
	}
	
	public MedlineSearcherSimple getMedlineSearcher(){
	
		return medlineSearcher;
	}
	public static void main(String[] args) throws ClassNotFoundException, SQLException, IOException,NumberFormatException, ParseException {
		if(args.length!=5){
			System.out.println("--interactorID_A --interactorID_B --return --year --useFilter");
			return ;
		}		
		// The limit is static on MedlineSearcherSimple, so it is set before the searcher is built
		// and applies to every search in this run.
		MedlineSearcherSimple.NUM_OF_SEARCH_RESTURN = Integer.parseInt(args[2]);
		MEDLINECoOccurence occurence = new MEDLINECoOccurence();
		Coocurence occr = occurence.getCoOccurence(Integer.parseInt(args[0]),Integer.parseInt(args[1]),Integer.parseInt(args[3]),Boolean.parseBoolean(args[4]));
		if(occr==null){
			System.out.println("No symbols for interactor "+args[0]+" or "+args[1]);
			return;
		}
		System.out.println(occr.toString());
		// Both counts are taken as float: cooccur 3 over union 12 prints 0.25.
		float jaccard = (occr.cooccur*1.0f)/(occr.union);
		System.out.println("Jaccard:"+jaccard);
		
		
	}

}
