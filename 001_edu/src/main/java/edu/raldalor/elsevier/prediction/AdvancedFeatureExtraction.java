/*
 * Computes link-prediction scores for a pair of authority ids from their co-author sets. A reset
 * call fetches each author's co-authors for a year window from AuthorDSBService and stores them
 * together with that window. getJaccardCoef and getAdamicAdar read those stored sets, so a reset
 * must come before either of them. Adamic-Adar also queries the service again for each common
 * neighbor, using the same stored window.
 */
package edu.raldalor.elsevier.prediction;

import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class AdvancedFeatureExtraction {
	private AuthorDSBService authorDSBService;
	public AdvancedFeatureExtraction() throws ClassNotFoundException, SQLException{
		authorDSBService = new AuthorDSBService();
	}
	
	
	private String authorityX;
	private String authorityY;
	private int startYear = -1;
	private int endYear;
	
	private Set<String> taoX = null;
	private Set<String> taoY = null;
	
	/**
	 * The window has no lower bound here: -1 is passed as the start year and kept in startYear, so
	 * later neighbor lookups use the same window.
	 */
	public void reset(String authorityX, String authorityY, int year) throws SQLException{
		this.authorityX = authorityX;
		this.authorityY = authorityY;	
		taoX = new HashSet<String>(authorDSBService.getCoAuthorsByAuthorityIdBetweenYears(authorityX, -1, year));
		taoY = new HashSet<String>(authorDSBService.getCoAuthorsByAuthorityIdBetweenYears(authorityY, -1, year));
		startYear = -1;
		endYear = year;
	}
	
	public void reset(String authorityX, String authorityY, int startYear, int endYear) throws SQLException{
		this.authorityX = authorityX;
		this.authorityY = authorityY;	
		taoX = new HashSet<String>(authorDSBService.getCoAuthorsByAuthorityIdBetweenYears(authorityX, startYear, endYear));
		taoY = new HashSet<String>(authorDSBService.getCoAuthorsByAuthorityIdBetweenYears(authorityY, startYear, endYear));
		this.startYear = startYear;
		this.endYear = endYear;
	}
	



	public float getJaccardCoef() throws SQLException{

		int inter=  LinkPredictionBaseline.intersection(taoX, taoY).size();
		int union = LinkPredictionBaseline.union(taoX, taoY).size();
		
		float coef = 0;
		// An empty union, such as two authors with no co-authors, gives 0 instead of dividing by
		// zero; for example, inter 2 and union 4 give 0.5.
		if(union!=0){
			coef = (1.0f*inter) / union;
		}
		return coef;
		
	}
	
	
	public float getAdamicAdar() throws SQLException{
		Set<String> setZ = LinkPredictionBaseline.intersection(taoX, taoY);
		float sum = 0;
		for( String authorityZ: setZ){
			// Each common neighbor adds 1/ln(its co-author count in the stored window); for
			// example, a neighbor with 3 co-authors adds about 0.91.
			HashSet<String> taoZ = new HashSet<String>(authorDSBService.getCoAuthorsByAuthorityIdBetweenYears(authorityZ, startYear, endYear));

			if(taoZ.size()==1){
				System.err.println("The neighbor " +authorityZ +" of ("+ authorityX +", "+ authorityY+") is 1. Impossible. it is at least 2.");
			}
			sum += 1.0 / Math.log(taoZ.size());
		}
		
		
	  	return sum;
		
	}
	

	public static void main(String[] args) {

	}

}
