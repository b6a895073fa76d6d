/*
 * Runs a map-only Hadoop job whose input is the distinct authority_author_id values of
 * authority_map_v2, read from MySQL as AuthorityEntity records. Each one goes to
 * AuthorAnalysisMapper. The mapper's LongWritable and TimeSliceEntity pairs are written directly
 * as text, so every output line ends with TimeSliceEntity's tab-separated fields. The connection
 * settings come from ArticlesDataDBConnection's constants.
 */
package edu.raldalor.elsevier.authoranalysis;

import articlesdata.database.ArticlesDataDBConnection;
import articlesdata.database.inputformat.DBConfiguration;
import articlesdata.database.inputformat.DataDrivenDBInputFormat;

import edu.raldalor.elsevier.namedisambiguation.AuthorityEntity;

import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.apache.log4j.Logger;

/**
 * Runs AuthorAnalysisMapper over the authority ids of authority_map_v2, map-only. The argument is
 * the output path.
 */
public class DistributedAuthorAnalysis extends Configured implements Tool {

	private static final Logger LOGGER = Logger.getLogger(DistributedAuthorAnalysis.class);

	@Override
	public int run(String[] args) throws Exception {
		Job job = new Job(getConf());
		job.setJarByClass(DistributedAuthorAnalysis.class);
		job.setJobName("distributed-author-analysis");

		job.setInputFormatClass(DataDrivenDBInputFormat.class);
		DBConfiguration.configureDB(job.getConfiguration(), ArticlesDataDBConnection.MYSQL_DRIVER_CLASS, ArticlesDataDBConnection.URL, ArticlesDataDBConnection.USERNAME, ArticlesDataDBConnection.PASSWORD);
		// A text column: the splits are cut between its min and max strings.
		job.getConfiguration().set("mapreduce.jdbc.input.orderby", "authority_author_id");
		// Splits are ranges of the same column the query groups by, so all rows of one authority
		// id fall into a single split. The group by then yields that id exactly once across the
		// whole job.
		DataDrivenDBInputFormat.setInput(job, AuthorityEntity.class, "select authority_author_id from authority_map_v2 where $CONDITIONS group by authority_author_id",
				"select min(authority_author_id), max(authority_author_id) from authority_map_v2");
		job.setOutputFormatClass(TextOutputFormat.class);
		job.setOutputKeyClass(LongWritable.class);
		job.setOutputValueClass(TimeSliceEntity.class);
		FileOutputFormat.setOutputPath(job, new Path(args[0]));

		job.setMapperClass(AuthorAnalysisMapper.class);
		// With no reducers the mapper emits the final records, so the output classes above must
		// match AuthorAnalysisMapper's output.
		job.setNumReduceTasks(0);
		return job.waitForCompletion(true) ? 0 : 1;
	}

	public static void main(String[] args) {
		try {
			System.exit(ToolRunner.run(new DistributedAuthorAnalysis(), args));
		} catch (Exception ex) {
			LOGGER.error(null, ex);
		}
	}
}
