/*
 * Samples authority ids by row offset in authority_map_v2, then for each id loads every article
 * row it maps to. For each article it counts how many co-author organizations match one of the
 * author's own organizations by title comparison (orgSame) and how many do not (orgDiff), tagged
 * with the article's year. The per-article records are sorted by year and either printed as they
 * are or summed into one record per year, then written to text files. The constructor builds the
 * shared connection and services, so an instance must exist before any query method runs.
 */
package edu.raldalor.elsevier.misc;

import articlesdata.article.Author;
import articlesdata.article.AuthorService;
import articlesdata.article.Organization;
import articlesdata.database.ArticlesDataDBConnection;

import edu.raldalor.elsevier.CitationArticleComparison;
import edu.raldalor.elsevier.CitationNetworkService;
import edu.raldalor.elsevier.evaluation.Sampler;
import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;
import edu.raldalor.elsevier.namedisambiguation.AuthorityTool;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class AuthorOrgnizationSample {
	/**
	 * One record, either for a single article or for a year's totals. compareTo looks only at
	 * year, so sorting groups equal years together, and Arrays.sort on objects is stable, so query
	 * order is kept within a year.
	 */
	public class AuthorInfo implements Comparable<AuthorInfo>{
		String authorityId;
		protected int orgSame;
		protected int orgDiff;
		protected int year;
		@Override
		public String toString() {
			StringBuffer sb=new StringBuffer();
			// The fourth column is orgDiff's share of all counted organizations, e.g. orgSame 3
			// and orgDiff 1 give 0.25; when both are 0 the float division prints NaN.
			sb.append(authorityId).append('\t').append(orgSame).append('\t').append(orgDiff).append('\t').append(orgDiff*1.0f/(orgSame+orgDiff)).append('\t').append(year);
			return sb.toString();
		}
		@Override
		public int compareTo(AuthorInfo o) {
			if(year>o.year)return 1;
			else if(year<o.year)return -1;
			else return 0;
		}
		
		
		/**
		 * Gives only the ratio and year, as used by the figure output.
		 */
		public String toStatString(){
			StringBuffer sb=new StringBuffer();
			sb.append(orgDiff*1.0f/(orgSame+orgDiff)).append('\t').append(year);
			return sb.toString();
		}
		
		
		public String getAuthorityId() {
			return authorityId;
		}
		public void setAuthorityId(String authorityId) {
			this.authorityId = authorityId;
		}
		public int getOrgSame() {
			return orgSame;
		}
		public void setOrgSame(int orgSame) {
			this.orgSame = orgSame;
		}
		public int getOrgDiff() {
			return orgDiff;
		}
		public void setOrgDiff(int orgDiff) {
			this.orgDiff = orgDiff;
		}
		public int getYear() {
			return year;
		}
		public void setYear(int year) {
			this.year = year;
		}
		
	}
	private int authorCount=4680057;
	private ArticlesDataDBConnection databaseConnection;
	private AuthorDSBService authorDSBService;
	private CitationNetworkService citationNetworkService;
	private AuthorService authorService;
	private Logger logger=Logger.getLogger(AuthorOrgnizationSample.class);
	/**
	 * getAuthorInfosForFigure writes one numbered file per author under this directory.
	 */
	private String saveDir="/Users/researcher/dev/author_org_experiement/";
	
	
	public AuthorOrgnizationSample() throws ClassNotFoundException, SQLException {
		databaseConnection=ArticlesDataDBConnection.getInstance();
		authorDSBService=new AuthorDSBService();
		
		authorService=new AuthorService();
		citationNetworkService=new CitationNetworkService();
	}
	
	
	/**
	 * Writes per-year totals to save and per-article rows to save plus "_debug", each block headed
	 * by a running author number from 1. The finally block closes both writers even when a query
	 * throws.
	 */
	public void getAuthorInfos(int size,String save) throws SQLException, IOException{
		Set<String> authors=sampleAuthorityId(size);
		FileWriter writer=new FileWriter(save);
		FileWriter debug=new FileWriter(save+"_debug");
		int count=1;
		
		try {
			for(String author:authors){
				logger.info("Author "+count+":"+author);
				List<AuthorInfo> infos=getAuthorInfo(author);
			
				String summary=summaryAuthor(infos);
				writer.append("AUTHOR "+count+":"+author).append('\n');
				writer.append(summary).append('\n');
			
				String simple=summaryAuthorSimple(infos);
				debug.append("AUTHOR "+count+":"+author).append('\n');
				debug.append(simple).append('\n');
			
				count++;
			}
		} finally {
			writer.close();
			debug.close();
		}
		logger.info("Task done.");
	}
	
	
	/**
	 * Files are named 1.txt, 2.txt and so on, in the set's iteration order, so the number ties a
	 * file to its position and not to a fixed author.
	 */
	public void getAuthorInfosForFigure(Set<String> authors) throws SQLException, IOException{
		int count=1;
		for(String author:authors){
			FileWriter writer=new FileWriter(saveDir+count+".txt");
			try {
				List<AuthorInfo> infos=getAuthorInfo(author);
				String summary=summaryAuthorForFigure(infos);
				writer.append(summary);
			} finally {
				writer.close();
			}
			count++;
		}
	}
	
	
	/**
	 * Needs the sorted array and uses curYear 0 to mark the first record. Example: (2001: 1 same,
	 * 2 diff), (2001: 0, 1), (2003: 2, 0) give "id 1 3 0.75 2001" and "id 2 0 0.0 2003".
	 */
	public String summaryAuthor(List<AuthorInfo> infos){
		AuthorInfo[] array=new AuthorInfo[infos.size()];
		infos.toArray(array);
		Arrays.sort(array);
		StringBuffer sb=new StringBuffer();
		int curYear=0;
		AuthorInfo info=null;
		
		for(AuthorInfo author:array){
			if(curYear==0){
				info=new AuthorInfo();
				curYear=author.year;
			}else if(author.year!=curYear){
				sb.append(info.toString()).append('\n');
				info=new AuthorInfo();
				curYear=author.year;
			}
			info.authorityId=author.authorityId;
			info.orgSame+=author.orgSame;
			info.orgDiff+=author.orgDiff;
			info.year=curYear;
		}
		// An empty list leaves info null, so the result is an empty string.
		if(info!=null)
			sb.append(info.toString()).append('\n');
		return sb.toString();
	}
	

	/**
	 * Same year grouping as summaryAuthor, but a year whose totals are both zero is dropped, so no
	 * NaN ratio reaches the figure file.
	 */
	public String summaryAuthorForFigure(List<AuthorInfo> infos){
		AuthorInfo[] array=new AuthorInfo[infos.size()];
		infos.toArray(array);
		Arrays.sort(array);
		StringBuffer sb=new StringBuffer();
		int curYear=0;
		AuthorInfo info=null;
		
		for(AuthorInfo author:array){
			if(curYear==0){
				info=new AuthorInfo();
				curYear=author.year;
			}else if(author.year!=curYear){
				if(info.orgDiff+info.orgSame!=0)
				sb.append(info.toStatString()).append('\n');
				info=new AuthorInfo();
				curYear=author.year;
			}
			info.authorityId=author.authorityId;
			info.orgSame+=author.orgSame;
			info.orgDiff+=author.orgDiff;
			info.year=curYear;
		}
		if(info!=null && info.orgDiff+info.orgSame!=0)
		sb.append(info.toStatString()).append('\n');
		return sb.toString();
	}
	
	/**
	 * Same grouping and zero-total filter as summaryAuthorForFigure, returning the year records
	 * themselves instead of text.
	 */
	public List<AuthorInfo> summaryByYear(List<AuthorInfo> infos){
		AuthorInfo[] array=new AuthorInfo[infos.size()];
		infos.toArray(array);
		Arrays.sort(array);
		
		List<AuthorInfo> byYearList=new ArrayList<AuthorInfo>();
		
		int curYear=0;
		AuthorInfo info=null;
		
		for(AuthorInfo author:array){
			if(curYear==0){
				info=new AuthorInfo();
				curYear=author.year;
			}else if(author.year!=curYear){
				if(info.orgDiff+info.orgSame!=0)
				byYearList.add(info);
				info=new AuthorInfo();
				curYear=author.year;
			}
			info.authorityId=author.authorityId;
			info.orgSame+=author.orgSame;
			info.orgDiff+=author.orgDiff;
			info.year=curYear;
		}
		if(info!=null && info.orgDiff+info.orgSame!=0)
		byYearList.add(info);
		return byYearList;
	}
	
	/**
	 * No grouping: one line per article, in year order.
	 */
	public String summaryAuthorSimple(List<AuthorInfo> infos){
		AuthorInfo[] array=new AuthorInfo[infos.size()];
		infos.toArray(array);
		Arrays.sort(array);
		StringBuffer sb=new StringBuffer();
		for(AuthorInfo info:array){
			sb.append(info.toString()).append('\n');
		}
		return sb.toString();
	}
	
	/**
	 * Column 2 is the author row the authority id maps to on that article. Its organizations are
	 * the sources, and every other co-author's organizations are the destinations.
	 */
	public List<AuthorInfo> getAuthorInfo(String authorityId) throws SQLException{
		String sql="select pmid, author_id from authority_map_v2 where authority_author_id="+"'"+AuthorityTool.escape(authorityId)+"'";
		Statement stmt=databaseConnection.getConnection().createStatement();
		ResultSet rs=stmt.executeQuery(sql);
		List<AuthorInfo> infos=new ArrayList<AuthorInfo>();
		
		while(rs.next()){
			long pmid=rs.getLong(1);
			List<Integer> articleIds=citationNetworkService.getArticleIdByPMID(pmid);
			// only PMIDs that map to exactly one article are used
			if(articleIds.size()!=1)continue;
			List<Author> authors=authorService.getAuthorListByArticleId(articleIds.get(0));
			List<Organization> srcs=authorService.getOrganizationsByAuthorId(rs.getInt(2));
			List<Organization> dests=new ArrayList<Organization>();
			
			for(Author author:authors){
				// Skips the sampled author's own row so that author's organizations are not
				// counted against themselves.
				if(author.getAuthorId()!=rs.getInt(2)){
					dests.addAll(authorService.getOrganizationsByAuthorId((int) author.getAuthorId()));
				}
			}
			int same=0;
			int destIndex=1;
			for(Organization dest:dests){
				// The break counts each destination at most once even if it matches several
				// sources, so same never exceeds dests.size().
				for(Organization src:srcs){
					if(CitationArticleComparison.isTitleEqual(dest.getName(), src.getName())){
						same++;
						break;
					}
				}
				destIndex++;
			}
			
			// Example: 4 destination organizations with 3 matches give same 3 and diff 1.
			int diff=dests.size()-same;
			if(diff<0)logger.error("dest:same="+dests.size()+":"+same);
			
			AuthorInfo info=new AuthorInfo();
			info.authorityId=authorityId;
			info.orgDiff=diff;
			info.orgSame=same;
			// This year is the key that the summary methods group on.
			info.year=citationNetworkService.getYearByPMID(pmid);
			infos.add(info);
		}
		rs.close();
		stmt.close();
		
		return infos;
	}
	
	public void getAuthorInfoAllForDB(){
		
	}
	
	
	
	/**
	 * Many table rows can share one authority id, so a round's seeds may yield repeats that the
	 * set absorbs. That is why the loop may need more rounds, each one requesting more seeds.
	 */
	public Set<String> sampleAuthorityId(int total) throws SQLException{
		logger.info("Sampling for "+total+" authors");
		Set<String> authorityids=new HashSet<String>();
		int i=1;
		// Each round asks for i*total seeds and adds their ids until the set holds total.
		while(authorityids.size()<total){
			HashSet<Integer> seeds=Sampler.getSeeds(i*total,authorCount);
			for(Integer seed:seeds){
				if(authorityids.size()>=total)
					break;
				String authorityId=getAuthorityIdFromPosition(seed);
				authorityids.add(authorityId);
			}
			i++;
		}
		return authorityids;
	}
	
	public String getAuthorityIdFromPosition(int pos) throws SQLException{
		// "limit pos,1" returns the one row at zero-based offset pos. If no row exists there, the
		// method returns null.
		String sql="select authority_author_id from authority_map_v2 limit "+pos+",1";
		Statement stmt=databaseConnection.getConnection().createStatement();
		ResultSet rs=stmt.executeQuery(sql);
		String authorityId=null;
		if(rs.next()){
			authorityId=rs.getString(1);
		}
		rs.close();
		stmt.close();
		return authorityId;
	}
	
	/**
	 * Expects the sample size, then the output path.
	 */
	public static void main(String[] args) throws ClassNotFoundException, SQLException, NumberFormatException, IOException {
		if(args.length!=2){
			System.out.println("--sample-size --save");
			return;
		}
		AuthorOrgnizationSample aos=new AuthorOrgnizationSample();
		aos.getAuthorInfos(Integer.parseInt(args[0]), args[1]);
	}

}
