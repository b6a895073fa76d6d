/*
 * Configures and submits a map-only Hadoop job: text lines of feature files go to
 * ClassifierMapper, which gets the training set through the distributed cache, and the mapper
 * output goes straight to text files.
 */
package edu.belrivan.biogrid.hadoop;

import java.net.URI;

import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.apache.log4j.Logger;

/**
 * Classifies the lines of FeatureExtractor's feature files, map-only. The arguments are the
 * training ARFF URI, the input path and the output path.
 */
public class DistributedClassification extends Configured implements Tool {

  private static final Logger LOGGER = Logger.getLogger(DistributedClassification.class);

  @Override
  public int run(String[] args) throws Exception {
    Job job = new Job(getConf());
    job.setJarByClass(DistributedClassification.class);
    job.setJobName("distributed-classification");

    job.setInputFormatClass(TextInputFormat.class);
    // args[1] is the input; the output directory args[2] must not exist yet, or FileOutputFormat
    // rejects the job at submission.
    FileInputFormat.addInputPath(job, new Path(args[1]));
    job.setOutputFormatClass(TextOutputFormat.class);
    // With no reducer these are the final output types, so ClassifierMapper must emit exactly
    // these.
    job.setOutputKeyClass(LongWritable.class);
    job.setOutputValueClass(Text.class);
    FileOutputFormat.setOutputPath(job, new Path(args[2]));

    // ClassifierMapper trains on the first cache file
    DistributedCache.addCacheFile(new URI(args[0]), job.getConfiguration());

    job.setMapperClass(ClassifierMapper.class);
    // Zero reduce tasks skip the shuffle, so each map task writes its own part file.
    job.setNumReduceTasks(0);

    return job.waitForCompletion(true) ? 0 : 1;
  }

  public static void main(String[] args) {
    try {
      // ToolRunner strips generic Hadoop options such as -D before run sees args, so the indexes
      // count only the remaining arguments.
      System.exit(ToolRunner.run(new DistributedClassification(), args));
    } catch (Exception ex) {
      LOGGER.error(null, ex);
    }
  }
}
