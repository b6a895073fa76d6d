/*
 * Finds candidate citations for a given citation by searching the citation index. The constructor
 * opens the index read-only and a CitationService. getRecallFromCitationIndex turns the title
 * and/or the author surnames into term clauses through addTerms, takes the top NUM_OF_RECALL hits
 * in score order, and loads each hit's full Citation from the database by its stored id. The id
 * prefix constants are not used in this class.
 */
package edu.raldalor.elsevier.evaluation;

import articlesdata.article.Citation;
import articlesdata.citation.Author;
import articlesdata.citation.CitationService;

import edu.raldalor.elsevier.indexer.ElsevierCitationIndexer;
import edu.raldalor.elsevier.indexer.ElsevierIndexer;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.NIOFSDirectory;
import org.apache.lucene.util.Version;

/**
 * Candidate citations for a citation, searched in the citation index by title terms and author
 * surnames.
 */
public class RecallSampleGenerator {

	/**
	 * Prefixes of the survey ids: citation-article, Elsevier-Medline and citation-citation.
	 */
	public static String CITATION_ARTICLE_ID = "citart";
	public static String ELSEVIER_MEDLINE_ID = "elspm";
	public static String CIATION_CITATION_ID = "citcit";

	/**
	 * Caps each search at 50 hits, so at most 50 citations are returned.
	 */
	private static int NUM_OF_RECALL = 50;

	private IndexSearcher searcher;

	/**
	 * Query terms come from this analyzer, so they are lower-cased tokens with English stop words
	 * removed.
	 */
	private StandardAnalyzer analyzer = new StandardAnalyzer(Version.LUCENE_35);

	private CitationService citationService;

	public RecallSampleGenerator() throws ClassNotFoundException, SQLException, IOException {
		this.searcher = new IndexSearcher(IndexReader.open(new NIOFSDirectory(
				new File(ElsevierCitationIndexer.ELSEVIER_CITATION_INDEX_PATH)), true));
		this.citationService = new CitationService();
	}

	/**
	 * The top hits of title terms (useTitle) and author surnames (useAuthors), loaded from the
	 * database; the query citation itself may be among them.
	 */
	public List<Citation> getRecallFromCitationIndex(Citation citation, boolean useTitle, boolean useAuthors)
			throws SQLException, IOException {
		// Every clause is SHOULD, so a document matching any one term is a hit, and documents
		// matching more terms score higher. If neither flag adds a clause, the query is empty and
		// finds nothing.
		BooleanQuery query = new BooleanQuery();
		if (useTitle && citation.getTitle() != null)
			addTerms(query, ElsevierIndexer.TITLE_FIELD, citation.getTitle());
		if (useAuthors) {
			for (Author author : citation.getAuthors()) {
				if (author.getSurname() != null)
					addTerms(query, ElsevierIndexer.AUTHORS_FIELD, author.getSurname());
			}
		}
		List<Citation> citations = new ArrayList<Citation>();
		for (ScoreDoc doc : searcher.search(query, NUM_OF_RECALL).scoreDocs) {
			String id = searcher.doc(doc.doc).get(ElsevierCitationIndexer.CITATION_ID_FIELD);
			Citation candidate = citationService.getCitationByCitationId(Long.parseLong(id));
			// A hit whose citation is no longer returned by the service is dropped, so the list
			// can be shorter than the hit count.
			if (candidate != null)
				citations.add(candidate);
		}
		return citations;
	}

	private void addTerms(BooleanQuery query, String field, String text) throws IOException {
		TokenStream stream = analyzer.tokenStream(field, new StringReader(text));
		CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
		// reset must come before the first incrementToken, and end and close release the stream
		// afterwards.
		stream.reset();
		// Stops adding terms at BooleanQuery's clause limit, since adding past it throws
		// TooManyClauses. The count includes title clauses, so a long title can crowd out
		// surnames.
		while (stream.incrementToken() && query.clauses().size() < BooleanQuery.getMaxClauseCount())
			query.add(new TermQuery(new Term(field, term.toString())), BooleanClause.Occur.SHOULD);
		stream.end();
		stream.close();
	}
}
