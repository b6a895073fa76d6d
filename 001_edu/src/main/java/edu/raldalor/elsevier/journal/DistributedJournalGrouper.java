/*
 * Configures and runs a Hadoop job that reads int keys and JournalRecord values from a
 * SequenceFile, passes them unchanged through the identity mapper into JournalGrouperReducer, and
 * writes the reducer's output under the output path as text lines; main runs it through ToolRunner
 * and exits with the job's status.
 */
package edu.raldalor.elsevier.journal;

import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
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
 * Runs JournalGrouperReducer over a SequenceFile of int keys and
 * JournalRecord values. The arguments are the input and output paths.
 */
public class DistributedJournalGrouper extends Configured implements Tool {

	private static final Logger LOGGER = Logger.getLogger(DistributedJournalGrouper.class);

	@Override
	public int run(String[] args) throws Exception {
		Job job = new Job(getConf());
		job.setJarByClass(DistributedJournalGrouper.class);
		job.setJobName("distributed-journal-grouper");

		job.setInputFormatClass(SequenceFileInputFormat.class);
		FileInputFormat.addInputPath(job, new Path(args[0]));
		job.setOutputFormatClass(TextOutputFormat.class);
		// No separate map output classes are set, so these also declare the mapper's output, which
		// matches the IntWritable keys and JournalRecord values read from the input.
		job.setOutputKeyClass(IntWritable.class);
		job.setOutputValueClass(JournalRecord.class);
		FileOutputFormat.setOutputPath(job, new Path(args[1]));

		// The base Mapper class emits each pair as read, so records reach the reducer grouped by
		// their int key.
		job.setMapperClass(Mapper.class);
		job.setReducerClass(JournalGrouperReducer.class);
		// Blocks until the job ends and prints progress; 0 means success and 1 means failure.
		return job.waitForCompletion(true) ? 0 : 1;
	}

	public static void main(String[] args) {
		try {
			System.exit(ToolRunner.run(new DistributedJournalGrouper(), args));
		} catch (Exception ex) {
			// A failure is logged here, and main then returns normally without calling
			// System.exit.
			LOGGER.error(null, ex);
		}
	}
}
