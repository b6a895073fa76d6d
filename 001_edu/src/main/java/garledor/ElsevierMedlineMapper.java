package garledor;

import articlesdata.article.Article;
import articlesdata.article.ArticleService;
import articlesdata.article.Author;
import articlesdata.article.AuthorService;
import articlesdata.database.ArticlesDataDBConnection;

import edu.raldalor.elsevier.ElsevierArticleMetaDataSearcher;
import edu.raldalor.elsevier.ElsevierMedlineMappingStatus;
import edu.raldalor.elsevier.MappingStatus;

import java.io.IOException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.lucene.search.BooleanQuery;

/**
 * Map Elsevier articles with Medline articles, and store the result in database. 
 *
 */
public class ElsevierMedlineMapper {


    
    private ArticleService articleService;
    private AuthorService authorService;
    private MedlineSearcher searcher;
    
    
    // The SQL to select Elsevier articles from the database.
    private static String SELECT_ARTICLE_LIMIT = 
        "select * from article where source_id = 1 ";
    
    // The SQL to insert status of mapping between an Medline article and an Elsevier article
    private static String INSERT_MAPPING = 
        "insert into elsevier_pmid_mapping (article_id, pmid, title_comp, authors_comp, journal_comp, is_matched, ddate) value (?,?,?,?,?,?,?)";
    
    private static String SELECT_MAPPING = 
        "select article_id from elsevier_pmid_mapping where article_id = ";
    
    private ArticlesDataDBConnection conn;
    
    /**
     * Used to insert mapping status into a database. 
     */
    private PreparedStatement prepInsertMapping;
    private Logger LOGGER = MapperLogger.getLogger("ElsevierMedlineMapper");
    /**
     * Creates a mapper that searches the default Medline index. 
     * 
     * @throws SQLException 
     * @throws IOException, if database and searcher cannot be 
     * initialised
     * @throws ClassNotFoundException 
     */
    public ElsevierMedlineMapper() throws ClassNotFoundException, SQLException, IOException {
        conn = ArticlesDataDBConnection.getInstance();
        
        authorService = new AuthorService();
        
        // Prepared once and reused for every insert, so insertMapping depends on this connection
        // staying open.
        prepInsertMapping = conn.getConnection()
    	    .prepareStatement(INSERT_MAPPING);
        
        searcher = new MedlineSearcher(MedlineSearcher.defaultMedlineIndexPath);
    }
    

    public ElsevierMedlineMapper(String medlineIndex) throws ClassNotFoundException, SQLException, IOException {
        conn = ArticlesDataDBConnection.getInstance();
        
        authorService = new AuthorService();
        
        prepInsertMapping = conn.getConnection()
            .prepareStatement(INSERT_MAPPING);
        
        searcher = new MedlineSearcher(medlineIndex);
    }
 
    
    /**
     * Map an Elsevier article to a Medline article and return the mapping status. 
     * 
     * @param article
     * @return An mapping status, if a Medline article can be mapped to the given Elsevier article;
     * otherwise, return null.
     */
    public ElsevierMedlineMappingStatus mapElsevierToMedline(Article article) throws SQLException, IOException {
        // The author list is fetched once and used for both the query and every comparison.
        List<Author> authors = authorService.getAuthorListByArticleId(article.getArticleId());
        BooleanQuery query = ElsevierArticleMetaDataSearcher.getQueryFromAritcle(article.getTitle(), authors);
        List<PMArticle> pmArticles = searcher.getPMArticlesByQuery(query);
        // Stays null when the search returns no candidates, so the method then returns null.
        ElsevierMedlineMappingStatus status = null;
        // A fresh status per candidate keeps comparison results from an earlier candidate out of
        // the next one. The first candidate with isMatched 1 wins.
        for (PMArticle pma : pmArticles) {
            // Once the pma and ea are equal, return 
            status = new ElsevierMedlineMappingStatus(pma.getPmid(), article.getArticleId());
            ElsevierPMComparison.isElsevierAndPMArticleEqual(article, authors, pma, status);
            if (status.getIsMatched() == 1) {
                return status;
            }
        }
        
        // Otherwise, return null
        return null;
    }
    
    /**
     * Map Elsevier articles to Medline articles, and update mapping status
     * into an SQL database. 
     * 
     * @param begin begin article id
     * @throws SQLException when any SQL-related errors occur 
     * @throws ClassNotFoundException When any Class-related errors occur
     * @throws IOException When any I/O errors occur. the errors happened when the Medline 
     * index path specified to searcher is wrong 
     */
    public void mapElsevierToMedline(int begin) throws SQLException, ClassNotFoundException, IOException {
        LOGGER.info("===Task Start===");
        // Only this batch method sets articleService; the single-article overload does not need
        // it.
        articleService = new ArticleService();
    	
        Statement stmt = conn.getConnection().createStatement(
                ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY);
        int start = 0;
        int page = 1000;
        boolean hasMore = true;
        ResultSet rs = null;
        // Each pass reads at most page rows with article_id greater than begin, skipping start
        // rows of that set. For example, start = 2000 reads rows 2001 to 3000.
        try {
            while (hasMore) {
            	LOGGER.info("Current start = " + start);
            	// Ordered by article_id, so each page starts where the last one ended.
                rs = stmt.executeQuery(SELECT_ARTICLE_LIMIT 
            		+ "  and article_id >" 
            		+ begin 
            		+ " order by article_id"
            		+ " limit " 
            		+ start 
                    + "," 
            		+ page);
                // Counts only the rows of the current page, so it can be compared with page.
                int count = 0;
            	while (rs.next()) {
            	    ++count;
            	    Article article = articleService.mapResultSetToArticle(rs);
            	    List<Author> authors = authorService.getAuthorListByArticleId(article.getArticleId());
        	    
        	    
            	    // Map authors
            	    List<articlesdata.citation.Author> authorsC = new ArrayList<articlesdata.citation.Author>(authors.size());
            	    // The searcher takes citation authors, so each last name becomes a surname and
            	    // each first name a given name.
            	    for (Author author : authors) {
            	        articlesdata.citation.Author ac = new articlesdata.citation.Author();
            	        ac.setSurname(author.getLastName());
            	        ac.setGivenNameString(author.getFirstName());
            	        authorsC.add(ac);
            	    }
            	    List<PMArticle> pmArticles = searcher.getPMArticlesByQuery(article.getTitle(), authorsC);
            	    for (PMArticle pma : pmArticles) {
            	        // Stop at the first Medline article equal to the Elsevier article
            	        MappingStatus status = new MappingStatus(pma.getPmid(), article.getArticleId());
            	        ElsevierPMComparison.isElsevierAndPMArticleEqual(article, authors, pma, status);
            	        boolean mappingIsTrue = ElsevierPMComparison.isEqual(status);
            	        // Comment the following if you want to store ALL mappings into database. 
            	        if (mappingIsTrue) {
            	            // Only a confirmed match is stored, so is_matched is always written as 1
            	            // from here. The break keeps at most one row per article.
            	            insertMapping(status, mappingIsTrue);
            	            break;
            	        }
                    }
            	}
                // The same Statement runs every page, so each result set is closed before the next
                // query.
                rs.close();
                // A short page means the set is exhausted. A page of exactly 1000 rows triggers one
                // more query, which returns no rows and ends the loop.
                hasMore = (count == page) ? true: false;
                start += page;
            }
        } finally {
            // Closing the statement also closes a result set that an error left open.
            stmt.close();
        }
        LOGGER.info("===Task Finished.===");
    }

    /**
     * Insert the mapping status between an Medline article and an Elsevier 
     * article into database. 
     *  
     * @param status The status of mapping between an Elsevier article and a Medline article. 
     * @param isTrue Whether the status represents exactly a mapping. 
     * @throws SQLException when any SQL-related error occurs. If no database connection 
     * is available when trying to call a SQL, this is the case.
     */
    public void insertMapping(MappingStatus status, boolean isTrue) throws SQLException {
        // Only matches are logged, but the row is inserted either way.
        if (isTrue) {
            LOGGER.info(status.getArticleId() + "--> " + status.getCitationId());
        }
        prepInsertMapping.setInt(1, status.getArticleId());
        prepInsertMapping.setLong(2, status.getCitationId());
        prepInsertMapping.setInt(3, status.getTitleComp());
        prepInsertMapping.setInt(4, status.getAuthorsComp());
        prepInsertMapping.setInt(5, status.getJournalComp());
        prepInsertMapping.setInt(6, (isTrue) ? 1 : 0);
        // ddate holds the current date at insert time.
        prepInsertMapping.setDate(7, new Date(Calendar.getInstance().getTimeInMillis()));
        prepInsertMapping.executeUpdate();
    }

    /**
     * Verify an Elsevier article has been checked or not.
     * 
     * @param articleId
     * @return true, if the article has been associated with a Medline article; 
     * otherwise, return false
     * @throws SQLException when any SQL-related errors occur
     */
    public boolean hasChecked(int articleId) throws SQLException {
        boolean checked;
        Statement stmt = conn.getConnection().createStatement();
        // articleId is an int, so the concatenated SQL needs no quoting. Any existing row counts
        // as checked, whether or not it was a match.
        ResultSet rs = stmt.executeQuery(SELECT_MAPPING + articleId);
        checked = rs.next();
        rs.close();
        stmt.close();
        return checked;
    }
    
    /**
     * After this, prepInsertMapping and the searcher can no longer be used.
     */
    public void closeAllStuff() throws SQLException, IOException {
        if (conn != null)
            conn.close();
        if (searcher != null)
            searcher.close();
    }
    
    public static void main(String[] args) {
        ElsevierMedlineMapper mapper = null;
        try {
            mapper = new ElsevierMedlineMapper();
            // args[0] is the exclusive lower bound on article_id. A missing or non-numeric
            // argument is not among the caught exceptions.
            mapper.mapElsevierToMedline(Integer.parseInt(args[0]));
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection and the Medline searcher are released whether the run ends well or not.
            if (mapper != null) {
                try {
                    mapper.closeAllStuff();
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
