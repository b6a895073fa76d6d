/*
 * Tags species in sentence rows with a dictionary matcher that setup loads once per task from the
 * first cache file. map runs each sentence's text through it and writes one SpeciesMention per
 * match, keyed by the sentence id, with the taxon number taken from the match's most probable id.
 */
package articlesdata.sentence.species;

import articlesdata.sentence.neghedge.SentenceEntry;

import java.io.File;
import java.io.IOException;

import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Mapper;

import uk.ac.man.entitytagger.Mention;
import uk.ac.man.entitytagger.matching.matchers.VariantDictionaryMatcher;

/**
 * Tags species with LINNAEUS's dictionary matcher, ignoring case. The cache file is the dictionary,
 * one species a line: {@code species:ncbi:<taxon id><TAB>name|variant|...}.
 */
public class LinnaeusMapper extends Mapper<LongWritable, SentenceEntry, LongWritable, SpeciesMention> {

    private VariantDictionaryMatcher matcher;
    private final LongWritable outKey = new LongWritable();

    @Override
    protected void setup(Context context) throws IOException, InterruptedException {
        Path[] cachePathArray = DistributedCache.getLocalCacheFiles(context.getConfiguration());
        matcher = VariantDictionaryMatcher.load(new File(cachePathArray[0].toUri().getPath()), true);
    }

    @Override
    protected void map(LongWritable key, SentenceEntry value, Context context)
            throws IOException, InterruptedException {
        if (value.getText() == null) {
            return;
        }
        outKey.set(value.getSentenceId());
        for (Mention m : matcher.match(value.getText())) {
            String id = m.getMostProbableID();
            context.write(outKey, new SpeciesMention(m.getStart(), m.getEnd(), m.getText(),
                    Integer.parseInt(id.substring(id.lastIndexOf(':') + 1))));
        }
    }
}
