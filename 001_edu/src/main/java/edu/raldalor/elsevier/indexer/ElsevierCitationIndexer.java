/*
 * Builds a Lucene index of citation records read from a relational database. indexCitationFromDB
 * scans citation ids in blocks of 1000, joining citation_user with citation_detail.
 * CitationService maps each row to a Citation, and indexCitation turns that into a document for
 * the IndexWriter the constructor opened. Each block is committed, and the writer, statement and
 * connection are closed when the scan ends. The status helpers rely on the connection and prepared
 * statement that indexCitationFromDB sets up.
 */
package edu.raldalor.elsevier.indexer;

import articlesdata.article.Citation;
import articlesdata.citation.Author;
import articlesdata.citation.CitationService;
import articlesdata.database.ArticlesDataDBConnection;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.NIOFSDirectory;
import org.apache.lucene.util.Version;

public class ElsevierCitationIndexer {
	
	// hardcoded path
	public static String ELSEVIER_CITATION_INDEX_PATH = "/home/indexuser/elsevier_citation_index_2013_v2";

	// field names
	public static String CITATION_ID_FIELD = "citation_id";
	public static String DATE_FIELD = "date";
	public static String IS_ORIGINALLY_PARSED_FIELD = "is_originally_parsed";
	public static String FIRST_PAGE_FIELD = "first_page";
	public static String LAST_PAGE_FIELD = "last_page";
	public static String ISSUE_FIELD = "issue";
	public static String CITATION_KEY_FIELD = "citation_key";
	public static String CITATION_TEXT_FIELD = "citation_text";
	
	private ArticlesDataDBConnection conn;
	private Logger LOGGER = Logger.getLogger(ElsevierCitationIndexer.class);
	
	/**
	 * The placeholders are citation_id, status and date, filled by insertStatus in that order at
	 * indexes 1 to 3.
	 */
	private static String INSERT_STATUS = "insert into elsevier_citation_index_status (citation_id, status, ddate) values (?,?,?)";
	/**
	 * The query ends at "= " because hasIndexByCheckingStatus appends the numeric id to it as
	 * text.
	 */
	private static String SELECT_STATUS = "select status from elsevier_citation_index_status where citation_id = ";
	
	/**
	 * This stays null until indexCitationFromDB prepares it, so insertStatus cannot run before
	 * that call.
	 */
	private PreparedStatement prepInsertStatus;

	private CitationService citationService;

	private IndexWriter writer;

	public ElsevierCitationIndexer() throws IOException {
		NIOFSDirectory directory = new NIOFSDirectory(new File(ELSEVIER_CITATION_INDEX_PATH));
		// With the default open mode (create or append), an existing index at the path is added
		// to, not replaced.
		IndexWriterConfig conf = new IndexWriterConfig(Version.LUCENE_35, new StandardAnalyzer(Version.LUCENE_35));
		// The writer holds the directory's write lock until it is closed, so a second writer on
		// the same path cannot open meanwhile.
		writer = new IndexWriter(directory, conf);
	}
	
	public void indexCitation(Citation citation) throws CorruptIndexException, IOException {
		Document doc = new Document();
		// A null title or source becomes an empty string, and HTML entities are unescaped before
		// analysis, so "&amp;" is indexed as "&".
		doc.add(new Field(ElsevierIndexer.TITLE_FIELD, (citation.getTitle() == null ? "" : StringEscapeUtils.unescapeHtml(citation.getTitle())),
				Field.Store.YES, Field.Index.ANALYZED, Field.TermVector.WITH_POSITIONS_OFFSETS));
		doc.add(new Field(ElsevierIndexer.JOURNAL_FIELD, (citation.getSource() == null ? "" : StringEscapeUtils.unescapeHtml(citation.getSource())),
				Field.Store.YES, Field.Index.ANALYZED, Field.TermVector.WITH_POSITIONS_OFFSETS));
		List<Author> authors = citation.getAuthors();
		StringBuilder sb = new StringBuilder();
		// Each author adds "given $ " and then "surname; ", with either part left out when null.
		// For example "J." and "Smith" give "J. $ Smith; ".
		for (Author author : authors) {
			if (author.getGivenNameString() != null) {
				sb.append(author.getGivenNameString()).append(" $ ");
			}
			if (author.getSurname() != null) {
				sb.append(author.getSurname()).append("; ");
			}
		}
		String name = sb.toString(); 
		// Without norms, a long author list does not lower a match's score through length
		// normalisation.
		doc.add(new Field(ElsevierIndexer.AUTHORS_FIELD, name, Field.Store.YES, Field.Index.ANALYZED_NO_NORMS,
				Field.TermVector.WITH_POSITIONS_OFFSETS));
		doc.add(new Field(CITATION_TEXT_FIELD, (citation.getCitationText() == null ? "" : StringEscapeUtils.unescapeHtml(citation.getCitationText())),
				Field.Store.YES, Field.Index.ANALYZED, Field.TermVector.WITH_POSITIONS_OFFSETS));
		// Fields that are not analyzed are indexed as one exact term each, so lookups must match
		// the whole stored value.
		doc.add(new Field(CITATION_KEY_FIELD, (citation.getCitationKey() == null ? "" : citation.getCitationKey()),
				Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(IS_ORIGINALLY_PARSED_FIELD, String.valueOf(citation.isOriginallyParsed()),
				Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(CITATION_ID_FIELD, String.valueOf(citation.getCitationId()),
				Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(ElsevierIndexer.ARTICLE_ID_FIELD, String.valueOf(citation.getArticleId()),
				Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(FIRST_PAGE_FIELD, String.valueOf(citation.getFirstPage()),
				Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(LAST_PAGE_FIELD, String.valueOf(citation.getLastPage()),
				Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(ISSUE_FIELD, String.valueOf(citation.getIssue()),
				Field.Store.YES, Field.Index.NOT_ANALYZED));
		// Added documents become visible to index readers only after the commit that follows each
		// block.
		writer.addDocument(doc);
	}
	
	public void indexCitationFromDB(int start) throws ClassNotFoundException, SQLException,
			CorruptIndexException, IOException {
		System.out.println("====Indexer Started====");
		System.out.println(ELSEVIER_CITATION_INDEX_PATH);
		int total = 0;
		conn = ArticlesDataDBConnection.getInstance();
		prepInsertStatus = conn.getConnection().prepareStatement(INSERT_STATUS);
		citationService = new CitationService();
		// retrieve the citations from database page by page
		
		Statement stmt = conn.getConnection().createStatement();
		// On an empty table max() yields SQL NULL, getLong returns 0, and the loop below runs once
		// only when start is 0 or less.
		ResultSet rs = stmt.executeQuery("select max(citation_id) from citation_user");
		rs.next();
		long max = rs.getLong(1);
		rs.close();
		int low = start;
		int page = 1000;
		// Blocks cover half-open ranges. With start 0 and max 2500 they are [0,1000), [1000,2000)
		// and [2000,3000), and the loop stops when low reaches 3000. Gaps in the ids only give
		// empty blocks.
		int upper = low + page;
		try {
			while (low <= max) {
				System.out.println(total + " have been indexed. low= " + low);
				String condition_main = " c.citation_id >= " + low + " AND c.citation_id < " + upper;
				String sql = "select * from citation_user as c, citation_detail as cd" 
								+ " where " + condition_main + " AND c.citation_id = cd.citation_id ";
				// Running a new query on the same Statement closes the previous ResultSet under
				// JDBC rules.
				rs = stmt.executeQuery(sql);
				while (rs.next()) {
					Citation citation = citationService.mapResultSetToCitation(rs);
					indexCitation(citation);
					++total;
					citation = null;
				}
				// Committing per block keeps finished blocks in the index, so a rerun can restart
				// from the last "low" printed.
				writer.commit();
				rs.close();
				low = upper;
				upper += page;
			}
		} finally {
			// Closing the writer ends this instance's use; it cannot index again afterwards. On an
			// error it also keeps the documents of the unfinished page and frees the index lock.
			writer.close();
			stmt.close();
			conn.close();
		}
		System.out.println("===Task Done " + total + " indexed ====");
	}
	
	/**
	 * Stores a status row for the id, stamped with the current time as a java.sql.Date.
	 */
	private void insertStatus(long citationId, int status) throws SQLException {
		prepInsertStatus.setLong(1, citationId);
		prepInsertStatus.setInt(2, status);
		prepInsertStatus.setDate(3, new Date(Calendar.getInstance().getTimeInMillis()));
		prepInsertStatus.executeUpdate();
	}

	/**
	 * Returns true when any status row exists for the id, whatever its status value.
	 */
	private boolean hasIndexByCheckingStatus(long citationId) throws SQLException {
		Statement stmt = conn.getConnection().createStatement();
		ResultSet rs = stmt.executeQuery(SELECT_STATUS + citationId);
		boolean hasIndex = rs.next();
		rs.close();
		return hasIndex;
	}
	
	/**
	 * Expects exactly one argument, the citation id to start from, and prints the usage text
	 * otherwise. A non-numeric argument raises NumberFormatException, which is printed.
	 */
	public static void main(String[] args) {
		if (args.length != 1) {
			System.out.println("Elsevier Citation Indexer\n--start");
			return;
		}
		try {
			ElsevierCitationIndexer indexer = new ElsevierCitationIndexer();
			try {
				indexer.indexCitationFromDB(Integer.parseInt(args[0]));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			// Reached when the index directory cannot be opened in the constructor, or on an I/O
			// failure while indexing.
			e.printStackTrace();
		}
	}
}
