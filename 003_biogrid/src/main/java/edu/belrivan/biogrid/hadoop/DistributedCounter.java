/*
 * Configures a word-count Hadoop job: CounterMapper emits Text keys with IntWritable counts, and
 * IntSumReducer adds them up, first per map task as a combiner and again after the shuffle.
 */
package edu.belrivan.biogrid.hadoop;

import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;
import org.apache.hadoop.mapreduce.lib.reduce.IntSumReducer;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.apache.log4j.Logger;

/**
 * Counts the words of text files. The arguments are the input path and the output path.
 */
public class DistributedCounter extends Configured implements Tool {

  private static final Logger LOGGER = Logger.getLogger(DistributedCounter.class);

  @Override
  public int run(String[] args) throws Exception {
    Job job = new Job(getConf());
    job.setJarByClass(DistributedCounter.class);
    job.setJobName("distributed-counter");

    job.setInputFormatClass(TextInputFormat.class);
    FileInputFormat.addInputPath(job, new Path(args[0]));
    job.setOutputFormatClass(TextOutputFormat.class);
    job.setOutputKeyClass(Text.class);
    job.setOutputValueClass(IntWritable.class);
    // Submission fails if the output directory args[1] already exists.
    FileOutputFormat.setOutputPath(job, new Path(args[1]));

    job.setMapperClass(CounterMapper.class);
    // One reducer can serve as the combiner because integer addition is associative and
    // commutative, and it reads and writes the same Text and IntWritable types; e.g. counts 1, 1,
    // 1 from one task become 3 before the shuffle.
    job.setCombinerClass(IntSumReducer.class);
    job.setReducerClass(IntSumReducer.class);

    // 0 on success and 1 on failure, which main passes to System.exit.
    return job.waitForCompletion(true) ? 0 : 1;
  }

  public static void main(String[] args) {
    try {
      System.exit(ToolRunner.run(new DistributedCounter(), args));
    } catch (Exception ex) {
      LOGGER.error(null, ex);
    }
  }
}
