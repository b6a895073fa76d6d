package articlesdata.sentence.classifier;

import java.io.Serializable;

/**
 * The class label given to one sentence and the classifier's probability for it.
 */
public class SentenceClassification implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String label;
    private final double probability;

    public SentenceClassification(String label, double probability) {
        this.label = label;
        this.probability = probability;
    }

    public double getProbability() {
        return probability;
    }

    @Override
    public String toString() {
        return label + "\t" + probability;
    }
}
