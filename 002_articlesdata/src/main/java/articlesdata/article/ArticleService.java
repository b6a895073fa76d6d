package articlesdata.article;

import articlesdata.citation.CitationService;
import articlesdata.database.ArticlesDataDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads articles and the citations they make from articles_data_2. Each method uses its own
 * statements on the shared connection and never closes the connection.
 */
public class ArticleService {

	private static final String SELECT_ARTICLE = "select * from article where article_id = ?";
	private static final String SELECT_CITATIONS = "select * from citation_user as c, citation_detail as cd"
			+ " where c.article_id = ? and c.citation_id = cd.citation_id order by c.citation_id";

	private ArticlesDataDBConnection conn;
	private CitationService citationService;

	public ArticleService() throws ClassNotFoundException, SQLException {
		conn = ArticlesDataDBConnection.getInstance();
		citationService = new CitationService();
	}

	/**
	 * The article with this id, or null when there is none.
	 */
	public Article getArticleByArticleId(int articleId) throws SQLException {
		PreparedStatement ps = conn.getConnection().prepareStatement(SELECT_ARTICLE);
		try {
			ps.setInt(1, articleId);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? mapResultSetToArticle(rs) : null;
		} finally {
			ps.close();
		}
	}

	/**
	 * The articles in the order of the ids; ids without an article are skipped.
	 */
	public List<Article> getArticleListByArticleIdList(List<Integer> articleIds) throws SQLException {
		List<Article> articles = new ArrayList<Article>();
		for (int articleId : articleIds) {
			Article article = getArticleByArticleId(articleId);
			if (article != null)
				articles.add(article);
		}
		return articles;
	}

	/**
	 * Maps the current row of an article query. The ResultSet is neither moved nor closed.
	 */
	public Article mapResultSetToArticle(ResultSet rs) throws SQLException {
		Article article = new Article();
		article.articleId = rs.getInt("article_id");
		article.sourceId = rs.getInt("source_id");
		article.title = rs.getString("title");
		article.journal = rs.getString("journal");
		article.identifier = rs.getString("identifier");
		article.issue = rs.getString("issue");
		article.volume = rs.getString("volume");
		article.datePublished = rs.getDate("date_published");
		return article;
	}

	/**
	 * The references of one article (citation_user rows with this article_id), authors included.
	 */
	public List<Citation> getCitationListByArticleId(int articleId) throws SQLException {
		List<Citation> citations = new ArrayList<Citation>();
		PreparedStatement ps = conn.getConnection().prepareStatement(SELECT_CITATIONS);
		try {
			ps.setInt(1, articleId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				citations.add(citationService.mapResultSetToCitation(rs));
			}
		} finally {
			ps.close();
		}
		return citations;
	}
}
