package articlesdata.sentence.gene;

import articlesdata.sentence.TextMention;

/**
 * One gene mention in a sentence.
 */
public class GeneMention extends TextMention {

    private static final long serialVersionUID = 1L;

    public GeneMention(int start, int end, String text) {
        super(start, end, text);
    }
}
