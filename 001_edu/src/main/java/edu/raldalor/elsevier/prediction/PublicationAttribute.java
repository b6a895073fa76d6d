package edu.raldalor.elsevier.prediction;

/**
 * Mutable holder pairing a publication pmid with its year.
 */
public class PublicationAttribute {
	protected long pmid;
	protected int year;
	
	public PublicationAttribute(long pmid, int year)
	{
		this.pmid = pmid;
		this.year = year;
	}
	/**
	 * @return the pmid
	 */
	public long getPmid() {
		return pmid;
	}
	/**
	 * @param pmid the pmid to set
	 */
	public void setPmid(long pmid) {
		this.pmid = pmid;
	}
	/**
	 * @return the year
	 */
	public int getYear() {
		return year;
	}
	/**
	 * @param year the year to set
	 */
	public void setYear(int year) {
		this.year = year;
	}	
	
	
}
