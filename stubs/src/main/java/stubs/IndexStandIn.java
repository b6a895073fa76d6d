package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.NIOFSDirectory;
import org.apache.lucene.util.Version;

/**
 * STAND-IN: the Medline article index and the Elsevier article index are built by programs that
 * are not part of this tree. This small builder makes either index from tab-separated rows, with
 * the fields (and term vectors) that the searchers read. The field names are written out here so
 * that this module needs no project code; they match garledor.MedlineSearcher (and biogrid's
 * MedlineSearcherSimple) and edu.raldalor.elsevier.indexer.ElsevierIndexer.
 *
 * Usage: IndexStandIn medline|elsevier rows.tsv indexDir
 */
public class IndexStandIn {

	/**
	 * Rows: pmid TAB title TAB authors TAB journal TAB year TAB mesh TAB abstract. Authors are
	 * joined by "; ", MeSH headings by ";"; year has four digits.
	 */
	public static void buildMedline(Reader tsv, File dir) throws IOException {
		IndexWriter writer = open(dir);
		for (String[] f : rows(tsv)) {
			Document doc = new Document();
			doc.add(new Field("pmid", f[0].trim(), Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field("title", f[1], Field.Store.YES, Field.Index.ANALYZED));
			doc.add(new Field("authors", f[2], Field.Store.YES, Field.Index.ANALYZED));
			doc.add(new Field("journal", f[3], Field.Store.YES, Field.Index.ANALYZED));
			doc.add(new Field("year", f[4].trim(), Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field("mesh", f[5], Field.Store.YES, Field.Index.ANALYZED));
			doc.add(new Field("abstract", f[6], Field.Store.YES, Field.Index.ANALYZED, Field.TermVector.YES));
			writer.addDocument(doc);
		}
		writer.close();
	}

	/**
	 * Rows: article_id TAB title TAB journal TAB authors TAB abstract. "content" holds title and
	 * abstract, the default field of IndexAccess's queries.
	 */
	public static void buildElsevier(Reader tsv, File dir) throws IOException {
		IndexWriter writer = open(dir);
		for (String[] f : rows(tsv)) {
			Document doc = new Document();
			doc.add(new Field("article_id", f[0].trim(), Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field("title", f[1], Field.Store.YES, Field.Index.ANALYZED));
			doc.add(new Field("journal", f[2], Field.Store.YES, Field.Index.ANALYZED));
			doc.add(new Field("authors", f[3], Field.Store.YES, Field.Index.ANALYZED));
			doc.add(new Field("abstract", f[4], Field.Store.YES, Field.Index.ANALYZED, Field.TermVector.YES));
			doc.add(new Field("content", f[1] + " " + f[4], Field.Store.NO, Field.Index.ANALYZED));
			writer.addDocument(doc);
		}
		writer.close();
	}

	// The non-blank lines, split at tabs.
	private static List<String[]> rows(Reader tsv) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader br = new BufferedReader(tsv);
		String line;
		while ((line = br.readLine()) != null)
			if (line.trim().length() > 0)
				rows.add(line.split("\t", -1));
		return rows;
	}

	// A new index replaces whatever is in dir.
	private static IndexWriter open(File dir) throws IOException {
		IndexWriterConfig conf = new IndexWriterConfig(Version.LUCENE_35, new StandardAnalyzer(Version.LUCENE_35));
		conf.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
		return new IndexWriter(new NIOFSDirectory(dir), conf);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 3 || !(args[0].equals("medline") || args[0].equals("elsevier"))) {
			System.out.println("IndexStandIn medline|elsevier rows.tsv indexDir");
			return;
		}
		Reader tsv = new InputStreamReader(new FileInputStream(args[1]), "UTF-8");
		if (args[0].equals("medline"))
			buildMedline(tsv, new File(args[2]));
		else
			buildElsevier(tsv, new File(args[2]));
		tsv.close();
		System.out.println("Index written to " + args[2]);
	}
}
