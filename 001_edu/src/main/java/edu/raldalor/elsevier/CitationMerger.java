package edu.raldalor.elsevier;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.store.NIOFSDirectory;

/**
 * The pairwise citation merging stage over a citation index. Only the opening of the index is
 * used today.
 */
public class CitationMerger {

	private IndexSearcher searcher;

	public CitationMerger(String citationIndexPath) throws IOException {
		this.searcher = new IndexSearcher(IndexReader.open(new NIOFSDirectory(new File(citationIndexPath)), true));
	}
}
