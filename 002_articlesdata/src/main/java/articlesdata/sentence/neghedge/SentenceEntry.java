/*
 * Holds one sentence row for the database input format: readFields copies the columns by name, and
 * write binds them to parameters 1 and 2 in that order.
 */
package articlesdata.sentence.neghedge;

import articlesdata.database.inputformat.DBWritable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One row of {@code select sentence_id, text from sentence}.
 */
public class SentenceEntry implements DBWritable {

    private long sentenceId;
    private String text;

    @Override
    public void readFields(ResultSet rs) throws SQLException {
        sentenceId = rs.getLong("sentence_id");
        // This is null when the column is SQL NULL, and the mappers skip such rows.
        text = rs.getString("text");
    }

    @Override
    public void write(PreparedStatement ps) throws SQLException {
        ps.setLong(1, sentenceId);
        ps.setString(2, text);
    }

    public long getSentenceId() {
        return sentenceId;
    }

    public String getText() {
        return text;
    }
}
