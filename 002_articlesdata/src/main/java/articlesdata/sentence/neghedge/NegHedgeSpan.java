package articlesdata.sentence.neghedge;

import java.io.Serializable;
import java.util.Objects;

/**
 * One cue occurrence in a sentence: the cue as written in the sentence, its start and end offsets
 * and the end of its scope (the next clause break or the sentence end).
 */
public class NegHedgeSpan implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String cue;
    private final int start;
    private final int end;
    private final int scopeEnd;

    public NegHedgeSpan(String cue, int start, int end, int scopeEnd) {
        this.cue = cue;
        this.start = start;
        this.end = end;
        this.scopeEnd = scopeEnd;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NegHedgeSpan)) {
            return false;
        }
        NegHedgeSpan s = (NegHedgeSpan) o;
        return cue.equals(s.cue) && start == s.start && end == s.end && scopeEnd == s.scopeEnd;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cue, start, end, scopeEnd);
    }

    @Override
    public String toString() {
        return cue + "\t" + start + "\t" + end + "\t" + scopeEnd;
    }
}
