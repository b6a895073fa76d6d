/*
 * Opens a Lucene index read-only and answers two kinds of request: fetch one article by PMID, or
 * search for the top hits of a query built from title words and author surnames. The constructor
 * opens the reader, the searcher and the query parser once, and every later call shares them. PMID
 * lookups all go through getDocByPMID, which parses "pmid:N" and keeps the single best hit. Hits
 * are turned into PMArticle objects by copying their stored fields. The static analyzer tokenizes
 * both parsed and hand-built queries. Call close once, after the last lookup.
 */
package garledor;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermFreqVector;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.DefaultSimilarity;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.NIOFSDirectory;
import org.apache.lucene.util.Version;

/**
 * Read-only Lucene 3.5 access to the Medline index, one document per PMID.
 */
public class MedlineSearcher {

	public static String defaultMedlineIndexPath = "/home/data_user/pubmed_index_20130503/index";

	// field names
	public static String PMID_FIELD = "pmid";
	public static String TITLE_FIELD = "title";
	public static String AUTHORS_FIELD = "authors";
	public static String JOURNAL_FIELD = "journal";
	public static String MESH_FIELD = "mesh";
	public static String ABSTRACT_FIELD = "abstract";

	/**
	 * Upper bound on the hits that getPMArticlesByQuery(BooleanQuery) returns; fewer matches give
	 * a shorter list.
	 */
	public static int NUM_OF_SEARCH_RESTURN = 10;

	/**
	 * Shared by the query parser and addTermClauses, so both lowercase and split text the same
	 * way; StandardAnalyzer also drops its English stop words, so "the" never becomes a clause.
	 */
	private static Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_35);

	private IndexReader reader;

	private IndexSearcher searcher;

	private QueryParser parser;

	/**
	 * Counted once when the index is opened; the reader is read-only, so the count stays fixed and
	 * serves as N in every idf computed by getIDFForField.
	 */
	private int numDocs = 0;

	public MedlineSearcher(String indexPath) throws IOException {
		NIOFSDirectory directory = new NIOFSDirectory(new File(indexPath));
		// The second argument opens the index read-only.
		this.reader = IndexReader.open(directory, true);
		this.numDocs = this.reader.numDocs();
		this.searcher = new IndexSearcher(this.reader);
		// The default field only matters for unqualified terms; getDocByPMID always names the pmid
		// field.
		this.parser = new QueryParser(Version.LUCENE_35, ABSTRACT_FIELD, analyzer);
	}

	/**
	 * Null when the PMID is not in the index. The abstract is read only when loadAbstract is true.
	 */
	public PMArticle getPMArticleByPMID(long pmid, boolean loadAbstract) throws IOException, ParseException {
		int doc = getDocByPMID(pmid);
		if (doc < 0)
			return null;
		return toPMArticle(this.reader.document(doc), loadAbstract);
	}

	/**
	 * Null when the PMID is not in the index or its document has no term vectors.
	 */
	public TermFreqVector[] getTermVec(long pmid) throws IOException, ParseException {
		int doc = getDocByPMID(pmid);
		if (doc < 0)
			return null;
		return this.reader.getTermFreqVectors(doc);
	}

	/**
	 * Each term's idf comes from its document frequency in the given field and the fixed numDocs,
	 * using DefaultSimilarity's 1 + ln(numDocs / (docFreq + 1)). With 4 documents and docFreq 1
	 * that is 1 + ln 2, about 1.693. A term absent from the field gets the largest value, 1 + ln
	 * numDocs.
	 */
	public Map<String, Float> getIDFForField(Set<String> terms, String field) throws IOException {
		Map<String, Float> idfMap = new HashMap<String, Float>();
		for (String term : terms) {
			float idf = DefaultSimilarity.getDefault().idf(
					this.reader.docFreq(new Term(field, term)), this.numDocs);
			idfMap.put(term, idf);
		}
		return idfMap;
	}

	/**
	 * The top NUM_OF_SEARCH_RESTURN hits, in score order, without abstracts.
	 */
	public List<PMArticle> getPMArticlesByQuery(BooleanQuery query) throws IOException {
		// An empty query matches nothing, so the result is an empty list, not null.
		TopDocs hits = this.searcher.search(query, NUM_OF_SEARCH_RESTURN);
		List<PMArticle> articles = new ArrayList<PMArticle>();
		for (ScoreDoc doc : hits.scoreDocs) {
			articles.add(toPMArticle(this.reader.document(doc.doc), false));
		}
		return articles;
	}

	public List<PMArticle> getPMArticlesByQuery(String title, List<articlesdata.citation.Author> authors)
			throws IOException {
		List<String> names = new ArrayList<String>();
		if (authors != null) {
			for (articlesdata.citation.Author author : authors) {
				// Only surnames reach the query; a null authors list leaves a title-only query,
				// and a null surname adds no clause.
				names.add(author.getSurname());
			}
		}
		return getPMArticlesByQuery(getQuery(title, names));
	}

	/**
	 * Title terms and author names as SHOULD clauses on the title and authors fields, analysed as
	 * the index is. Null or empty parts add nothing; clauses stop at BooleanQuery's limit.
	 */
	public static BooleanQuery getQuery(String title, List<String> names) throws IOException {
		BooleanQuery query = new BooleanQuery();
		addTermClauses(query, TITLE_FIELD, title);
		// names must be a list, possibly empty; the overload above always passes one.
		for (String name : names) {
			addTermClauses(query, AUTHORS_FIELD, name);
		}
		return query;
	}

	private static void addTermClauses(BooleanQuery query, String field, String text) throws IOException {
		if (text == null)
			return;
		TokenStream stream = analyzer.tokenStream(field, new StringReader(text));
		CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
		// A TokenStream must be reset before the first incrementToken and ended and closed after
		// the last.
		stream.reset();
		// incrementToken runs before the size check, so once the clause limit is reached the loop
		// stops and the remaining tokens of this text and of any later call are dropped.
		while (stream.incrementToken() && query.clauses().size() < BooleanQuery.getMaxClauseCount()) {
			query.add(new TermQuery(new Term(field, term.toString())), BooleanClause.Occur.SHOULD);
		}
		stream.end();
		stream.close();
	}

	/**
	 * Splits a stored MeSH string into trimmed headings; null gives an empty list. Headings are
	 * joined by ";" in the index, since they contain commas themselves.
	 */
	public static List<String> parseMeshs(String meshs) {
		List<String> list = new ArrayList<String>();
		if (meshs == null)
			return list;
		// "A; B;;" gives [A, B]: pieces are trimmed and empty ones skipped.
		for (String mesh : meshs.split(";")) {
			mesh = mesh.trim();
			if (mesh.length() > 0)
				list.add(mesh);
		}
		return list;
	}

	/**
	 * The searcher is closed before the reader it was built on, and the reader is closed
	 * explicitly.
	 */
	public void close() throws IOException {
		this.searcher.close();
		this.reader.close();
	}

	private int getDocByPMID(long pmid) throws IOException, ParseException {
		// The parser analyses the number as it would any term; StandardAnalyzer keeps a run of
		// digits as one token, so the query is the exact PMID.
		Query query = this.parser.parse(PMID_FIELD + ":" + pmid);
		TopDocs topDocs = this.searcher.search(query, 1);
		// Only the best hit is kept, so if several documents share a PMID just one of them is
		// returned; no hit gives -1, which both callers turn into null.
		return (topDocs.scoreDocs.length == 1) ? topDocs.scoreDocs[0].doc : -1;
	}

	private static PMArticle toPMArticle(Document doc, boolean loadAbstract) {
		PMArticle article = new PMArticle();
		// Every document must store a numeric pmid field, since it is parsed into a long.
		article.setPmid(Long.parseLong(doc.get(PMID_FIELD)));
		article.setTitle(doc.get(TITLE_FIELD));
		article.setAuthors(doc.get(AUTHORS_FIELD));
		article.setJournal(doc.get(JOURNAL_FIELD));
		article.setMeshs(doc.get(MESH_FIELD));
		// Abstracts are copied only on request and stay null otherwise; the query path never loads
		// them.
		if (loadAbstract)
			article.setAbstractText(doc.get(ABSTRACT_FIELD));
		return article;
	}
}
