/*
 * Builds and runs a MapReduce job over rows of the MySQL sentence table, sending sentence_id and
 * text through NegHedgeDBMap, with NegHedgeReduce as combiner and reducer, and writing
 * LongWritable keys with NegHedgeSpan values as text. args[0] is a file URI added to the
 * distributed cache, args[1] the output directory, and args[2] and args[3] optional sentence_id
 * bounds. main passes the arguments to ToolRunner, which sets the configuration that run reads.
 */
package articlesdata.sentence.neghedge;

import articlesdata.database.inputformat.DBConfiguration;
import articlesdata.database.inputformat.DataDrivenDBInputFormat;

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

public class Hedge extends Configured implements Tool {
    
    private static final Logger LOGGER = Logger.getLogger(Hedge.class);

    @Override
    public int run(String[] args) throws Exception {
        Configuration conf = getConf();
        // ToolRunner sets a configuration before calling run, so only other callers can reach
        // this; System.exit then ends the JVM with status 1 instead of returning.
        if (conf == null) {
            LOGGER.error("Configuration was null");
            System.exit(1);
        }
        // Listing JavaSerialization first lets job types that implement java.io.Serializable
        // rather than Writable be serialized, while Writable types still work.
        conf.set("io.serializations", "org.apache.hadoop.io.serializer.JavaSerialization,"
                + "org.apache.hadoop.io.serializer.WritableSerialization");
        int numMaps = 60000;
        if (args.length >= 4) {
            long lowerLimit = Long.parseLong(args[2]);
            long upperLimit = Long.parseLong(args[3]);
            // One map per 10000 ids: bounds 0 and 250000 give 25 maps, while a span below 10000
            // gives 0.
            numMaps = (int) ((upperLimit - lowerLimit) / 10000);
        }
        // This has to be set on conf before the Job is built, because Job copies the configuration
        // and later changes to conf do not reach it.
        conf.setInt("mapreduce.job.maps", numMaps);
        // Create job
        Job job = new Job(conf);
        job.setJarByClass(Hedge.class);
        // Set the MapReduce job parameters
        job.setJobName("distributed-hedge");
        job.setOutputKeyClass(LongWritable.class);
        job.setOutputValueClass(NegHedgeSpan.class);
        LOGGER.info("Setting job for hedge");
        job.setInputFormatClass(DataDrivenDBInputFormat.class);
        // Set DB configuration
        DBConfiguration.configureDB(job.getConfiguration(),
                "com.mysql.jdbc.Driver",
                "jdbc:mysql://db.example:3306/articles_data_2",
                "dbuser", // user
                "<password>"); // password
        String inputQuery = "select sentence_id, text from sentence where $CONDITIONS";
        String inputBoundingQuery = "select min(sentence_id), max(sentence_id) from sentence";
        if (args.length >= 4) {
            // Long.parseLong above has already rejected non-numeric bounds with
            // NumberFormatException, so only numeric text is appended, and both ends are
            // inclusive.
            inputBoundingQuery += " where sentence_id >= " + args[2] + " and sentence_id <= " + args[3];
        }
        LOGGER.info(inputBoundingQuery);
        job.getConfiguration().set("mapreduce.jdbc.input.orderby", "sentence_id");
        DataDrivenDBInputFormat.setInput(job, SentenceEntry.class, inputQuery, inputBoundingQuery);
        // Set mapper class
        job.setMapperClass(NegHedgeDBMap.class);
        // Set combiner class, the reducer can be used as combiner
        job.setCombinerClass(NegHedgeReduce.class);
        // Set reducer class
        job.setReducerClass(NegHedgeReduce.class);
        // Set output format
        job.setOutputFormatClass(TextOutputFormat.class);
        // Add the cache file
        DistributedCache.addCacheFile(new URI(args[0]), job.getConfiguration());
        // Set output paths
        FileOutputFormat.setOutputPath(job, new Path(args[1]));
        // Submit job and wait for completion
        boolean success = job.waitForCompletion(true);
        // Exit
        return success ? 0 : 1;
    }

    public static void main(String[] args) {
        try {
            // Run job from the command line
            int ret = ToolRunner.run(new Hedge(), args);
            System.exit(ret);
        } catch (Exception ex) {
            // Any exception from setup, submission or argument parsing is logged with its stack
            // trace, and the process exits with status 1.
            LOGGER.error(null, ex);
            System.exit(1);
        }
    }
}
