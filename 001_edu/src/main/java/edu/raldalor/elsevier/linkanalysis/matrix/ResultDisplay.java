/*
 * Builds HTML fragments for result pages from the articles database. One method formats a single
 * article found by id, another formats a given Article with its author list, and a third gives an
 * authority author's name followed by a list of their articles, each formatted by the first
 * method. Database text passes through escape, which turns null into an empty string and
 * HTML-escapes the rest. Dates and years are appended without escaping.
 */
package edu.raldalor.elsevier.linkanalysis.matrix;

import articlesdata.article.Article;
import articlesdata.article.ArticleService;
import articlesdata.article.Author;
import articlesdata.article.AuthorService;
import articlesdata.citation.CitationParserUtils;
import articlesdata.database.ArticlesDataDBConnection;

import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Inner HTML of articles and authors for result pages; the caller wraps it in cells.
 */
public class ResultDisplay {

	/**
	 * Lists the distinct article ids of all author rows mapped to one authority id, in ascending
	 * order. An article appears once even when several of its author rows map to that authority.
	 */
	private static String SELECT_AUTHOR_ARTICLES = "select distinct author.article_id from authority_map_v2, author"
			+ " where authority_map_v2.author_id = author.author_id and authority_author_id = ? order by author.article_id";

	private ArticlesDataDBConnection databaseConnection = ArticlesDataDBConnection.getInstance();

	private ArticleService articleService = new ArticleService();

	private AuthorService authorService = new AuthorService();

	private AuthorDSBService authorDSBService = new AuthorDSBService();

	/**
	 * Declares the checked exceptions that the field initializers can throw, such as the
	 * AuthorDSBService constructor.
	 */
	public ResultDisplay() throws ClassNotFoundException, SQLException {
	}

	/**
	 * Title, journal and year; empty when the article is unknown.
	 */
	public String readArticleFromDBToHTMLSimple(int articleId) throws SQLException {
		Article article = articleService.getArticleByArticleId(articleId);
		if (article == null)
			return "";
		StringBuffer sb = new StringBuffer();
		sb.append("<b>").append(escape(article.getTitle())).append("</b><br/>");
		sb.append(escape(article.getJournal()));
		if (article.getDatePublished() != null)
			sb.append(", ").append(CitationParserUtils.getYear(article.getDatePublished().toString()));
		return sb.toString();
	}

	/**
	 * Title, authors, journal and date.
	 */
	public String getArticleHTML(Article article) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("<b>").append(escape(article.getTitle())).append("</b><br/>");
		List<String> names = new ArrayList<String>();
		for (Author author : authorService.getAuthorListByArticleId(article.getArticleId()))
			names.add(author.getFirstName() == null ? author.getLastName() : author.getFirstName() + " " + author.getLastName());
		// The names are joined and then escaped as one string. An article with no authors yields
		// an empty line before the journal.
		sb.append(escape(StringUtils.join(names, ", "))).append("<br/>");
		sb.append("<i>").append(escape(article.getJournal())).append("</i>");
		if (article.getDatePublished() != null)
			sb.append(", ").append(article.getDatePublished());
		return sb.toString();
	}

	/**
	 * The author's name and the titles of the author's articles.
	 */
	public String readAuthorFromAuthorityToHTML(String authorityId) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("<b>").append(escape(authorDSBService.getAuthorNameByAuthorityId(authorityId))).append("</b>");
		// The statement is prepared before the try block, so if preparing it fails there is
		// nothing to close. The finally block closes it even when the query throws.
		PreparedStatement ps = databaseConnection.getConnection().prepareStatement(SELECT_AUTHOR_ARTICLES);
		List<Integer> articleIds = new ArrayList<Integer>();
		try {
			ps.setString(1, authorityId);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				articleIds.add(rs.getInt(1));
		} finally {
			ps.close();
		}
		sb.append("<ul>");
		// The ids are collected and the statement is closed before each article is looked up. An
		// id with no article row yields an empty list item.
		for (int articleId : articleIds)
			sb.append("<li>").append(readArticleFromDBToHTMLSimple(articleId)).append("</li>");
		sb.append("</ul>");
		return sb.toString();
	}

	private static String escape(String text) {
		// A null value becomes empty text, so a missing title or journal never prints as "null".
		return text == null ? "" : StringEscapeUtils.escapeHtml(text);
	}
}
