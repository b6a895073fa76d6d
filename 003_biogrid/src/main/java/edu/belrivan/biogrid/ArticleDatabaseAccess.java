/*
 * Looks up the scientific name of a species by its numeric ID through the connection from
 * ArticlesDataDBConnection.getInstance(). Create the object, call getSpecies as often as needed,
 * then call close.
 */
package edu.belrivan.biogrid;

import articlesdata.database.ArticlesDataDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ArticleDatabaseAccess {
	private ArticlesDataDBConnection conn = null;

	/**
	 * 
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public ArticleDatabaseAccess() throws ClassNotFoundException, SQLException {
		conn = ArticlesDataDBConnection.getInstance();
	}

	/**
	 * 
	 * @param taxonomyID
	 * @return
	 * @throws SQLException
	 */
	public String getSpecies(int taxonomyID) throws SQLException {
		// The ID is an int, so the query text can only hold digits and a sign.
		String q = new StringBuilder(
				"select scientific_name,common_name from species where species_id =")
				.append(taxonomyID).toString();

		Statement stmt = conn.getConnection().createStatement();
		ResultSet rs = stmt.executeQuery(q);
		StringBuffer sb = new StringBuffer();

		// If no row matches, the buffer stays empty and the method returns an empty string, not
		// null.
		if (rs.next()) {
			// Only the first column of the first row is read, so common_name and any further rows
			// do not affect the result.
			sb.append(rs.getString(1));
		}
		rs.close();
		stmt.close();
		return sb.toString();
	}

	public void close() throws SQLException {
		if (conn != null)
			conn.close();
	}

}
