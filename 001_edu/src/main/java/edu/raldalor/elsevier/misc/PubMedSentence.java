/*
 * Writes the sentences of one PubMed article to a text file under root named by its pmid. The pmid
 * is resolved to article ids, and sentences are fetched only when exactly one article matches.
 */
package edu.raldalor.elsevier.misc;

import articlesdata.database.ArticlesDataDBConnection;

import edu.raldalor.elsevier.CitationNetworkService;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class PubMedSentence {
	private CitationNetworkService citationNetworkService;
	private ArticlesDataDBConnection connection;
	private String root="/home/researcher/pubmed_sentences/";
	
	public PubMedSentence() throws ClassNotFoundException, SQLException {
		citationNetworkService=new CitationNetworkService();
		connection=ArticlesDataDBConnection.getInstance();
	}
	
	public void getArticleByPmid(long pmid) throws SQLException, IOException{
		List<Integer> ids=citationNetworkService.getArticleIdByPMID(pmid);
		
		// The file is created before the check, so an unknown or ambiguous pmid still leaves an
		// empty file.
		FileWriter writer=new FileWriter(root+pmid+".txt");
		if(ids!=null && ids.size()==1){
			int articleId=ids.get(0);
			writer.append(getSentencesByArticleId(articleId));
		}
		writer.close();
	}
	
	/**
	 * Joins sentence texts with newlines in sentence_id order. It returns an empty string when the
	 * article has no sentences.
	 */
	public String getSentencesByArticleId(int articleId) throws SQLException{
		String sql="select text from sentence where article_id ="+articleId+" order by sentence_id";
		StringBuffer sb=new StringBuffer();
		
		Statement stmt=connection.getConnection().createStatement();
		ResultSet rs=stmt.executeQuery(sql);
		while(rs.next()){
			sb.append(rs.getString(1)).append("\n");
		}
		rs.close();
		stmt.close();
		
		return sb.toString();
	}

	/**
	 * Expects exactly one argument, the pmid.
	 */
	public static void main(String[] args) throws ClassNotFoundException, SQLException, NumberFormatException, IOException {
		if(args.length!=1){
			System.out.println("--pmid");
			return;
		}
		PubMedSentence pms=new PubMedSentence();
		pms.getArticleByPmid(Long.parseLong(args[0]));
	}
}
