/*
 * Reducer that writes every Feature received for a key back out under the same key, unchanged and
 * in the order the iterable yields them.
 */
package edu.belrivan.biogrid.hadoop;

import edu.belrivan.biogrid.Feature;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Reducer;

public class ProteinFeatureReducer extends Reducer<LongWritable, Feature, LongWritable, Feature> {
  @Override
  protected void reduce(LongWritable key, Iterable<Feature> value, Context context)
      throws IOException, InterruptedException {
    for(Feature f: value) {
      context.write(key, f);
    }
  }
}
