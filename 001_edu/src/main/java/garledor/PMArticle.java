package garledor;

/**
 * The stored fields of one Medline article, as read by MedlineSearcher.
 */
public class PMArticle {
	private long pmid;
	private String title;
	private String authors;
	private String journal;
	private String meshs;
	private String abstractText;

	public long getPmid() {
		return pmid;
	}

	public void setPmid(long pmid) {
		this.pmid = pmid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Author names joined by "; ", each "Surname Given".
	 */
	public String getAuthors() {
		return authors;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public String getJournal() {
		return journal;
	}

	public void setJournal(String journal) {
		this.journal = journal;
	}

	/**
	 * The raw MeSH string; MedlineSearcher.parseMeshs splits it into headings.
	 */
	public String getMeshs() {
		return meshs;
	}

	public void setMeshs(String meshs) {
		this.meshs = meshs;
	}

	/**
	 * Null unless the article was read with its abstract.
	 */
	public String getAbstractText() {
		return abstractText;
	}

	public void setAbstractText(String abstractText) {
		this.abstractText = abstractText;
	}
}
