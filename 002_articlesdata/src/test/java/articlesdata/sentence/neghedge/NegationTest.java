/*
 * Runs the Negation tool end to end on seeded sentences and a cue file, then checks that
 * NegHedgeReduce keeps one copy of a repeated span and gives the same result when run again or
 * over merged partial outputs.
 */
package articlesdata.sentence.neghedge;

import static org.junit.Assert.assertEquals;

import articlesdata.DbFixture;
import articlesdata.JobRun;
import articlesdata.database.ArticlesDataDBConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NegationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findsCuesAsWholeWordsWithTheirScope() throws Exception {
        // 'Nothing' and 'Notably' must not match 'not' or 'no', so cues count only as whole words,
        // while 'NOT' is expected to match and keep its own spelling.
        DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
                "delete from sentence",
                "insert into sentence values (910001, 'Cells were not treated, and no mice died.', 1, 1),"
                        + " (910002, 'Nothing is known; NOT now', 1, 1), (910003, 'Notably none.', 1, 1),"
                        + " (910011, 'Outside the bounds: not read.', 1, 1)");
        // In 910001 'not' spans 11–14 with its scope ending at the comma at 22, and 'no' spans
        // 28–30 up to the period at 40; in 910002 'NOT' at 18–21 runs to the sentence end at 25.
        File cues = tmp.newFile("cues.txt");
        Files.write(cues.toPath(), Arrays.asList("# negation cues", "not", "no", "Not"));
        // Not and not give the same spans, which are written once; 910011 lies past the bounds.
        assertEquals(Arrays.asList("910001\tno\t28\t30\t40", "910001\tnot\t11\t14\t22", "910002\tNOT\t18\t21\t25"),
                JobRun.tool(new Negation(), tmp.getRoot(), cues.toURI().toString(), tmp.getRoot() + "/out",
                        "910001", "910010"));
    }

    @Test
    public void reducerRunTwiceOrOnPartsGivesTheSameSpans() throws Exception {
        // The spans share the scope end 9, and a appears twice in the first input, so a single
        // pass must collapse it.
        NegHedgeSpan a = new NegHedgeSpan("not", 1, 4, 9), b = new NegHedgeSpan("no", 5, 7, 9);
        List<NegHedgeSpan> once = JobRun.reduce(new NegHedgeReduce(), Arrays.asList(a, b, a));
        assertEquals(Arrays.asList(a, b), once);
        assertEquals(once, JobRun.reduce(new NegHedgeReduce(), once));
        // Reducing [a, b] and [a] separately and then reducing their concatenation must equal the
        // single pass, so partial reductions can be merged in any grouping.
        List<NegHedgeSpan> parts = new ArrayList<NegHedgeSpan>(JobRun.reduce(new NegHedgeReduce(), Arrays.asList(a, b)));
        parts.addAll(JobRun.reduce(new NegHedgeReduce(), Arrays.asList(a)));
        assertEquals(once, JobRun.reduce(new NegHedgeReduce(), parts));
    }
}
