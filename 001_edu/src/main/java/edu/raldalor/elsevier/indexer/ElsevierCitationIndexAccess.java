/*
 * Opens one reader and one searcher on the citation index and caches the document count. For each
 * citation id, getTFIDFForCitationList finds the citation's document by an exact id term, gathers
 * that document's term vector for the chosen field, merges the vectors into summed counts with
 * InterDisipline, and weights each term by its idf from the same reader. close releases the
 * searcher and then the reader.
 */
package edu.raldalor.elsevier.indexer;

import edu.raldalor.elsevier.authoranalysis.InterDisipline;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermFreqVector;
import org.apache.lucene.search.DefaultSimilarity;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.NIOFSDirectory;

/**
 * Read-only access to the citation index at ElsevierCitationIndexer.ELSEVIER_CITATION_INDEX_PATH,
 * giving tf.idf over one field of a set of citations.
 */
public class ElsevierCitationIndexAccess {

	private IndexReader reader;

	private IndexSearcher searcher;

	/**
	 * Read once. The read-only reader is never reopened, so this stays consistent with the docFreq
	 * values used in idf.
	 */
	private int numDocs = 0;

	private String field;

	public ElsevierCitationIndexAccess(String field) throws IOException {
		NIOFSDirectory directory = new NIOFSDirectory(
				new File(ElsevierCitationIndexer.ELSEVIER_CITATION_INDEX_PATH));
		this.reader = IndexReader.open(directory, true);
		this.numDocs = this.reader.numDocs();
		this.searcher = new IndexSearcher(this.reader);
		this.field = field;
	}

	/**
	 * Term counts of the field summed over the citations, times each term's idf. Citations not in
	 * the index or without a vector are skipped; null when none has one.
	 */
	public Map<String, Float> getTFIDFForCitationList(List<Long> citationIds) throws IOException {
		List<Map<String, TermFreqVector>> mapList = new ArrayList<Map<String, TermFreqVector>>();
		for (long id : citationIds) {
			// Asks for a single hit, since the id term is expected to name one document. A missing
			// id gives an empty array.
			ScoreDoc[] docs = this.searcher.search(new TermQuery(
					new Term(ElsevierCitationIndexer.CITATION_ID_FIELD, String.valueOf(id))), 1).scoreDocs;
			if (docs.length == 1) {
				// Null when the field was indexed without term vectors.
				TermFreqVector vec = this.reader.getTermFreqVector(docs[0].doc, this.field);
				if (vec != null) {
					Map<String, TermFreqVector> fieldMap = new HashMap<String, TermFreqVector>();
					fieldMap.put(this.field, vec);
					mapList.add(fieldMap);
				}
			}
		}
		if (mapList.size() == 0)
			return null;

		Map<String, Integer> tfMap = InterDisipline.mergeTermVectors(mapList, this.field);
		Map<String, Float> idfMap = new HashMap<String, Float>();
		for (String term : tfMap.keySet()) {
			// DefaultSimilarity gives 1 + ln(numDocs / (docFreq + 1)). For example, numDocs=1000
			// and docFreq=9 give 1 + ln(100) ≈ 5.61.
			idfMap.put(term, DefaultSimilarity.getDefault().idf(
					this.reader.docFreq(new Term(this.field, term)), this.numDocs));
		}
		return InterDisipline.getTFIDFMap(tfMap, idfMap);
	}

	public void close() throws IOException {
		// A searcher built over an existing reader does not close that reader, so the reader needs
		// its own close.
		this.searcher.close();
		this.reader.close();
	}
}
