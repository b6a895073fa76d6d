package edu.raldalor.elsevier;

/**
 * Result of comparing one record (a citation, or a PMID for Elsevier-Medline) with one article.
 * Each field code is 1 = equal, 0 = different, -1 = a side missing; isMatched is 1 for a match.
 */
public class MappingStatus {
	protected long citationId;
	protected int articleId;
	protected int titleComp;
	protected int authorsComp;
	protected int journalComp;
	protected int isMatched;

	public MappingStatus() {
	}

	public MappingStatus(long citationId, int articleId) {
		this.citationId = citationId;
		this.articleId = articleId;
	}

	public long getCitationId() {
		return citationId;
	}

	public int getArticleId() {
		return articleId;
	}

	public int getTitleComp() {
		return titleComp;
	}

	public void setTitleComp(int titleComp) {
		this.titleComp = titleComp;
	}

	public int getAuthorsComp() {
		return authorsComp;
	}

	public void setAuthorsComp(int authorsComp) {
		this.authorsComp = authorsComp;
	}

	public int getJournalComp() {
		return journalComp;
	}

	public void setJournalComp(int journalComp) {
		this.journalComp = journalComp;
	}

	public int getIsMatched() {
		return isMatched;
	}

	public void setIsMatched(int isMatched) {
		this.isMatched = isMatched;
	}

	public boolean isEqual() {
		return isMatched == 1;
	}
}
