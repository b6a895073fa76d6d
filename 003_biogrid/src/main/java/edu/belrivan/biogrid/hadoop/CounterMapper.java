/*
 * Word-count style mapper: lowercases each line, splits it on whitespace, commas, periods and
 * semicolons, and emits every token with a count of one.
 */
package edu.belrivan.biogrid.hadoop;

import java.io.IOException;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.log4j.Logger;

public class CounterMapper extends Mapper<LongWritable, Text, Text, IntWritable>{

  private Logger log = Logger.getLogger(CounterMapper.class);

  private final static IntWritable one = new IntWritable(1);
  private Text word = new Text();

  @Override
  protected void map(LongWritable key, Text value, Mapper.Context context)
      throws IOException, InterruptedException {

    log.info("Mapper processing key " + key);

    String str = value.toString().toLowerCase();
    // Adjacent separators, as in "a, b", yield an empty token between them, and that empty token
    // is emitted too.
    String[] tokens = str.split("[\\s,.;]");
    for (String token : tokens) {
      word.set(token);
      context.write(word, one);
    }
  }
  
}
