/*
 * Configures a Hadoop job that reads LongWritable and Feature pairs from SequenceFiles, passes
 * them unchanged through the base Mapper, groups them by key for ProteinFeatureReducer and writes
 * text.
 */
package edu.belrivan.biogrid.hadoop;

import edu.belrivan.biogrid.Feature;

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
 * Passes a SequenceFile of LongWritable keys and Feature values through ProteinFeatureReducer.
 * The arguments are the input path and the output path.
 */
public class DistributedProteinFeature extends Configured implements Tool {

  private static final Logger LOGGER = Logger.getLogger(DistributedProteinFeature.class);

  @Override
  public int run(String[] args) throws Exception {
    Job job = new Job(getConf());
    job.setJarByClass(DistributedProteinFeature.class);
    job.setJobName("distributed-protein-feature");

    job.setInputFormatClass(SequenceFileInputFormat.class);
    FileInputFormat.addInputPath(job, new Path(args[0]));
    // TextOutputFormat writes the key, a tab, then Feature.toString, so the text lines carry the
    // ten feature values but not src and dest.
    job.setOutputFormatClass(TextOutputFormat.class);
    job.setOutputKeyClass(LongWritable.class);
    // No map output classes are set, so they default to these, and the SequenceFile records must
    // hold LongWritable keys and Feature values.
    job.setOutputValueClass(Feature.class);
    FileOutputFormat.setOutputPath(job, new Path(args[1]));

    // The base Mapper class writes each input pair out as it is.
    job.setMapperClass(Mapper.class);
    job.setReducerClass(ProteinFeatureReducer.class);

    return job.waitForCompletion(true) ? 0 : 1;
  }

  public static void main(String[] args) {
    try {
      System.exit(ToolRunner.run(new DistributedProteinFeature(), args));
    } catch (Exception ex) {
      LOGGER.error(null, ex);
    }
  }
}
