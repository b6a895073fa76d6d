/*
 * Configures and runs a Hadoop MapReduce job that reads sentence ids and texts from a MySQL
 * database into SentenceEntry records. It hands each record to DiseaseTaggerMapper and merges the
 * output through DiseaseTaggerReducer, which acts as both combiner and single reducer, writing
 * LongWritable keys with DiseaseMention values as text. otherArgs[0] is cached for the tasks along
 * with a fixed lemmatiser path, otherArgs[1] is the output directory, and optional otherArgs[2]
 * and otherArgs[3] bound the sentence_id range. main starts it through ToolRunner so getConf is
 * already filled.
 */
package articlesdata.sentence.disease;

import articlesdata.database.inputformat.DBConfiguration;
import articlesdata.database.inputformat.DataDrivenDBInputFormat;
import articlesdata.sentence.neghedge.SentenceEntry;

import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.apache.log4j.Logger;

public class DistributedDiseaseTagger extends Configured implements Tool {

    private static final Logger LOGGER = Logger.getLogger(DistributedDiseaseTagger.class);


    @Override
    public int run(String[] otherArgs) throws Exception {
        // Let ToolRunner handle generic command-line options
        Configuration conf = getConf();
        // Puts Java serialization before Writable serialization so Serializable types can also
        // pass through the framework.
        conf.set("io.serializations", "org.apache.hadoop.io.serializer.JavaSerialization,org.apache.hadoop.io.serializer.WritableSerialization");

        // Map count used when no range arguments are present.
        int numMaps = 60000;
        if (otherArgs.length >= 4) {
            long lowerLimit = Long.parseLong(otherArgs[2]);
            long upperLimit = Long.parseLong(otherArgs[3]);
            // The range is split at one map per 10000 ids, so bounds 0 and 500000 give 50 maps,
            // with any remainder dropped by integer division.
            numMaps = (int) ((upperLimit - lowerLimit) / 10000);
        }
        conf.setInt("mapreduce.job.maps", numMaps);

        Job job = new Job(conf);

        job.setJarByClass(DistributedDiseaseTagger.class);
        job.setJobName("distributed-disease-tagger");

        job.setInputFormatClass(DataDrivenDBInputFormat.class);
        DBConfiguration.configureDB(job.getConfiguration(), "com.mysql.jdbc.Driver", "jdbc:mysql://db-host.example:3306/articles_data_2", "appuser", "PASSWORD_PLACEHOLDER");

        // $CONDITIONS is the spot where each split's sentence_id condition is inserted.
        String inputQuery = "select sentence_id, text from sentence where $CONDITIONS";
        String inputBoundingQuery = "select min(sentence_id), max(sentence_id) from sentence";
        if (otherArgs.length >= 4) {
            // Four or more arguments restrict the min and max lookup to the inclusive range, so
            // only those sentences are split and read.
            inputBoundingQuery += " where sentence_id >= " + otherArgs[2] + " and sentence_id <= " + otherArgs[3];
        }
        LOGGER.info(inputBoundingQuery);

        job.getConfiguration().set("mapreduce.jdbc.input.orderby", "sentence_id");
        DataDrivenDBInputFormat.setInput(job, SentenceEntry.class, inputQuery, inputBoundingQuery);
        job.setOutputFormatClass(TextOutputFormat.class);
        job.setOutputKeyClass(LongWritable.class);
        job.setOutputValueClass(DiseaseMention.class);

        // The first argument is cached next to a lemmatiser at a fixed HDFS path. With fewer than
        // two arguments an index exception ends run, and main logs it and exits with 1.
        DistributedCache.addCacheFile(new URI(otherArgs[0]), job.getConfiguration());
        DistributedCache.addCacheFile(new URI("/user/modeluser/models/banner/lemmatiser"), job.getConfiguration());

        FileOutputFormat.setOutputPath(job, new Path(otherArgs[1]));

        job.setMapperClass(DiseaseTaggerMapper.class);
        // Because the reducer doubles as combiner, its input and output types must match, since
        // Hadoop may run it any number of times on map output.
        job.setCombinerClass(DiseaseTaggerReducer.class);
        job.setReducerClass(DiseaseTaggerReducer.class);

        // With one reduce task, all mentions end up in a single output part file.
        job.setNumReduceTasks(1);

        // Submit the job, then poll for progress until the job is complete
        boolean success = job.waitForCompletion(true);
        return success ? 0 : 1;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        try {
            // ToolRunner applies generic options such as -D to the configuration before calling
            // run with the remaining arguments, and its result becomes the exit code.
            int ret = ToolRunner.run(new DistributedDiseaseTagger(), args);
            System.exit(ret);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            System.exit(1);
        }
    }

}
