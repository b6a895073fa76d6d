package edu.raldalor.elsevier.authoranalysis;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.Writable;
import org.apache.hadoop.io.WritableUtils;

/**
 * One year of one author: how many co-author organizations match one of the author's own
 * organizations (orgSame) and how many do not (orgDiff).
 */
public class TimeSliceEntity implements Writable {

	protected String authorityId;
	protected int year;
	protected int orgSame;
	protected int orgDiff;

	/**
	 * authorityId, orgSame, orgDiff, orgDiff ratio and year, tab separated, as
	 * AuthorOrgnizationSample.AuthorInfo prints them.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(authorityId).append('\t').append(orgSame).append('\t').append(orgDiff).append('\t').append(orgDiff * 1.0f / (orgSame + orgDiff)).append('\t').append(year);
		return sb.toString();
	}

	public void readFields(DataInput d) throws IOException {
		authorityId = WritableUtils.readString(d);
		year = d.readInt();
		orgSame = d.readInt();
		orgDiff = d.readInt();
	}

	public void write(DataOutput d) throws IOException {
		WritableUtils.writeString(d, authorityId);
		d.writeInt(year);
		d.writeInt(orgSame);
		d.writeInt(orgDiff);
	}
}
