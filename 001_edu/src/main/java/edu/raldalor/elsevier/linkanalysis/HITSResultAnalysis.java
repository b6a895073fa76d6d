/*
 * Looks up stored data for a position in a HITS ranking. The constructor takes the shared
 * connection from ArticlesDataDBConnection.getInstance() and creates the article and author
 * services. getArticle maps a matrix index to an article id through medline_matrix_src_by_dest,
 * then queries both services with that id.
 */
package edu.raldalor.elsevier.linkanalysis;

import articlesdata.article.ArticleService;
import articlesdata.article.AuthorService;
import articlesdata.database.ArticlesDataDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class HITSResultAnalysis {
	private ArticlesDataDBConnection databaseConnection;
	private AuthorService authorService;
	private ArticleService articleService;
	
	public HITSResultAnalysis() throws ClassNotFoundException, SQLException{
		
		databaseConnection = ArticlesDataDBConnection.getInstance();
		authorService = new AuthorService();
		articleService = new ArticleService();
	}
	
	public void processResult(String rankingPath, String type){
		 
	}
	
	public void getArticle(int idx) throws SQLException{
		StringBuilder sbl=new StringBuilder();
		sbl.append("select article_id from medline_matrix_src_by_dest where matrix_index=").append(idx);
		Statement stmt=databaseConnection.getConnection().createStatement();
		ResultSet rs=stmt.executeQuery(sbl.toString());
		// The id stays -1 when no row has this matrix index, and that -1 is still passed to both
		// services.
		int id=-1;
		if(rs.next()){
			id=rs.getInt(1);
		}
		rs.close();
		stmt.close();
		articleService.getArticleByArticleId(id);
		authorService.getAuthorListByArticleId(id);
	}
	
	public static void main(String[] args) {

	}

}
