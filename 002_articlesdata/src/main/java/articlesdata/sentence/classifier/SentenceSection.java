/*
 * Carries one input row from the database into ClassifierMapper through its getters.
 */
package articlesdata.sentence.classifier;

import articlesdata.database.inputformat.DBWritable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One sentence with the name of its section: the columns sentence_id, text and section_name.
 */
public class SentenceSection implements DBWritable {

    private long sentenceId;
    private String text;
    private String sectionName;

    @Override
    public void readFields(ResultSet rs) throws SQLException {
        // Columns are looked up by name, so the input query may return them in any order.
        sentenceId = rs.getLong("sentence_id");
        text = rs.getString("text");
        sectionName = rs.getString("section_name");
    }

    @Override
    public void write(PreparedStatement ps) throws SQLException {
        // Parameters go by position, so an insert or update statement must have sentence_id, text
        // and section_name placeholders in this order.
        ps.setLong(1, sentenceId);
        ps.setString(2, text);
        ps.setString(3, sectionName);
    }

    public long getSentenceId() {
        return sentenceId;
    }

    public String getText() {
        return text;
    }

    public String getSectionName() {
        return sectionName;
    }
}
