package articlesdata.sentence;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * Writes each distinct value of a sentence once, so it can also run as the combiner.
 */
public class DistinctReducer<V> extends Reducer<LongWritable, V, LongWritable, V> {

    @Override
    protected void reduce(LongWritable key, Iterable<V> values, Context context)
            throws IOException, InterruptedException {
        Set<V> distinct = new LinkedHashSet<V>();
        for (V value : values) {
            distinct.add(value);
        }
        for (V value : distinct) {
            context.write(key, value);
        }
    }
}
