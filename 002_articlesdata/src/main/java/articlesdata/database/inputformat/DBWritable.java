package articlesdata.database.inputformat;

/**
 * A row class read from or written to the database: write(PreparedStatement) and
 * readFields(ResultSet), as Hadoop's DBWritable.
 */
public interface DBWritable extends org.apache.hadoop.mapreduce.lib.db.DBWritable {
}
