/*
 * Exports matched author records from the article database to a tab-separated file, and reads such
 * a file back to compare author names in blocks. printNames streams rows sorted by last and first
 * name, so records with the same name sit next to each other in the output. getAuthorFreq reads
 * the columns in that same order, parses each given name through VectorBuilder, and starts a new
 * block whenever a record is not isEqual to the one before it. Each finished block goes to
 * countWithinSameLastName, which sorts authors by first-name form and walks initial-only authors
 * against full-name authors with the same initial.
 */
package edu.raldalor.elsevier.namedisambiguation;

import articlesdata.database.ArticlesDataDBConnection;

import com.csvreader.CsvReader;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AuthorNameChecker {
	private ArticlesDataDBConnection databaseConnection;
	/**
	 * Joins author to elsevier_pmid_mapping on article_id and keeps only rows with is_matched = 1,
	 * so each exported author carries a pmid.
	 */
	private static String SELECT_AUTHOR_NAMES = "select author_id, last_name, first_name, author.article_id, pmid from author, elsevier_pmid_mapping where author.article_id = elsevier_pmid_mapping.article_id and is_matched = 1 order by last_name, first_name";
	
	public AuthorNameChecker() throws ClassNotFoundException, SQLException{
		databaseConnection = ArticlesDataDBConnection.getInstance();
	}
	
	public void printNames(int size, String save) throws SQLException, IOException{
		Statement stmt = databaseConnection.getConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		// Integer.MIN_VALUE on a forward-only, read-only statement asks the driver to stream rows
		// one at a time instead of holding the whole result in memory.
		stmt.setFetchSize(Integer.MIN_VALUE); 
		String sql;
		// A size of -1 exports every row; any other value is appended as a limit, e.g. 500 gives
		// "... order by last_name, first_name limit 500".
		if (size == -1){
			sql = SELECT_AUTHOR_NAMES;
		} else {
			sql = new StringBuilder(SELECT_AUTHOR_NAMES).append(" limit ").append(size).toString();
		}
		ResultSet rs = stmt.executeQuery(sql);
		FileWriter writer = new FileWriter(save);
		int index =0;
		while(rs.next()){
			StringBuffer sb = new StringBuffer();
			sb.append(rs.getInt("author_id")).append('\t');
			sb.append(rs.getString("last_name")).append('\t');
			sb.append(rs.getString("first_name")).append('\t');
			sb.append(rs.getInt("author.article_id")).append('\t');
			sb.append(rs.getLong("pmid")).append('\t');
			// Each line has author_id, last_name, first_name, article_id and pmid, with a tab
			// after pmid too; getAuthorFreq relies on this column order.
			writer.append(sb.toString()).append('\n');
			index++;
			// Progress is printed every 1000 rows, e.g. after rows 1000, 2000 and so on.
			if (index % 1000 == 0){
				System.out.println(new StringBuilder().append(index).append(" have been processed.").toString());
			}
		}
		writer.close();
		rs.close();
		stmt.close();
		// This prints the size argument, not the row count, so an unlimited run reports "-1 author
		// names".
		System.out.println(new StringBuilder().append(size).append(" author names output to ").append(save).toString());
	}
	
	/** Reads the tab-separated author name file and groups consecutive records
	 * for counting how many times the name tuples appear.
	 */
	public void getAuthorFreq(String path) throws NumberFormatException, IOException{
		CsvReader csv = new CsvReader(path, '\t');
		List<AuthorVecInfo> listToCompare = null;
		// the indicator for change the sub-block. 
		AuthorVecInfo prev = null , current = null; 
		int index = 0;
		try {
			while(csv.readRecord()){
				System.out.println(new StringBuilder().append("in record ").append(index).toString());
				// A non-numeric id or article id throws NumberFormatException out of the loop, and
				// the finally block still closes the reader.
				int authorId = Integer.parseInt(csv.get(0));
				AuthorVecInfo authorVec = new AuthorVecInfo(authorId);
				authorVec.setLastName(csv.get(1));
				if (csv.get(2) != null){
					// The given-name column is split into first and middle name, which
					// countWithinSameLastName later compares separately.
					HashMap<String, String> map = VectorBuilder.parseGivenName(csv.get(2));
					authorVec.setFirstName(map.get(VectorBuilder.FIRST_NAME_KEY));
					authorVec.setMiddleName(map.get(VectorBuilder.MIDDLE_NAME_KEY));
				}
				authorVec.setArticleId(Integer.parseInt(csv.get(3)));
				prev = current;
				current = authorVec;
				// A list is created only on the first record; after that it is counted and emptied
				// whenever the record just read differs from the one before it by isEqual.
				if (prev == null || !current.isEqual(prev)){
					if (listToCompare != null){
						countWithinSameLastName(listToCompare);
						listToCompare.clear();
					} else {
						listToCompare = new ArrayList<AuthorVecInfo>();
					}
				}
				listToCompare.add(authorVec);
				index++;
			}
			// The last block has no following record to close it.
			if (listToCompare != null){
				countWithinSameLastName(listToCompare);
			}
		} finally {
			csv.close();
		}
		System.out.println("Finished.");
	}
	
	/**
	 * Count within the same Last Name Block
	 */
	public void countWithinSameLastName(List<AuthorVecInfo> authors){
		HashMap<String, List<AuthorVecInfo>> fullMap = new HashMap<String, List<AuthorVecInfo>>();
		HashMap<String, List<AuthorVecInfo>> initialMap = new HashMap<String, List<AuthorVecInfo>>();
		List<AuthorVecInfo> authorWithoutFirstNameList = new ArrayList<AuthorVecInfo>();
		List<AuthorVecInfo> authorWithFirstNameinitialList = new ArrayList<AuthorVecInfo>();
		List<AuthorVecInfo> missEligibleList = new ArrayList<AuthorVecInfo>();
		
		// split the author list into different group based on the first name. 
		for(AuthorVecInfo author : authors){
			if (author.getFirstName() == null){
				authorWithoutFirstNameList.add(author);
				continue;
			} else if (author.getNameType(author.getFirstName()).equals("1")){
				VectorBuilder.addToMap(author.getFirstName(), author, fullMap);
				// Full names are also indexed by their first character, so "John" is stored under
				// "J" for lookup by initial-only authors.
				VectorBuilder.addToMap(String.valueOf(author.getFirstName().charAt(0)), author, initialMap);
			} else if (author.getNameType(author.getFirstName()).equals("0")){
				authorWithFirstNameinitialList.add(author);
			}
		}
		
		Set<String> fullKeySet = fullMap.keySet();
		
		// compare authors with a first name initial against full-name authors
		// sharing the same initial and middle name.
		for(AuthorVecInfo author : authorWithFirstNameinitialList){
			String firstName = author.getFirstName();
			// The whole first name of an initial-only author is the key, so "J" finds every
			// full-name author whose first name starts with J.
			List<AuthorVecInfo> initList = initialMap.get(firstName);
			String middle = author.getMiddleName();
			if (initList == null){
				continue;
			}
			for(AuthorVecInfo target : initList){
				String targetMiddle = target.getMiddleName();
				if(!VectorBuilder.isMiddleNameEqual(middle, targetMiddle)){
					continue;
				}
			}
		}
	}
	
	/**
	 * Takes exactly two arguments, the row limit and the output path, e.g. "-1 names.tsv" exports
	 * all matched authors.
	 */
	public static void main(String[] args){
		if(args.length != 2){
			System.out.println("--size --save");
			return;
		}
		AuthorNameChecker checker;
		try {
			checker = new AuthorNameChecker();
			checker.printNames(Integer.parseInt(args[0]), args[1]);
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
