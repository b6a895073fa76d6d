package edu.raldalor.elsevier;

import articlesdata.database.ArticlesDataDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Merges citations reachable from a root, recording each reached id against that root in the
 * merged citation table.
 */
public class BFSCitationMerger {
	private CitationNetworkService citationNetworkService = new CitationNetworkService();
	private ArticlesDataDBConnection databaseConnection = citationNetworkService.getCurrentConnection();
	private static Logger LOGGER=NetworkBuilderLogger.getLogger("CitationMerger");
	private static String HAS_PROCESSED= "select citation_id from merged_citation where citation_id=?";
	/**
	 * Field initializers run in declaration order, so databaseConnection must stay above this
	 * line; a failure here surfaces as the constructor's SQLException.
	 */
	private PreparedStatement prepHasProc=databaseConnection.getConnection().prepareStatement(HAS_PROCESSED);

	public BFSCitationMerger() throws ClassNotFoundException, SQLException{
	}
	
	/**
	 * merges all citations reachable from the root citation, breadth first.
	 * @param root
	 * @throws SQLException
	 */
	public void mergeByBFS(long root) throws SQLException  {

		Queue queue =new Queue();
		queue.enqueue(root);
		while (!queue.isEmpty()){
			// Unboxing is safe because the loop only dequeues while the queue is non-empty.
			long     citationId  = queue.dequeue();

			//this will get all unmerged targets for this citaitonId
			List<Long> targets = citationNetworkService.getUnmertedTargetCitationIds(root,citationId);
			// Targets are recorded under root before they are expanded, so later lookups treat
			// them as merged.
			citationNetworkService.insertMergedCitation(root,targets);
			queue.enqueueAll(targets);
		
		}	
		
	}


	/**
	 * this will take care of merging citation table from database
	 * @throws SQLException 
	 */
	public void processMergingTable(int start) throws SQLException {
		LOGGER.debug("Started process merging table...");
        int max = (int) citationNetworkService.getMaxCitationId();
		int lower=start;
		int page=1000;
		int upper=lower+page;
		Statement stmt = databaseConnection.getConnection().createStatement();
		ResultSet rs = null;
		// Pages of 1000 ids, half-open, until the page holding max. With start=0 and max=2500 the
		// ranges are [0,1000), [1000,2000), [2000,3000).
		while(lower<=max){
			LOGGER.info("lower="+lower);
			String cond = "citation_id >= "+lower +" and citation_id< "+upper;
			String sql="select citation_id from cnetworkv4_citation_merger_complete where "+cond;
			rs = stmt.executeQuery(sql);
			while (rs.next()){
				// Skips ids already in merged_citation, so a citation reached from an earlier root
				// is never used as a new root.
				if(!hasProcessed(rs.getLong(1))) mergeByBFS(rs.getLong(1));
			}
			lower=upper;
			upper+=page;
		}
		// Re-executing on the same Statement closes the previous ResultSet, so only the last one
		// needs closing here.
		if(rs!=null) rs.close();
		stmt.close();
		LOGGER.debug("Finished creating merged table.");
	}

	public boolean hasProcessed(long citationId) throws SQLException {
		prepHasProc.setLong(1, citationId);
		ResultSet rs = prepHasProc.executeQuery();
		boolean hasProcessed=rs.next();
		rs.close();
		return hasProcessed;
	}

	class Queue{
		private List<Long> list =new ArrayList<Long>();
		public Queue(){
		}
		public void enqueue(long ele){
			list.add(ele);
		}
		public void enqueueAll(List<Long> elems){
			for(Long ele:elems) list.add(ele);
		}
		public Long dequeue(){
			// Returns null when empty; remove(0) shifts the remaining elements.
			if(list.size()!=0) return list.remove(0);
			return null;
		}
		public boolean isEmpty(){
			if(list.size()==0){
				return true;
			}
			return false;
		}

	}


	/**
	 * run this process by a user input in the form of BFSCitationMerger --start
	 * @param args
	 */
	public static void main(String args[]){
		// Expects exactly one argument, the starting citation id, which must parse as an int.
		if(args.length!=1)
			System.out.println("--start");
		else
			try {
				BFSCitationMerger merger = new BFSCitationMerger();
				merger.processMergingTable(Integer.parseInt(args[0]));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}

}
