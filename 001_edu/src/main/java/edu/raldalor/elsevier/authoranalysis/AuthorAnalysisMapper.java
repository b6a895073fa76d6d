/*
 * Hadoop mapper that expands each AuthorityEntity record into all of its TimeSliceEntity rows,
 * emitting each one under the record's input key. The TimeSlice is opened once per task in setup,
 * is used by every map call and is closed in cleanup.
 */
package edu.raldalor.elsevier.authoranalysis;

import edu.raldalor.elsevier.namedisambiguation.AuthorityEntity;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.log4j.Logger;

public class AuthorAnalysisMapper extends Mapper<LongWritable, AuthorityEntity, LongWritable, TimeSliceEntity>{

	private TimeSlice timeSlice;
	private Logger logger = Logger.getLogger(AuthorAnalysisMapper.class);
	
	/**
	 * Checked failures are rethrown as IOException, so a task whose TimeSlice cannot be built
	 * fails before any map call.
	 */
	protected void setup(Context context) throws IOException, InterruptedException {
		try {
			timeSlice = new TimeSlice();
		} catch (ClassNotFoundException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			throw new IOException(e);
		} catch (SQLException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			throw new IOException(e);
		}
	}
	
	protected void cleanup(Context context) throws IOException, InterruptedException {
		if(timeSlice!=null)
			try {
				timeSlice.closeAllStuff();
			} catch (SQLException e) {
				logger.error(e.getMessage());
				e.printStackTrace();
			}
	}
	
	@Override
	protected void map(LongWritable key, AuthorityEntity value, Context context)
			throws IOException, InterruptedException {
		// An SQLException for one author is logged and dropped, so that record emits only the
		// entities written before the failure, and the task goes on to the next record.
		try {
			List<TimeSliceEntity> entities = timeSlice.getAuthorInfoAll(value.getAuthorityId());
			for(TimeSliceEntity te:entities){
				context.write(key, te);
			}
		} catch (SQLException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		}
	}

}
