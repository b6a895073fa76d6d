/*
 * Hadoop Writable holding an article id, a journal name and an initial key, serialized as an int
 * followed by two strings. It also provides equalsByName, which splits both journal names with
 * CitationArticleComparison using the JournalNameDsb regex and matches their tokens by prefix.
 */
package edu.raldalor.elsevier.journal;

import edu.raldalor.elsevier.CitationArticleComparison;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

import org.apache.hadoop.io.Writable;
import org.apache.hadoop.io.WritableUtils;

/**
 * Record of an article's journal name together with the initial key
 * used for grouping journals.
 */
public class JournalRecord implements Writable {
	protected int articleId;
	protected String journal;
	protected String initialKey;
	
	public JournalRecord(){}
	public JournalRecord(int articleId, String journal, String initialKey){
		this.articleId = articleId;
		this.journal = journal;
		this.initialKey = initialKey;
	}
	
	@Override
	public void readFields(DataInput d) throws IOException {
		// The read order here must mirror write below: articleId, then journal, then initialKey.
		articleId = d.readInt();
		journal = WritableUtils.readString(d);
		initialKey = WritableUtils.readString(d);
	}
	@Override
	public void write(DataOutput d) throws IOException {
		d.writeInt(articleId);
		WritableUtils.writeString(d, journal);
		WritableUtils.writeString(d, initialKey);		
	}
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append(initialKey).append('\t');
		sb.append(journal).append('\t');
		sb.append(articleId);
		return sb.toString();
	}
	public int getArticleId() {
		return articleId;
	}
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
	public String getJournal() {
		return journal;
	}	
	public void setJournal(String journal) {
		this.journal = journal;
	}
	public String getInitialKey() {
		return initialKey;
	}
	public void setInitialKey(String initialKey) {
		this.initialKey = initialKey;
	}
	
	/**
	 * Every token of this journal name must be a prefix of, or have as prefix,
	 * some token of the other journal name.
	 */
	public boolean equalsByName(JournalRecord other){
		List<String> srcTokens=CitationArticleComparison.tokenizationAndRemoveStopWords(journal, JournalNameDsb.JOURNAL_TOKENIZATION_REGEX);		
		List<String> targetTokens=CitationArticleComparison.tokenizationAndRemoveStopWords(other.journal, JournalNameDsb.JOURNAL_TOKENIZATION_REGEX);
		// Each source token needs at least one target token that it starts, or that starts it. For
		// example, source tokens biol and chem against target tokens biology, chemistry and
		// letters give true, but the reverse call fails on letters, so the test is not symmetric.
		for(String src:srcTokens){
			boolean matched=false;
			for(String target:targetTokens){
				if(src.startsWith(target)||target.startsWith(src)){
					matched=true;
					break;
				}
			}
			if(!matched){
				return false;
			}
		}		
		// Also reached when the source name yields no tokens, so an empty name matches anything.
		return true;
	}
}
