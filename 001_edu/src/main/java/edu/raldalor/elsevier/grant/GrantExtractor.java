/*
 * Gets an ArticlesDataDBConnection through getInstance when each GrantExtractor is created, and
 * keeps it in a private field for the extraction methods to use.
 */
package edu.raldalor.elsevier.grant;

import articlesdata.database.ArticlesDataDBConnection;

import java.sql.SQLException;

public class GrantExtractor {

	private ArticlesDataDBConnection databaseConnection = ArticlesDataDBConnection.getInstance();
	
	public GrantExtractor() throws ClassNotFoundException, SQLException {
	}
	
	public void extractGrant() {
		
	}
	
	public void extractGrantByArticleId(int articleId) {
		
	}
	
	public static void main(String[] args) {
	}
}
