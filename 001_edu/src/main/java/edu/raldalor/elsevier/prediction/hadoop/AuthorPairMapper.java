/*
 * Hadoop mapper that turns each collaboration pair into an author edge and its feature vector.
 * setup points the index paths at the job's locally cached files and builds one
 * SimpleFeatureExtractor per task. map reuses that extractor for every record, and cleanup
 * releases its resources.
 */
package edu.raldalor.elsevier.prediction.hadoop;

import edu.raldalor.elsevier.indexer.ElsevierCitationIndexer;
import edu.raldalor.elsevier.indexer.ElsevierIndexer;
import edu.raldalor.elsevier.prediction.AuthorshipEdge;
import edu.raldalor.elsevier.prediction.FeatureEntity;
import edu.raldalor.elsevier.prediction.SimpleFeatureExtractor;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

import garledor.MedlineSearcher;

public class AuthorPairMapper extends Mapper<LongWritable, CollabPair, AuthorshipEdge, FeatureEntity>{

	private  SimpleFeatureExtractor extractor;
	private static Logger LOGGER;
	static {
		LOGGER = Logger.getLogger("AuthorPairMapper");
	}
	
	@Override
	protected void setup(Mapper.Context context)
			throws IOException, InterruptedException {
		try {
			/* Point the index path constants at the locally cached files
			 * (citation index, article index, Medline index).
			 */
			
			Path[] cachePathArray = DistributedCache.getLocalCacheFiles(context.getConfiguration());
			
			// The cached files are read by position, so they must be added to the cache in the
			// order shown here. Fewer than three files makes setup fail.
			ElsevierCitationIndexer.ELSEVIER_CITATION_INDEX_PATH = cachePathArray[0].toUri().getPath();
			ElsevierIndexer.INDEX_PATH = cachePathArray[1].toUri().getPath();
			MedlineSearcher.defaultMedlineIndexPath = cachePathArray[2].toUri().getPath();
			
			// The static paths are assigned first, so the extractor sees the local copies if it
			// opens them while being built.
			extractor = new SimpleFeatureExtractor();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			// Checked errors from building the extractor are rethrown as IOException, which fails
			// the task.
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new IOException(e);
		}
	}
	
	protected void cleanup(Mapper.Context context)
			throws IOException, InterruptedException{
		try {
			extractor.closeAllStuff();
		} catch (SQLException e) {
			// A database error on close is only logged, so task cleanup still completes.
			LOGGER.error(e.getMessage());
		}
	}
	
	@Override
	protected void map(LongWritable key, CollabPair value, Mapper.Context context)
			throws IOException, InterruptedException {
		
			AuthorshipEdge edge = new AuthorshipEdge(value.getSrc(), value.getDest());
			// The label is read from the job configuration key class_label and decides the end
			// year below.
			String cls = context.getConfiguration().get("class_label");
			int year = value.getEndYear();
			
			//negative pairs use a fixed end year of 2012
			if(cls.endsWith("neg"))year=2012;
			
			try {
				FeatureEntity feature = extractor.getFeatureForPair(edge,year);
				context.write(edge, feature);

			} catch (SQLException e) {
				// Query errors are logged and the pair produces no output, so a single bad pair
				// does not fail the task.
				LOGGER.error(e.getMessage());
			} catch (ParseException e) {
				LOGGER.error(e.getMessage());
			}

	}
}
