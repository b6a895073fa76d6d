/*
 * Hadoop mapper that scores each input line with the shared logistic model and emits the scored
 * line under the line's input key. setup points Classification at the first file in the
 * distributed cache, so the training file must be the first cached file. The model is then built
 * lazily on the first map call.
 */
package edu.belrivan.biogrid.hadoop;

import java.io.IOException;

import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.log4j.Logger;

import weka.classifiers.functions.Logistic;
import weka.core.Instances;

public class ClassifierMapper extends Mapper<LongWritable, Text, LongWritable, Text>{

  public static int DIMENTION = 9;

  private static Logistic logistic = null;
  private static Instances train;

  private Logger logger = Logger.getLogger(ClassifierMapper.class);
  private Text out = new Text();



  @Override
  protected void setup(Context context) throws IOException, InterruptedException {
    Path[] cachePathArray = DistributedCache.getLocalCacheFiles(context
        .getConfiguration());
    String trainFile = cachePathArray[0].toUri().getPath();
    Classification.MODEL_FILE = trainFile;
  }

  @Override
  protected void cleanup(Context context) throws IOException, InterruptedException {

  }
  @Override
  protected void map(LongWritable key, Text value, Context context)
      throws IOException, InterruptedException {

    String line = value.toString();
    try {
      String outline = Classification.getProbForInstance(line);
      out.set(outline);
      context.write(key, out);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
