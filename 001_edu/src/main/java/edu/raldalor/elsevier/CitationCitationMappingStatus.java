package edu.raldalor.elsevier;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.Writable;

/**
 * Result of comparing two citations. The source citation id is the record's key; this holds the
 * target citation id and the comparison codes.
 */
public class CitationCitationMappingStatus extends MappingStatus implements Writable {
	private long targetCitationId;

	public CitationCitationMappingStatus() {
	}

	public CitationCitationMappingStatus(long targetCitationId) {
		this.targetCitationId = targetCitationId;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeLong(targetCitationId);
		out.writeInt(titleComp);
		out.writeInt(authorsComp);
		out.writeInt(journalComp);
		out.writeInt(isMatched);
	}

	@Override
	public void readFields(DataInput in) throws IOException {
		targetCitationId = in.readLong();
		titleComp = in.readInt();
		authorsComp = in.readInt();
		journalComp = in.readInt();
		isMatched = in.readInt();
	}

	/**
	 * Tab-separated target_citation_id, title_comp, authors_comp, journal_comp, is_matched, the
	 * columns of cnetworkv4_citation_merger_complete after citation_id.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(targetCitationId).append('\t');
		sb.append(titleComp).append('\t');
		sb.append(authorsComp).append('\t');
		sb.append(journalComp).append('\t');
		sb.append(isMatched);
		return sb.toString();
	}
}
