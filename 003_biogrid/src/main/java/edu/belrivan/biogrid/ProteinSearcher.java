/*
 * Looks up proteins in the Lucene index at Indexer.DEFULT_PATH and maps each hit to a ProteinInfo.
 * The constructor opens the index read-only and builds the parser and searcher once. getProteins
 * can then be called repeatedly, and close releases both.
 */
package edu.belrivan.biogrid;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.NIOFSDirectory;
import org.apache.lucene.util.Version;

public class ProteinSearcher {
	protected QueryParser parser;
	private IndexSearcher searcher;
	private IndexReader reader;
	private int numDocs=0;
	public static int NUM_OF_SEARCH_RESTURN = 500;
	public ProteinSearcher() throws IOException{
		// Query terms with no field name search Indexer.SRC_SYMBOL.
		parser = new QueryParser(Version.LUCENE_35,Indexer.SRC_SYMBOL,
				new StandardAnalyzer(Version.LUCENE_35));
	
    	NIOFSDirectory directory = new NIOFSDirectory(new File(Indexer.DEFULT_PATH));
		reader = IndexReader.open(directory,true);
		searcher=new IndexSearcher(reader);
		numDocs = reader.numDocs();	
	}
	public List<ProteinInfo>getProteins(String queryStr) throws IOException, ParseException{
		Query query = parser.parse(queryStr);
		// Only the top NUM_OF_SEARCH_RESTURN hits are read, and since the field is static the
		// limit is shared by all instances. No hits gives an empty list, not null.
		TopDocs hits = searcher.search(query, NUM_OF_SEARCH_RESTURN);
		ScoreDoc[] docs = hits.scoreDocs;
		List<ProteinInfo> proteinList = new ArrayList<ProteinInfo>();
		if(docs!=null && docs.length>0){
			ProteinInfo protein;
			Document hitDoc;
			for(int i=0;i<docs.length;i++){
				protein = new ProteinInfo();
				hitDoc = searcher.getIndexReader().document(docs[i].doc);
				// parseInt throws NumberFormatException if a hit lacks a numeric ID or taxonomy
				// field.
				protein.BioGridId= Integer.parseInt(hitDoc.get(Indexer.SRC_ID));
				protein.symbols=hitDoc.get(Indexer.SRC_SYMBOL);
				protein.species = hitDoc.get(Indexer.SPECIES);
				protein.taxoId = Integer.parseInt(hitDoc.get(Indexer.TAXO_ID));
				proteinList.add(protein );
			}
			return proteinList;
		}
		else return proteinList;
	}
	 /**
	  * The reader is closed separately because an IndexSearcher built over a passed-in reader does
	  * not close it.
	  */
	 public void close() throws IOException {
		    	if(searcher!=null)
		    		searcher.close();
		    	if(reader!=null)
		    		reader.close();
	 }

}
