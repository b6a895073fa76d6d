/*
 * Opens the Lucene index at ElsevierIndexer.INDEX_PATH read-only in the constructor. All methods
 * share that one reader, its searcher and a query parser over the content field. searchIndex turns
 * hits into article id strings. getTermVec finds one article's document and returns its term
 * vectors. The IDF methods score terms from docFreq counts and the document count recorded when
 * the index was opened.
 */
package edu.raldalor.elsevier.utils;

import edu.raldalor.elsevier.CitationNetworkService;
import edu.raldalor.elsevier.indexer.ElsevierIndexer;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermFreqVector;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.DefaultSimilarity;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.NIOFSDirectory;
import org.apache.lucene.util.Version;

public class IndexAccess {

	private IndexReader reader;

	private IndexSearcher searcher;

	private QueryParser parser;

	/**
	 * Document count taken when the reader opens; every idf call divides by it.
	 */
	private int numDocs = 0;

	public int NUM_OF_SEARCH_RESTURN = 20000;

	private CitationNetworkService citationNetworkService;

	public IndexAccess() throws IOException, ClassNotFoundException,
			SQLException {
		NIOFSDirectory directory = new NIOFSDirectory(
				new File(ElsevierIndexer.INDEX_PATH));
		this.reader = IndexReader.open(directory, true);
		this.numDocs = this.reader.numDocs();
		this.searcher = new IndexSearcher(this.reader);
		this.parser = new QueryParser(Version.LUCENE_35,
				"content", new StandardAnalyzer(
						Version.LUCENE_35));

		this.citationNetworkService = new CitationNetworkService();
	}


	public List<String> searchIndex(Query query, int numOfReturn)
			throws IOException, NumberFormatException, SQLException {

		// Returns at most numOfReturn hits, best score first. Documents without the article id
		// field are skipped, so the list can be shorter than the hit count.
		TopDocs hits = this.searcher.search(query, numOfReturn);
		ScoreDoc[] docs = hits.scoreDocs;
		List<String> articleIdList = new ArrayList<String>();
		if (docs != null) {
			for (int i = 0; i < docs.length; i++) {
				Document document = this.searcher.getIndexReader().document(
						docs[i].doc);
				String articleIdStr = document
						.get(ElsevierIndexer.ARTICLE_ID_FIELD);
				if (articleIdStr != null) {
					articleIdList.add(articleIdStr);
				}
			}
			return articleIdList;
		} else {
			return articleIdList;
		}
	}

	public TermFreqVector[] getTermVec(int articleId) throws ParseException,
			IOException {
		String queryStr = "article_id:" + articleId;
		// The id goes through the StandardAnalyzer-backed parser on the article_id field, and
		// search is capped at one hit, so docs.length is 0 or 1.
		Query query = this.parser.parse(queryStr);
		TopDocs topDocs = this.searcher.search(query, 1);

		ScoreDoc[] docs = topDocs.scoreDocs;
		TermFreqVector[] termFreqs = null;
		// Stays null when no document matches. It is also null when the matched document stored no
		// term vectors, so callers must check for null before passing the result to getIDFForAll.
		if (docs.length == 1)
			termFreqs = this.reader.getTermFreqVectors(docs[0].doc);

		return termFreqs;
	}

	public List<float[]> getIDFForAll(TermFreqVector[] vecs) throws IOException {
		List<float[]> idfList = new ArrayList<float[]>();

		for (TermFreqVector vec : vecs) {
			String[] terms = vec.getTerms();
			String field = vec.getField();
			float[] idfs = new float[terms.length];
			for (int i = 0; i < terms.length; i++) {
				// DefaultSimilarity gives 1 + ln(numDocs / (docFreq + 1)). For example, 1000
				// documents and docFreq 9 give 1 + ln 100 ≈ 5.61, and a term missing from the
				// field gives 1 + ln 1000 ≈ 7.91.
				float idf = DefaultSimilarity.getDefault().idf(
						this.reader.docFreq(new Term(field, terms[i])),
						this.numDocs);
				// Entry i of each array lines up with term i of the same vector, and the arrays
				// follow the order of vecs.
				idfs[i] = idf;
			}
			idfList.add(idfs);
		}

		return idfList;
	}

	public float[] getIDFForField(String[] terms, String field)
			throws IOException {

		float[] idfs = new float[terms.length];
		for (int i = 0; i < terms.length; i++) {
			float idf = DefaultSimilarity.getDefault().idf(
					this.reader.docFreq(new Term(field, terms[i])),
					this.numDocs);
			idfs[i] = idf;
		}

		return idfs;
	}

	public Map<String, Float> getIDFForField(Set<String> terms,
			String field) throws IOException {
		Map<String, Float> idfMap = new HashMap<String, Float>();
		// The result is keyed by term, so unlike the array form it carries no order.
		for (String term:terms){
			float idf = DefaultSimilarity.getDefault().idf(
					this.reader.docFreq(new Term(field, term)),
					this.numDocs);
			idfMap.put(term, idf);
		}
		return idfMap;
	}


	public int getNumDocs() {
		return this.numDocs;
	}

	public IndexReader getReader() {
		return this.reader;
	}

	public static void main(String[] args) {
	}
}
