/*
 * Mutable holder for one reference, filled by CitationService.mapResultSetToCitation through its
 * setters. ArticleService.getCitationListByArticleId returns a list of these for a citing article.
 */
package articlesdata.article;

import articlesdata.citation.Author;

import java.util.ArrayList;
import java.util.List;

/**
 * A reference cited by an article: one citation_user row with its citation_detail and
 * citation_author rows.
 */
public class Citation {
	private long citationId;
	/**
	 * The citing article, that is the article_id of the citation_user row, not an id of the cited
	 * work.
	 */
	private int articleId;
	private String title;
	private String source;
	private String citationText;
	private String citationKey;
	/**
	 * Read from the is_originally_parsed column, where a SQL NULL reads as false.
	 */
	private boolean originallyParsed;
	/**
	 * Pages are kept as strings, as read with getString, so they are not checked as numbers.
	 */
	private String firstPage;
	private String lastPage;
	private String issue;
	/**
	 * Holds articlesdata.citation.Author, the surname and given-name type, not this package's
	 * article author. It starts empty and is replaced with the citation_author rows in position
	 * order.
	 */
	private List<Author> authors = new ArrayList<Author>();

	public long getCitationId() {
		return citationId;
	}

	public void setCitationId(long citationId) {
		this.citationId = citationId;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCitationText() {
		return citationText;
	}

	public void setCitationText(String citationText) {
		this.citationText = citationText;
	}

	public String getCitationKey() {
		return citationKey;
	}

	public void setCitationKey(String citationKey) {
		this.citationKey = citationKey;
	}

	public boolean isOriginallyParsed() {
		return originallyParsed;
	}

	public void setOriginallyParsed(boolean originallyParsed) {
		this.originallyParsed = originallyParsed;
	}

	public String getFirstPage() {
		return firstPage;
	}

	public void setFirstPage(String firstPage) {
		this.firstPage = firstPage;
	}

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public List<Author> getAuthors() {
		return authors;
	}

	public void setAuthors(List<Author> authors) {
		this.authors = authors;
	}
}
