/*
 * Runs a map-only Hadoop job that reads rows of mesh_article_id_map_v3 directly from MySQL as
 * MeshEntity records. Each map task covers its own range of mesh_id. With no reduce phase, the
 * IntWritable and MeshEntity pairs the mapper emits are written straight to text files at the
 * output path.
 */
package edu.raldalor.elsevier.analysis;

import articlesdata.database.ArticlesDataDBConnection;
import articlesdata.database.inputformat.DBConfiguration;
import articlesdata.database.inputformat.DataDrivenDBInputFormat;

import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.apache.log4j.Logger;

/**
 * Runs MeshAnalysisMap over the rows of mesh_article_id_map_v3, map-only. The argument is the
 * output path.
 */
public class DistributedMeshAnalysis extends Configured implements Tool {

	private static final Logger LOGGER = Logger.getLogger(DistributedMeshAnalysis.class);

	@Override
	public int run(String[] args) throws Exception {
		Job job = new Job(getConf());
		job.setJarByClass(DistributedMeshAnalysis.class);
		job.setJobName("distributed-mesh-analysis");

		job.setInputFormatClass(DataDrivenDBInputFormat.class);
		// The driver class, URL and credentials are copied into the job configuration, so each
		// task can open its own database connection from that configuration.
		DBConfiguration.configureDB(job.getConfiguration(), ArticlesDataDBConnection.MYSQL_DRIVER_CLASS, ArticlesDataDBConnection.URL, ArticlesDataDBConnection.USERNAME, ArticlesDataDBConnection.PASSWORD);
		// mesh_id is the split column. Its min and max, returned by the bounding query below, are
		// cut into per-split ranges, and each range replaces $CONDITIONS in the select.
		job.getConfiguration().set("mapreduce.jdbc.input.orderby", "mesh_id");
		DataDrivenDBInputFormat.setInput(job, MeshEntity.class, "select mesh_id, mesh, article_ids from mesh_article_id_map_v3 where $CONDITIONS",
				"select min(mesh_id), max(mesh_id) from mesh_article_id_map_v3");
		job.setOutputFormatClass(TextOutputFormat.class);
		job.setOutputKeyClass(IntWritable.class);
		job.setOutputValueClass(MeshEntity.class);
		FileOutputFormat.setOutputPath(job, new Path(args[0]));

		job.setMapperClass(MeshAnalysisMap.class);
		// With zero reducers the mapper output is the job output, so the key and value classes
		// above must be exactly what MeshAnalysisMap emits.
		job.setNumReduceTasks(0);
		return job.waitForCompletion(true) ? 0 : 1;
	}

	public static void main(String[] args) {
		try {
			System.exit(ToolRunner.run(new DistributedMeshAnalysis(), args));
		} catch (Exception ex) {
			LOGGER.error(null, ex);
		}
	}
}
