/*
 * Sets up and runs a Hadoop job that reads author pairs directly from the database through
 * DataDrivenDBInputFormat. It sends three index files to every task through the distributed cache.
 * Each pair passes through AuthorPairMapper and AuthorPairReducer, and the output is text keyed by
 * AuthorshipEdge with FeatureEntity values. The class label from args[4] is stored in the job
 * configuration under class_label for the tasks to read. main runs the job through ToolRunner and
 * exits with its status.
 */
package edu.raldalor.elsevier.prediction.hadoop;

import articlesdata.database.ArticlesDataDBConnection;
import articlesdata.database.inputformat.DBConfiguration;
import articlesdata.database.inputformat.DataDrivenDBInputFormat;

import edu.raldalor.elsevier.prediction.AuthorshipEdge;
import edu.raldalor.elsevier.prediction.FeatureEntity;

import java.net.URI;

import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.apache.log4j.Logger;

/**
 * Writes the features of each co-author pair of co_author_network_w_pmid, taken before the year
 * the pair first wrote together. The arguments are the citation, article and Medline index URIs,
 * the output path and the class label.
 */
public class DistributedAuthorPairFeature extends Configured implements Tool {

	private static final Logger LOGGER = Logger.getLogger(DistributedAuthorPairFeature.class);

	@Override
	public int run(String[] args) throws Exception {
		Job job = new Job(getConf());
		job.setJarByClass(DistributedAuthorPairFeature.class);
		job.setJobName("distributed-author-pair-feature");
		// Reads args[4], so all five arguments must be given before anything else is configured.
		job.getConfiguration().set("class_label", args[4]);

		job.setInputFormatClass(DataDrivenDBInputFormat.class);
		DBConfiguration.configureDB(job.getConfiguration(), ArticlesDataDBConnection.MYSQL_DRIVER_CLASS, ArticlesDataDBConnection.URL, ArticlesDataDBConnection.USERNAME, ArticlesDataDBConnection.PASSWORD);
		// Orders the input by authority_author_id, the same column the bounding query takes the
		// min and max of.
		job.getConfiguration().set("mapreduce.jdbc.input.orderby", "authority_author_id");
		// The < condition keeps each unordered pair once. min(year) is the pair's first year
		// together and is read as CollabPair.endYear. $CONDITIONS is filled in for each split with
		// a range on authority_author_id.
		DataDrivenDBInputFormat.setInput(job, CollabPair.class, "select authority_author_id as src, co_author_authority_author_id as dest, min(year) as end_year"
				+ " from co_author_network_w_pmid where authority_author_id < co_author_authority_author_id and $CONDITIONS"
				+ " group by authority_author_id, co_author_authority_author_id",
				"select min(authority_author_id), max(authority_author_id) from co_author_network_w_pmid");
		job.setOutputFormatClass(TextOutputFormat.class);
		// No separate map output classes are set, so these also declare what AuthorPairMapper must
		// emit.
		job.setOutputKeyClass(AuthorshipEdge.class);
		job.setOutputValueClass(FeatureEntity.class);

		// The mapper reads them in this order: citation index, article index, Medline index.
		DistributedCache.addCacheFile(new URI(args[0]), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(args[1]), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(args[2]), job.getConfiguration());

		FileOutputFormat.setOutputPath(job, new Path(args[3]));

		job.setMapperClass(AuthorPairMapper.class);
		job.setReducerClass(AuthorPairReducer.class);
		// Blocks until the job ends, returning 0 on success and 1 on failure.
		return job.waitForCompletion(true) ? 0 : 1;
	}

	public static void main(String[] args) {
		try {
			System.exit(ToolRunner.run(new DistributedAuthorPairFeature(), args));
		} catch (Exception ex) {
			// A failure is logged here, and main then returns without calling System.exit.
			LOGGER.error(null, ex);
		}
	}
}
