package articlesdata.database.inputformat;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.JobContext;
import org.apache.hadoop.mapreduce.MRJobConfig;

/**
 * Hadoop's DataDrivenDBInputFormat: each split runs the input query with $CONDITIONS replaced by
 * a range on the mapreduce.jdbc.input.orderby column, cut from the bounding query's min and max.
 */
public class DataDrivenDBInputFormat<T extends DBWritable>
		extends org.apache.hadoop.mapreduce.lib.db.DataDrivenDBInputFormat<T> {

	/**
	 * As Hadoop's setInput, which sets Hadoop's own class as the input format; this class is set
	 * again after it.
	 */
	public static void setInput(Job job, Class<? extends org.apache.hadoop.mapreduce.lib.db.DBWritable> inputClass,
			String inputQuery, String inputBoundingQuery) {
		org.apache.hadoop.mapreduce.lib.db.DataDrivenDBInputFormat.setInput(job, inputClass,
				inputQuery, inputBoundingQuery);
		job.setInputFormatClass(DataDrivenDBInputFormat.class);
	}

	/**
	 * Hadoop skips the bounding query when one map is asked for, as the local job runner always
	 * does. Then two are asked for, and their splits are joined into one from min to max.
	 */
	@Override
	public List<InputSplit> getSplits(JobContext job) throws IOException {
		if (job.getConfiguration().getInt(MRJobConfig.NUM_MAPS, 1) != 1) {
			return super.getSplits(job);
		}
		job.getConfiguration().setInt(MRJobConfig.NUM_MAPS, 2);
		List<InputSplit> splits = super.getSplits(job);
		DataDrivenDBInputSplit first = (DataDrivenDBInputSplit) splits.get(0);
		DataDrivenDBInputSplit last = (DataDrivenDBInputSplit) splits.get(splits.size() - 1);
		return Collections.<InputSplit>singletonList(
				new DataDrivenDBInputSplit(first.getLowerClause(), last.getUpperClause()));
	}
}
