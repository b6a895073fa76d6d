/*
 * Loads a BANNER CRF tagger once per task from the cached model and lemmatiser data. Each
 * sentence's text is then tokenized and tagged, and one DiseaseMention is written per tagged span
 * under the sentence id.
 */
package articlesdata.sentence.disease;

import articlesdata.sentence.neghedge.SentenceEntry;

import banner.tagging.CRFTagger;
import banner.tokenization.SimpleTokenizer;
import banner.types.Mention;
import banner.types.Sentence;

import dragon.nlp.tool.lemmatiser.EngLemmatiser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Mapper;

/**
 * Tags disease mentions with BANNER. The cache files are, in order: the CRF model, trained with
 * the lemmatiser and no POS tagger, and the lemmatiser data directory.
 */
public class DiseaseTaggerMapper extends Mapper<LongWritable, SentenceEntry, LongWritable, DiseaseMention> {

    private final SimpleTokenizer tokenizer = new SimpleTokenizer();
    private CRFTagger tagger;
    private final LongWritable outKey = new LongWritable();

    @Override
    protected void setup(Context context) throws IOException, InterruptedException {
        Path[] cachePathArray = DistributedCache.getLocalCacheFiles(context.getConfiguration());
        EngLemmatiser lemmatiser = new EngLemmatiser(cachePathArray[1].toUri().getPath(), false, true);
        // The model stream is closed once load returns; the loaded tagger is kept for all map
        // calls.
        try (InputStream model = new BufferedInputStream(new FileInputStream(cachePathArray[0].toUri().getPath()))) {
            tagger = CRFTagger.load(model, lemmatiser, null, null);
        }
    }

    @Override
    protected void map(LongWritable key, SentenceEntry value, Context context)
            throws IOException, InterruptedException {
        // Sentences without text produce no output.
        if (value.getText() == null) {
            return;
        }
        outKey.set(value.getSentenceId());
        // The sentence id, as a string, identifies the BANNER sentence.
        Sentence sentence = new Sentence(String.valueOf(value.getSentenceId()), "", value.getText());
        // Tokenizing must come before tagging, since the tagger labels the sentence's tokens.
        tokenizer.tokenize(sentence);
        tagger.tag(sentence);
        for (Mention m : sentence.getMentions()) {
            // Character offsets are relative to the sentence text; a sentence with no mentions
            // writes nothing.
            context.write(outKey, new DiseaseMention(m.getStartChar(), m.getEndChar(), m.getText()));
        }
    }
}
