/*
 * Immutable value for a span of text. equals and hashCode use the same three fields, so mentions
 * work as set or map keys, for example in DistinctReducer.
 */
package articlesdata.sentence;

import java.io.Serializable;
import java.util.Objects;

/**
 * One mention in a sentence: its character offsets (end exclusive) and its text.
 */
public class TextMention implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int start;
    private final int end;
    private final String text;

    public TextMention(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing exact classes keeps a subclass instance from equalling a TextMention with the
        // same values.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        TextMention m = (TextMention) o;
        return start == m.start && end == m.end && text.equals(m.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end, text);
    }

    @Override
    public String toString() {
        return start + "\t" + end + "\t" + text;
    }
}
