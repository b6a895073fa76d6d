/*
 * Runs a MapReduce job that reads sentence_id and text rows from the MySQL sentence table into
 * SentenceEntry records, tags them with LinnaeusMapper, and combines and reduces with
 * SpeciesReducer into LongWritable to SpeciesMention text output. Arguments are the cache file
 * URI, the output directory and optional inclusive sentence_id bounds. All output goes through one
 * reduce task. main runs the tool via ToolRunner and exits with its status.
 */
package articlesdata.sentence.species;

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

public class DistributedSpeciesTagger extends Configured implements Tool {

    private static final Logger LOGGER = Logger.getLogger(DistributedSpeciesTagger.class);

    @Override
    public int run(String[] args) throws Exception {
        // There is no null check here, so run relies on a configuration having been set, as
        // ToolRunner does before calling it.
        Configuration conf = getConf();
        // Putting JavaSerialization first allows job types that are java.io.Serializable but not
        // Writable.
        conf.set("io.serializations", "org.apache.hadoop.io.serializer.JavaSerialization,"
                + "org.apache.hadoop.io.serializer.WritableSerialization");
        int numMaps = 60000;
        if (args.length >= 4) {
            long lowerLimit = Long.parseLong(args[2]);
            long upperLimit = Long.parseLong(args[3]);
            // Bounds 0 and 250000 give (250000 - 0) / 10000 = 25 maps; a span below 10000
            // truncates to 0.
            numMaps = (int) ((upperLimit - lowerLimit) / 10000);
        }
        conf.setInt("mapreduce.job.maps", numMaps);
        // The Job copies conf here, so every setting made afterwards goes through
        // job.getConfiguration() instead of conf.
        Job job = new Job(conf);
        job.setJarByClass(DistributedSpeciesTagger.class);
        job.setJobName("distributed-species-tagger");
        // Input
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
            // Both bounds already passed Long.parseLong, so only numeric text lands in this
            // inclusive range clause.
            inputBoundingQuery += " where sentence_id >= " + args[2] + " and sentence_id <= " + args[3];
        }
        LOGGER.info(inputBoundingQuery);
        // Gives sentence_id as the ordering column for the database input.
        job.getConfiguration().set("mapreduce.jdbc.input.orderby", "sentence_id");
        DataDrivenDBInputFormat.setInput(job, SentenceEntry.class, inputQuery, inputBoundingQuery);
        // Output
        job.setOutputFormatClass(TextOutputFormat.class);
        job.setOutputKeyClass(LongWritable.class);
        job.setOutputValueClass(SpeciesMention.class);
        // Add the cache file
        DistributedCache.addCacheFile(new URI(args[0]), job.getConfiguration());
        // Set output paths
        FileOutputFormat.setOutputPath(job, new Path(args[1]));
        // Set mapper class
        job.setMapperClass(LinnaeusMapper.class);
        // Set combiner class, the reducer can be used as combiner
        job.setCombinerClass(SpeciesReducer.class);
        // Set reducer class
        job.setReducerClass(SpeciesReducer.class);
        // A single reduce task sends every key through one SpeciesReducer and leaves one part file
        // in the output directory.
        job.setNumReduceTasks(1);
        // Submit job and wait for completion
        boolean success = job.waitForCompletion(true);
        // Exit
        return success ? 0 : 1;
    }

    public static void main(String[] args) {
        try {
            // Run job from the command line
            int ret = ToolRunner.run(new DistributedSpeciesTagger(), args);
            System.exit(ret);
        } catch (Exception ex) {
            // Setup, parsing or submission failures are logged with their stack trace and end the
            // process with status 1.
            LOGGER.error(null, ex);
            System.exit(1);
        }
    }
}
