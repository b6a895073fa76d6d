/*
 * Carries one authority id between database input and Hadoop tasks. readFields(ResultSet) fills it
 * from the authority_author_id column, and the Writable pair serializes it as a single string.
 */
package edu.raldalor.elsevier.namedisambiguation;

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
 * Hadoop input value: one disambiguated author read from authority_map_v2.
 */
public class AuthorityEntity implements Writable, DBWritable {

	protected String authorityId;

	public String getAuthorityId() {
		return authorityId;
	}

	public void readFields(DataInput d) throws IOException {
		// This must read exactly what write(DataOutput) writes, which is one string, or later
		// fields in the stream would be misread.
		authorityId = WritableUtils.readString(d);
	}

	public void write(DataOutput d) throws IOException {
		WritableUtils.writeString(d, authorityId);
	}

	public void write(PreparedStatement statement) throws SQLException {

	}

	public void readFields(ResultSet rs) throws SQLException {
		authorityId = rs.getString("authority_author_id");
	}
}
