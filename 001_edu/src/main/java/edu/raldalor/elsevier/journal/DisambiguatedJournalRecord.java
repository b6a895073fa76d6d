/*
 * Hadoop Writable journal record that adds an integer class to the journal name and initial key of
 * JournalRecord. Its serialized form is the journal name, the initial key and then the class;
 * articleId is neither written nor read, so after readFields it keeps whatever value the object
 * already held.
 */
package edu.raldalor.elsevier.journal;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.Writable;
import org.apache.hadoop.io.WritableUtils;

/**
 * A journal identified by its name, together with its initial key
 * and the class the journal belongs to.
 */
public class DisambiguatedJournalRecord extends JournalRecord implements Writable{
	private int cls;
	
	public DisambiguatedJournalRecord(){		
	}
	public DisambiguatedJournalRecord(int articleId, String journal, String initialKey) {		
		super(articleId, journal, initialKey);		
	}
	public int getCls() {
		return cls;
	}
	public void setCls(int cls) {
		this.cls = cls;
	}
	@Override
	public void readFields(DataInput d) throws IOException {
		// Fields are read back in exactly the order write emits them, so the two methods must
		// change together.
		journal = WritableUtils.readString(d);
		initialKey = WritableUtils.readString(d);
		cls = d.readInt();
	}
	@Override
	public void write(DataOutput d) throws IOException {
		WritableUtils.writeString(d, journal);
		WritableUtils.writeString(d, initialKey);
		d.writeInt(cls);
	}
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append(journal).append('\t');
		sb.append(initialKey).append('\t');
		sb.append(cls);
		return sb.toString();
	}
}
