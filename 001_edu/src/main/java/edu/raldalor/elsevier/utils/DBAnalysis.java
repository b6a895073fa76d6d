/*
 * Holds the shared ArticlesDataDBConnection instance. getAuthorFreq holds a SQL string that counts
 * author rows per comma-joined last and first name, for articles with source_id 1.
 */
package edu.raldalor.elsevier.utils;

import articlesdata.database.ArticlesDataDBConnection;

import java.sql.SQLException;

public class DBAnalysis {

	private ArticlesDataDBConnection databaseConnection;

	public DBAnalysis() throws ClassNotFoundException, SQLException{
		this.databaseConnection = ArticlesDataDBConnection.getInstance();
	}

	public void getAuthorFreq() {
		// count articles
		String sql = "select count(author.author_id) from author, article where source_id = 1 and author.article_id = article.article_id group by concat_ws(',',last_name, first_name)";
	}


	public static void main(String[] args) {

	}
}
