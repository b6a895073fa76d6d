/*
 * Hadoop reducer that writes every citation mapping status grouped under a key straight to the
 * output, unchanged and in iteration order.
 */
package edu.raldalor.elsevier;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Reducer;

public class CitationMergerReducer extends Reducer<LongWritable, CitationCitationMappingStatus, LongWritable, CitationCitationMappingStatus> {

	@Override
	protected void reduce(LongWritable key, Iterable<CitationCitationMappingStatus> values, Context context)
					throws IOException, InterruptedException {
		Iterator<CitationCitationMappingStatus> itr=values.iterator();
		// Each value becomes its own record, so a key with three statuses yields three output
		// pairs with the same key.
		while(itr.hasNext()) {
			CitationCitationMappingStatus status=itr.next();
			context.write(key, status);
		}
	}
}
