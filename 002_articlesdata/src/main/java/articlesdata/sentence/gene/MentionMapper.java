/*
 * Runs BANNER gene tagging over sentence rows inside a Hadoop map task. setup builds the
 * tokenizer, post-processor and CRF tagger once per task from the local copies of the
 * distributed-cache files, so it must finish before any map call. map then reuses those three
 * objects for every sentence and writes one GeneMention per mention BANNER finds, keyed by the
 * sentence id, with character offsets into the sentence text.
 */
package articlesdata.sentence.gene;

import articlesdata.sentence.neghedge.SentenceEntry;

import banner.eval.BANNER;
import banner.postprocessing.PostProcessor;
import banner.tagging.CRFTagger;
import banner.tokenization.Tokenizer;
import banner.types.Mention;
import banner.types.Sentence;

import dragon.nlp.tool.HeppleTagger;
import dragon.nlp.tool.lemmatiser.EngLemmatiser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Mapper;

/**
 * Tags gene mentions with BANNER. The cache files are, in order: the BANNER configuration, the CRF
 * model trained with it, the lemmatiser data directory and the POS tagger data directory.
 */
public class MentionMapper extends Mapper<LongWritable, SentenceEntry, LongWritable, GeneMention> {

    private Tokenizer tokenizer;
    private PostProcessor postProcessor;
    /**
     * Loaded from the model file at cache index 1, with the lemmatiser and POS tagger built from
     * indexes 2 and 3 just before it.
     */
    private CRFTagger tagger;
    /**
     * One key object is reused for every write of the task, and its value is reset from each
     * sentence's id before writing.
     */
    private final LongWritable outKey = new LongWritable();

    @Override
    protected void setup(Context context) throws IOException, InterruptedException {
        Path[] cachePathArray = DistributedCache.getLocalCacheFiles(context.getConfiguration());
        HierarchicalConfiguration config;
        try {
            // The checked ConfigurationException is wrapped so setup can keep the IOException
            // signature that Mapper declares.
            config = new XMLConfiguration(cachePathArray[0].toUri().getPath());
        } catch (ConfigurationException e) {
            throw new IOException(e);
        }
        tokenizer = BANNER.getTokenizer(config);
        postProcessor = BANNER.getPostProcessor(config);
        EngLemmatiser lemmatiser = new EngLemmatiser(cachePathArray[2].toUri().getPath(), false, true);
        HeppleTagger posTagger = new HeppleTagger(cachePathArray[3].toUri().getPath());
        // try-with-resources closes the model stream once the tagger is loaded, and also if
        // loading throws.
        try (InputStream model = new BufferedInputStream(new FileInputStream(cachePathArray[1].toUri().getPath()))) {
            tagger = CRFTagger.load(model, lemmatiser, posTagger, BANNER.getDictionary(config));
        }
    }

    @Override
    protected void map(LongWritable key, SentenceEntry value, Context context)
            throws IOException, InterruptedException {
        // A row whose text column is NULL yields no output at all.
        if (value.getText() == null) {
            return;
        }
        outKey.set(value.getSentenceId());
        // The sentence id, as text, becomes BANNER's sentence id, and the second argument is
        // passed empty.
        Sentence sentence = new Sentence(String.valueOf(value.getSentenceId()), "", value.getText());
        for (Mention m : BANNER.process(tagger, tokenizer, postProcessor, sentence).getMentions()) {
            context.write(outKey, new GeneMention(m.getStartChar(), m.getEndChar(), m.getText()));
        }
    }
}
