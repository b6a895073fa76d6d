/*
 * Configures and runs one Hadoop MapReduce job over sentence rows joined with their section names
 * from a MySQL database. It feeds those rows to ClassifierMapper and merges the results through
 * ClassifierReducer, which serves as both combiner and the single reducer. args[0] and args[1] are
 * files placed in the distributed cache, args[2] is the output directory, and optional args[3] and
 * args[4] bound the sentence_id range and set the map count. main goes through ToolRunner, which
 * fills the configuration that run reads with getConf.
 */
package articlesdata.sentence.classifier;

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

public class DistributedClassifier extends Configured implements Tool {

    private static final Logger LOGGER = Logger.getLogger(DistributedClassifier.class);


    @Override
    public int run(String[] args) throws Exception {
        // Let ToolRunner handle generic command-line options
        Configuration conf = getConf();
        // Lists Java serialization ahead of Writable serialization so types implementing
        // java.io.Serializable, not only Writables, can be serialized by the framework.
        conf.set("io.serializations", "org.apache.hadoop.io.serializer.JavaSerialization,org.apache.hadoop.io.serializer.WritableSerialization");

        // Map count used when no sentence_id range is given.
        int numMaps = 60000;
        if (args.length >= 5) {
            long lowerLimit = Long.parseLong(args[3]);
            long upperLimit = Long.parseLong(args[4]);
            // One map per 10000 ids, so bounds 2000000 and 3000000 give (3000000 - 2000000) /
            // 10000 = 100 maps, and integer division drops any remainder.
            numMaps = (int) ((upperLimit - lowerLimit) / 10000);
        }
        conf.setInt("mapreduce.job.maps", numMaps);

        Job job = new Job(conf);

        job.setJarByClass(DistributedClassifier.class);
        job.setJobName("distributed-classifier");

        job.setInputFormatClass(DataDrivenDBInputFormat.class);
        DBConfiguration.configureDB(job.getConfiguration(), "com.mysql.jdbc.Driver", "jdbc:mysql://db-host.example:3306/articles_data_2", "appuser", "PASSWORD_PLACEHOLDER");

        // $CONDITIONS marks where each split's sentence_id condition goes, and the join keeps only
        // sentences whose section_id matches a section row.
        String inputQuery = "select st.sentence_id as sentence_id, st.text as text, sc.section_name as section_name from sentence st, section sc where st.section_id = sc.section_id and $CONDITIONS";
        String inputBoundingQuery = "select min(sentence_id), max(sentence_id) from sentence";
        if (args.length >= 5) {
            // With both bounds given, min and max are taken inside the inclusive range, so splits
            // cover only those ids; the bounds have already passed Long.parseLong above.
            inputBoundingQuery += " where sentence_id >= " + args[3] + " and sentence_id <= " + args[4];
        }
        LOGGER.info(inputBoundingQuery);

        job.getConfiguration().set("mapreduce.jdbc.input.orderby", "sentence_id");
        DataDrivenDBInputFormat.setInput(job, SentenceSection.class, inputQuery, inputBoundingQuery);
        job.setOutputFormatClass(TextOutputFormat.class);
        job.setOutputKeyClass(LongWritable.class);
        job.setOutputValueClass(SentenceClassification.class);

        // args[0] and args[1] must parse as URIs. With fewer than three arguments an index
        // exception is thrown here or at the output path, and main logs it and exits with 1.
        DistributedCache.addCacheFile(new URI(args[0]), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(args[1]), job.getConfiguration());

        FileOutputFormat.setOutputPath(job, new Path(args[2]));

        job.setMapperClass(ClassifierMapper.class);
        // Reusing the reducer as combiner needs its input and output key and value types to match,
        // because Hadoop may apply it zero or more times to map output.
        job.setCombinerClass(ClassifierReducer.class);
        job.setReducerClass(ClassifierReducer.class);

        // A single reduce task puts all results into one output part file.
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
            // ToolRunner moves generic options such as -D into the configuration, passes the
            // remaining arguments to run, and its return value becomes the exit status.
            int ret = ToolRunner.run(new DistributedClassifier(), args);
            System.exit(ret);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            System.exit(1);
        }
    }

}
