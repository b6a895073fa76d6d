/*
 * Hadoop mapper that fills in citation statistics for each term record and emits it keyed by term
 * id. setup opens one MeshAnalysis per task, map reuses it for every record, and cleanup closes
 * its connection.
 */
package edu.raldalor.elsevier.analysis;

import edu.raldalor.elsevier.NetworkBuilderLogger;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.log4j.Logger;

public class MeshAnalysisMap extends Mapper<LongWritable, MeshEntity, IntWritable, MeshEntity> {

	
	protected MeshAnalysis meshAnalysis = null;
	private static Logger LOGGER = NetworkBuilderLogger
			.getLogger(MeshAnalysisMap.class.getSimpleName());
	
	/**
	 * On failure the error is logged and the task fails; meshAnalysis stays null, and cleanup
	 * checks for this.
	 */
	protected void setup(Context context) throws IOException {
		try {
			meshAnalysis = new MeshAnalysis();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage());
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage());
			throw new IOException(e);
		}
	}

	protected void cleanup(Context context) {
		if (meshAnalysis != null) {
			try {
				meshAnalysis.closeAllStuff();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	
	
	/**
	 * Computes the totals on the entity in place before writing it. On any exception the record is
	 * logged with its id and not emitted, and the task goes on to the next record.
	 */
	@Override
	public void map(LongWritable key, MeshEntity entity, Context context) {
		try {
			meshAnalysis.getMeshDistOverCitation(entity);
			context.write(new IntWritable(entity.getMeshId()), entity);
		} catch (SQLException e) {
			e.printStackTrace();
			LOGGER.error(entity.getMeshId() + ":" + e.getMessage());
		} catch (IOException e) {
			LOGGER.error(entity.getMeshId() + ":" + e.getMessage());
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			LOGGER.error(entity.getMeshId() + ":" + e.getMessage());
		} catch (ClassNotFoundException e) {
			LOGGER.error(entity.getMeshId() + ":" + e.getMessage());
			e.printStackTrace();
		}
	}

}
