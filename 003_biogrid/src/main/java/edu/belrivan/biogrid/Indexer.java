/*
 * Reads protein IDs from a text file, one per line, and loads each protein's details from
 * DatabaseAccess. Each protein becomes one Lucene document in the fixed directory DEFULT_PATH. The
 * constructor opens the IndexWriter, and runIndexer commits and then closes it. After that the
 * writer cannot be used, so one Indexer runs only once.
 */
package edu.belrivan.biogrid;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.NIOFSDirectory;
import org.apache.lucene.util.Version;

/**
 * Indexes protein information into a Lucene index.
 */
public class Indexer {
	/**
	 * These names are the field keys of the stored documents, and any searcher must query with the
	 * same strings.
	 */
	public static String SRC_ID = "src_id";
	public static String DEST_ID = "dest_id";
	public static String SRC_SYMBOL = "src_symbol";
	public static String DEST_SYMBOL = "dest_symbol";
	public static String REFERENCES = "references";
	public static String DISCRIPTION = "discription";
	public static String SCORE = "score";
	public static String TAXO_ID = "taxonomy_id";
	public static String SPECIES = "species";
	public static String DEFULT_PATH = "/home/researcher/interaction/protein_index";
	
	private DatabaseAccess databaseAccess;
	private IndexWriter writer;
	private Logger logger = Logger.getLogger(Indexer.class);
	
	public Indexer() throws  IOException,
	ClassNotFoundException, SQLException {
		// With the default open mode of IndexWriterConfig, an existing index in this directory is
		// added to rather than replaced.
		NIOFSDirectory directory = new NIOFSDirectory(new File(DEFULT_PATH));
		// StandardAnalyzer splits the ANALYZED fields (symbols, references, species) into tokens.
		// NOT_ANALYZED fields stay as one exact term.
		IndexWriterConfig conf = new IndexWriterConfig(Version.LUCENE_35,
				new StandardAnalyzer(Version.LUCENE_35));
		writer = new IndexWriter(directory, conf);
		databaseAccess = new DatabaseAccess();
	}
	
	/**
	 * 
	 * @param id
	 * @throws SQLException
	 * @throws CorruptIndexException
	 * @throws IOException
	 */
	public void indexProtein(int id) throws SQLException, CorruptIndexException, IOException
	{
		// A protein that yields null writes no document, but the caller still counts its line.
		ProteinInfo protein = databaseAccess.getProteinInfo(id);
		if (protein != null)
		{
			Document doc = new Document();
			// The ID is stored untokenized, so a lookup must use the exact decimal string, e.g.
			// "42".
			doc.add(new Field(SRC_ID, String.valueOf(id),
					Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field(SRC_SYMBOL, protein.symbols, Field.Store.YES,
					Field.Index.ANALYZED));
			doc.add(new Field(REFERENCES, protein.references, Field.Store.YES,
					Field.Index.ANALYZED));
			doc.add(new Field(TAXO_ID, String.valueOf(protein.taxoId), Field.Store.YES,
					Field.Index.NOT_ANALYZED));
			doc.add(new Field(SPECIES, protein.species, Field.Store.YES,
					Field.Index.ANALYZED));
			writer.addDocument(doc);
		}
	}
	
	/**
	 * 
	 * @param path
	 * @throws IOException
	 * @throws NumberFormatException
	 * @throws SQLException
	 */
	public void runIndexer(String path) throws IOException, NumberFormatException, SQLException
	{
		FileInputStream fstream = new FileInputStream(path);
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		int count = 0;
		while ((strLine = br.readLine()) != null) {
			// A blank or non-numeric line throws NumberFormatException and ends the run. Only
			// batches committed before it stay in the index.
			indexProtein(Integer.parseInt(strLine.trim()));
			count++;
			if(count%1000==0)
			{
				logger.info(count + " indexed.");
				writer.commit();
			}
		}
		writer.commit();
		// Closing the writer releases the index lock, so this Indexer cannot add documents
		// afterwards.
		writer.close();
		br.close();
		
		logger.info("Done.");
	}
	
	/**
	 * 
	 * @param args
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public static void main(String[] args) throws IOException, ClassNotFoundException, SQLException
	{
		if (args.length < 1) {
			System.out.println("--path");
			return;
		}
		Indexer indexer = new Indexer();
		indexer.runIndexer(args[0]);
	}

}
