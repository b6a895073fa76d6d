package edu.raldalor.elsevier.indexer;

/**
 * Path and field names of the Elsevier article index. Its documents also carry
 * InterDisipline.TEXT_FIELD with term vectors and "content" (title and abstract).
 */
public class ElsevierIndexer {

	// hardcoded path
	public static String INDEX_PATH = "/home/indexuser/elsevier_index_2013";

	// field names
	public static String ARTICLE_ID_FIELD = "article_id";
	public static String TITLE_FIELD = "title";
	public static String JOURNAL_FIELD = "journal";
	public static String AUTHORS_FIELD = "authors";
}
