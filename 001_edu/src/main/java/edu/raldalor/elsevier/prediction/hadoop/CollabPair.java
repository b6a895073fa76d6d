package edu.raldalor.elsevier.prediction.hadoop;

import articlesdata.database.inputformat.DBWritable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.hadoop.io.Writable;
import org.apache.hadoop.io.WritableUtils;

/**
 * One author pair to score and the year its features are taken before. Read from the columns
 * src, dest and end_year of the input query.
 */
public class CollabPair implements Writable, DBWritable {

	private String src;
	private String dest;
	private int endYear;

	public CollabPair() {
	}

	public String getSrc() {
		return src;
	}

	public String getDest() {
		return dest;
	}

	public int getEndYear() {
		return endYear;
	}

	public void readFields(DataInput d) throws IOException {
		src = WritableUtils.readString(d);
		dest = WritableUtils.readString(d);
		endYear = d.readInt();
	}

	public void write(DataOutput d) throws IOException {
		WritableUtils.writeString(d, src);
		WritableUtils.writeString(d, dest);
		d.writeInt(endYear);
	}

	public void write(PreparedStatement statement) throws SQLException {

	}

	public void readFields(ResultSet rs) throws SQLException {
		src = rs.getString("src");
		dest = rs.getString("dest");
		endYear = rs.getInt("end_year");
	}
}
