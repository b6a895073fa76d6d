package articlesdata.sentence.classifier;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * Keeps one classification per sentence id, the most probable one, so it can also run as the
 * combiner.
 */
public class ClassifierReducer extends Reducer<LongWritable, SentenceClassification, LongWritable, SentenceClassification> {

    @Override
    protected void reduce(LongWritable key, Iterable<SentenceClassification> values, Context context)
            throws IOException, InterruptedException {
        SentenceClassification best = null;
        for (SentenceClassification value : values) {
            if (best == null || value.getProbability() > best.getProbability()) {
                best = value;
            }
        }
        context.write(key, best);
    }
}
