/*
 * Holds an AuthorDSBService field and declares feature-extraction, per-year coauthor and
 * entry-point methods, each with an empty body.
 */
package edu.raldalor.elsevier.prediction;

import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;

public class MLTraining {
	private AuthorDSBService m_service;
	
	
	//extract feature for edges.
	public void extractFeatures()
	{
		
		
	}
	
	public void getCoauthors(int year)
	{
		
	}
	
	public static void main(String[] args)
	{		
		
	}
}
