package edu.belrivan.biogrid;

import edu.belrivan.biogrid.utils.NewMedlineAccess;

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
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.TotalHitCountCollector;
import org.apache.lucene.store.NIOFSDirectory;
import org.apache.lucene.util.Version;

/**
 * Searches the MEDLINE index (one document per PMID, fields pmid, authors, year, mesh and
 * abstract). Query terms without a field go to the abstract.
 */
public class MedlineSearcherSimple {
	public static String INDEX_PATH = NewMedlineAccess.INDEX_PATH;
	/**
	 * MeSH clause added to the interactor queries of MEDLINECoOccurence; null adds none.
	 */
	public static String MESH_FILTER = null;
	/**
	 * The hits read by getPMIDByQuery and getEarliestYearByQuery.
	 */
	public static int NUM_OF_SEARCH_RESTURN = 500;

	private static final String PMID_FIELD = "pmid";
	private static final String AUTHORS_FIELD = "authors";
	private static final String YEAR_FIELD = "year";
	private static final String MESH = "mesh";

	private QueryParser parser;
	private IndexSearcher searcher;

	public MedlineSearcherSimple(String indexPath) throws IOException {
		parser = new QueryParser(Version.LUCENE_35, TextSimilarity.TEXT_FIELD,
				new StandardAnalyzer(Version.LUCENE_35));
		searcher = new IndexSearcher(IndexReader.open(new NIOFSDirectory(new File(indexPath)), true));
	}

	/**
	 * Quotes each '|'-separated symbol and joins them with spaces, e.g. "TP53|p53" gives
	 * "\"TP53\" \"p53\"". Null gives "".
	 */
	public static String getQueryString(String symbols) {
		StringBuffer sb = new StringBuffer();
		if (symbols == null)
			return "";
		for (String symbol : symbols.split("\\|")) {
			if (symbol.trim().length() > 0)
				sb.append(" \"").append(symbol.trim()).append('"');
		}
		return sb.toString().trim();
	}

	/**
	 * Turns the query syntax characters, except the quote, into spaces.
	 */
	public static String cleanStr(String str) {
		return str.replaceAll("[+\\-!(){}\\[\\]^~*?:\\\\/&|]", " ");
	}

	/**
	 * (field:"k1" op field:"k2" ...) over SearchFilters.keywords, AND field:SearchFilters.ORGAN.
	 */
	public static String getFilter(String field, String op) {
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < SearchFilters.keywords.length; i++) {
			if (i > 0)
				sb.append(' ').append(op).append(' ');
			sb.append(field).append(":\"").append(SearchFilters.keywords[i]).append('"');
		}
		return sb.append(") AND ").append(field).append(':').append(SearchFilters.ORGAN).toString();
	}

	public int getMatchNumByQuery(String queryStr) throws IOException, ParseException {
		TotalHitCountCollector collector = new TotalHitCountCollector();
		searcher.search(parser.parse(queryStr), collector);
		return collector.getTotalHits();
	}

	/**
	 * The pmids (space-separated), MeSH headings (';'-separated) and authors ("; "-separated) of
	 * the top NUM_OF_SEARCH_RESTURN hits.
	 */
	public TextFeature getPMIDByQuery(String queryStr) throws IOException, ParseException {
		TopDocs hits = searcher.search(parser.parse(queryStr), NUM_OF_SEARCH_RESTURN);
		StringBuffer pmids = new StringBuffer();
		StringBuffer meshs = new StringBuffer();
		StringBuffer authors = new StringBuffer();
		for (ScoreDoc hit : hits.scoreDocs) {
			Document doc = searcher.doc(hit.doc);
			append(pmids, doc.get(PMID_FIELD), " ");
			append(meshs, doc.get(MESH), ";");
			append(authors, doc.get(AUTHORS_FIELD), "; ");
		}
		TextFeature feature = new TextFeature();
		feature.pmidString = pmids.toString();
		feature.meshString = meshs.toString();
		feature.authorString = authors.toString();
		return feature;
	}

	/**
	 * The top hits, newest year first.
	 */
	public List<Long> getLatestPMIDs(String queryStr, int size) throws IOException, ParseException {
		Sort sort = new Sort(new SortField(YEAR_FIELD, SortField.STRING, true));
		return getPMIDs(searcher.search(parser.parse(queryStr), size, sort));
	}

	/**
	 * The top hits in score order; empty when nothing matches.
	 */
	public List<Long> getPMIDsRegular(String queryStr, int size) throws IOException, ParseException {
		return getPMIDs(searcher.search(parser.parse(queryStr), size));
	}

	/**
	 * The year of the first hit in the given order that has a numeric year, or -1. Documents
	 * without a year come first in an ascending string sort, so they are passed over.
	 */
	public int getEarliestYearByQuery(String queryStr, Sort sort) throws IOException, ParseException {
		TopDocs hits = searcher.search(parser.parse(queryStr), NUM_OF_SEARCH_RESTURN, sort);
		for (ScoreDoc hit : hits.scoreDocs) {
			String year = searcher.doc(hit.doc).get(YEAR_FIELD);
			if (year != null && year.matches("\\d+"))
				return Integer.parseInt(year);
		}
		return -1;
	}

	private List<Long> getPMIDs(TopDocs hits) throws IOException {
		List<Long> pmids = new ArrayList<Long>();
		for (ScoreDoc hit : hits.scoreDocs)
			pmids.add(Long.parseLong(searcher.doc(hit.doc).get(PMID_FIELD)));
		return pmids;
	}

	private static void append(StringBuffer sb, String value, String sep) {
		if (value != null)
			sb.append(value).append(sep);
	}
}
