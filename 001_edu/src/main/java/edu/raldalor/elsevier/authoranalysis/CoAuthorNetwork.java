/*
 * Builds a co-author edge list from a CSV whose first column holds pmids. For each pmid it looks
 * up the publication year and the author list, then writes every pair of authors at different list
 * positions as two tab-separated lines, src→dest and dest→src, each followed by the pmid and the
 * year. Pairs whose two names are equal are logged and left out. testBuildCoAuthorNetwork runs the
 * same pairing for one pmid and prints to stdout instead.
 */
package edu.raldalor.elsevier.authoranalysis;

import com.csvreader.CsvReader;

import edu.raldalor.elsevier.CitationNetworkService;
import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class CoAuthorNetwork {

	private AuthorDSBService authorDSBService;
	private CitationNetworkService citationNetworkService;
	/**
	 * The only constructor overwrites this default with its argument.
	 */
	private String pmidPath = "/home/researcher/network_analysis/authority_pmid.csv";
	private Logger logger = Logger.getLogger(CoAuthorNetwork.class);
	
	public CoAuthorNetwork(String pmidPath) throws ClassNotFoundException, SQLException{
		authorDSBService = new AuthorDSBService();
		citationNetworkService = new CitationNetworkService();
		this.pmidPath = pmidPath;
	}
	
	/**
	 * Writes every co-author pair of each pmid in both directions, tab separated with pmid and year.
	 * @param save
	 * @throws IOException
	 * @throws NumberFormatException
	 * @throws SQLException
	 */
	public void buildCoAuthorNetwork(String save) throws IOException, NumberFormatException, SQLException{
		logger.info("Task Start. Building co-author network ...");
		CsvReader csv = new CsvReader(pmidPath);
		FileWriter writer = new FileWriter(save);
		int count = 0;
		try {
			while(csv.readRecord()){
				count++;
				String pmid = csv.get(0);
				// A non-numeric first column, such as a header row, throws NumberFormatException
				// and stops the whole run.
				int year = citationNetworkService.getYearByPMID(Long.parseLong(pmid));
				List<String> authors = authorDSBService.getAuthorsByPmid(Long.parseLong(pmid));
				// With authors [a,b,c] the pairs are ab, ac and bc, and each is written in both
				// directions, giving six lines. In general, n distinct authors give n(n-1) lines.
				int size = authors.size();
				for(int i=0;i<size;i++){
					String src = authors.get(i);
					for(int j=i+1;j<size;j++){
						//we want to build an undirected network
						String dest = authors.get(j);
						// Only equal names at different positions are skipped. For [a,b,a], the
						// pair (0,2) is dropped, but (0,1) and (1,2) both link a and b, so the a–b
						// edge appears four times.
						if(src.equals(dest)){
							// we might have duplicated authors. we ignore this case
							logger.error("src=dest:" + src + "\tpmid=" + pmid);
						}else{
							writer.append(src).append('\t').append(dest).append('\t').append(pmid).append('\t').append(String.valueOf(year)).append('\n');
							writer.append(dest).append('\t').append(src).append('\t').append(pmid).append('\t').append(String.valueOf(year)).append('\n');
						}
					}
				}
				if(count % 1000 == 0){
					logger.info(count + " pmids have been processed.");
				}
			}
		} finally {
			writer.close();
			csv.close();
		}
	}
	
	
	/**
	 * Uses the same pairing and duplicate rule as buildCoAuthorNetwork, but for one pmid, and
	 * prints the lines instead of writing them.
	 */
	public void testBuildCoAuthorNetwork(String pmid) throws NumberFormatException, SQLException{
		int year = citationNetworkService.getYearByPMID(Long.parseLong(pmid));
		List<String> authors = authorDSBService.getAuthorsByPmid(Long.parseLong(pmid));
		int size = authors.size();
		System.out.println("Number of authors: " + size);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			String src = authors.get(i);
			for (int j = i + 1; j < size; j++) {
				// we want to build an undirected network
				String dest = authors.get(j);
				if (src.equals(dest)) {
					// we might have duplicated authors. we ignore this case
					logger.error("src=dest:" + src + "\tpmid=" + pmid);
				} else {
					sb.append(src).append('\t').append(dest).append('\t')
							.append(pmid).append('\t').append(String.valueOf(year))
							.append('\n');
					sb.append(dest).append('\t').append(src).append('\t')
							.append(pmid).append('\t').append(String.valueOf(year))
							.append('\n');
				}
			}
		}
		System.out.println(sb.toString());
	}

	public static void main(String[] args){
		if(args.length!=2){
			System.out.println("--pmid-path --save");
			return;
		}
		
		// Each error is printed and main then returns normally.
		try {
			CoAuthorNetwork conetwork = new CoAuthorNetwork(args[0]);
			conetwork.buildCoAuthorNetwork(args[1]);
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
