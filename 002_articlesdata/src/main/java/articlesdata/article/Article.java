/*
 * Holds one article's columns with getters only; the protected fields are filled directly by code
 * in this package, such as ArticleService.mapResultSetToArticle, or by a subclass.
 */
package articlesdata.article;

import java.sql.Date;

/**
 * One row of the article table.
 */
public class Article {
	protected int articleId;
	protected int sourceId;
	protected String title;
	protected String journal;
	protected String identifier;
	protected String issue;
	protected String volume;
	/**
	 * Read with ResultSet.getDate, so it is null when the column is SQL NULL.
	 */
	protected Date datePublished;

	public Article() {
	}

	public int getArticleId() {
		return articleId;
	}

	public int getSourceId() {
		return sourceId;
	}

	public String getTitle() {
		return title;
	}

	public String getJournal() {
		return journal;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getIssue() {
		return issue;
	}

	public String getVolume() {
		return volume;
	}

	public Date getDatePublished() {
		return datePublished;
	}
}
