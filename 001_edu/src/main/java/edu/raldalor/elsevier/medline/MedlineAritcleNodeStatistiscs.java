package edu.raldalor.elsevier.medline;

/**
 * One medline_network_statistics_v3 row: all incoming citations, those from Medline articles, and
 * the year (0 = unknown).
 */
public class MedlineAritcleNodeStatistiscs {
	private int incites;
	private int incitesFromMedline;
	private int year;

	public int getIncites() {
		return incites;
	}

	public void setIncites(int incites) {
		this.incites = incites;
	}

	public int getIncitesFromMedline() {
		return incitesFromMedline;
	}

	public void setIncitesFromMedline(int incitesFromMedline) {
		this.incitesFromMedline = incitesFromMedline;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
