package articlesdata.database.inputformat;

import org.apache.hadoop.conf.Configuration;

/**
 * Hadoop's DBConfiguration: configureDB stores the JDBC driver, URL, user and password in the job
 * configuration.
 */
public class DBConfiguration extends org.apache.hadoop.mapreduce.lib.db.DBConfiguration {

	public DBConfiguration(Configuration job) {
		super(job);
	}
}
