/*
 * Builds a word-count naive Bayes classifier once per task in setup. For each sentence, map builds
 * a Weka instance against the saved header and writes the most probable label with its probability
 * under the sentence id. setup must succeed before any map call, since map uses classifier and
 * header.
 */
package articlesdata.sentence.classifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.log4j.Logger;

import weka.classifiers.bayes.NaiveBayesMultinomial;
import weka.classifiers.meta.FilteredClassifier;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.filters.unsupervised.attribute.StringToWordVector;

/**
 * Trains a multinomial naive Bayes model on word counts at task start and labels each sentence.
 * The first cache file is the training ARFF (string attributes text and section name, then the
 * nominal class last); the second is the stop word list, one word per line.
 */
public class ClassifierMapper extends Mapper<LongWritable, SentenceSection, LongWritable, SentenceClassification> {

    private static final Logger LOGGER = Logger.getLogger(ClassifierMapper.class);

    private FilteredClassifier classifier;
    private Instances header;
    private final LongWritable outKey = new LongWritable();

    @Override
    protected void setup(Context context) throws IOException, InterruptedException {
        Path[] cachePathArray = DistributedCache.getLocalCacheFiles(context.getConfiguration());
        Instances train = new Instances(new BufferedReader(new FileReader(cachePathArray[0].toUri().getPath())));
        train.setClassIndex(train.numAttributes() - 1);
        StringToWordVector filter = new StringToWordVector();
        filter.setLowerCaseTokens(true);
        // Counts rather than 0/1 presence, which is what the multinomial model scores.
        filter.setOutputWordCounts(true);
        filter.setStopwords(new File(cachePathArray[1].toUri().getPath()));
        classifier = new FilteredClassifier();
        // FilteredClassifier builds the word dictionary from the training set and applies the same
        // filter to each instance passed later.
        classifier.setFilter(filter);
        classifier.setClassifier(new NaiveBayesMultinomial());
        try {
            classifier.buildClassifier(train);
        } catch (Exception e) {
            // A training failure fails the task at setup instead of leaving classifier null.
            throw new IOException(e);
        }
        // An empty copy that keeps only the attribute definitions, used to build instances in map.
        header = new Instances(train, 0);
    }

    @Override
    protected void map(LongWritable key, SentenceSection value, Context context)
            throws IOException, InterruptedException {
        Instance instance = new Instance(header.numAttributes());
        instance.setDataset(header);
        // A null text or section name becomes an empty string before it is set as a string value.
        instance.setValue(0, value.getText() == null ? "" : value.getText());
        instance.setValue(1, value.getSectionName() == null ? "" : value.getSectionName());
        instance.setClassMissing();
        try {
            double[] dist = classifier.distributionForInstance(instance);
            // maxIndex gives the first highest entry; for example, dist [0.2, 0.7, 0.1] picks
            // class value 1 and writes its label with 0.7.
            int best = Utils.maxIndex(dist);
            outKey.set(value.getSentenceId());
            context.write(outKey, new SentenceClassification(header.classAttribute().value(best), dist[best]));
        } catch (Exception e) {
            // The sentence is logged and gets no output, and the task goes on.
            LOGGER.error("Sentence " + value.getSentenceId() + " was not classified", e);
        }
    }
}
