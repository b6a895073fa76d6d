/*
 * Configures and starts a Hadoop job that reads key and value pairs from a SequenceFile, passes
 * them unchanged through the map phase, and hands them to CitationMergerReducer grouped by source
 * citation id. TextOutputFormat writes each result as the key, a tab, and the value's toString.
 * ToolRunner strips the generic Hadoop options first, so args[0] and args[1] are whatever follows
 * them.
 */
package edu.raldalor.elsevier;

import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.apache.log4j.Logger;

/**
 * Runs CitationMergerReducer over a SequenceFile of source citation ids and
 * CitationCitationMappingStatus values. The arguments are the input and output paths.
 */
public class DistributedCitationMerger extends Configured implements Tool {

	private static final Logger LOGGER = Logger.getLogger(DistributedCitationMerger.class);

	@Override
	public int run(String[] args) throws Exception {
		Job job = new Job(getConf());
		job.setJarByClass(DistributedCitationMerger.class);
		job.setJobName("distributed-citation-merger");

		job.setInputFormatClass(SequenceFileInputFormat.class);
		FileInputFormat.addInputPath(job, new Path(args[0]));
		job.setOutputFormatClass(TextOutputFormat.class);
		// No map output classes are set, so the map output types default to these. The
		// SequenceFile keys and values must therefore be LongWritable and
		// CitationCitationMappingStatus.
		job.setOutputKeyClass(LongWritable.class);
		job.setOutputValueClass(CitationCitationMappingStatus.class);
		FileOutputFormat.setOutputPath(job, new Path(args[1]));

		// The base Mapper forwards every pair as it is, so all grouping is left to the shuffle and
		// the reducer.
		job.setMapperClass(Mapper.class);
		job.setReducerClass(CitationMergerReducer.class);
		return job.waitForCompletion(true) ? 0 : 1;
	}

	public static void main(String[] args) {
		try {
			// Exits with 0 when the job succeeds and 1 when it fails. An exception skips
			// System.exit and is only logged.
			System.exit(ToolRunner.run(new DistributedCitationMerger(), args));
		} catch (Exception ex) {
			LOGGER.error(null, ex);
		}
	}
}
