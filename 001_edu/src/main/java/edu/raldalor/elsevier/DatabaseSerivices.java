/*
 * Lazily creates one shared CitationNetworkService on the first request and returns that same
 * instance on each later call.
 */
package edu.raldalor.elsevier;

import java.sql.SQLException;

public class DatabaseSerivices {
	private static CitationNetworkService citationNetworkService=null;

	public static CitationNetworkService getCitationNetworkService() throws ClassNotFoundException, SQLException{
		// If the constructor throws, the field stays null and the next call tries again.
		if(citationNetworkService==null){
			citationNetworkService = new CitationNetworkService();
		}
		return citationNetworkService;
	}
}
