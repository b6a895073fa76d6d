/*
 * Marks a span as a disease mention; since TextMention.equals compares exact classes, it never
 * equals a plain TextMention.
 */
package articlesdata.sentence.disease;

import articlesdata.sentence.TextMention;

/**
 * One disease mention in a sentence.
 */
public class DiseaseMention extends TextMention {

    private static final long serialVersionUID = 1L;

    public DiseaseMention(int start, int end, String text) {
        super(start, end, text);
    }
}
