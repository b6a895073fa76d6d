/*
 * Identity reducer that writes each feature vector received for an author edge unchanged, keeping
 * duplicates, so the output holds one record per mapped pair.
 */
package edu.raldalor.elsevier.prediction.hadoop;

import edu.raldalor.elsevier.prediction.AuthorshipEdge;
import edu.raldalor.elsevier.prediction.FeatureEntity;

import java.io.IOException;

import org.apache.hadoop.mapreduce.Reducer;

public class AuthorPairReducer extends Reducer<AuthorshipEdge, FeatureEntity, AuthorshipEdge, FeatureEntity>{

	@Override
	protected void reduce(AuthorshipEdge key, Iterable<FeatureEntity> value,
			Context context)
			throws IOException, InterruptedException {
		
		for(FeatureEntity f : value){
			context.write(key, f);
		}
		
	}
}
