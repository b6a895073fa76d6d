/*
 * Carries one species match from the mapper to the reducer. equals and hashCode cover all four
 * fields, so the distinct reducer drops a duplicate only when the offsets, text and taxon all
 * agree. toString gives the tab-separated output line: start, end, text, taxon.
 */
package articlesdata.sentence.species;

import java.io.Serializable;
import java.util.Objects;

/**
 * One species mention in a sentence: its offsets, its text and its NCBI taxon id (species_id).
 */
public class SpeciesMention implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int start;
    private final int end;
    private final String text;
    /**
     * NCBI taxon number parsed from the dictionary id.
     */
    private final int taxonId;

    public SpeciesMention(int start, int end, String text, int taxonId) {
        this.start = start;
        this.end = end;
        this.text = text;
        this.taxonId = taxonId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SpeciesMention)) {
            return false;
        }
        SpeciesMention m = (SpeciesMention) o;
        return start == m.start && end == m.end && text.equals(m.text) && taxonId == m.taxonId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end, text, taxonId);
    }

    @Override
    public String toString() {
        return start + "\t" + end + "\t" + text + "\t" + taxonId;
    }
}
