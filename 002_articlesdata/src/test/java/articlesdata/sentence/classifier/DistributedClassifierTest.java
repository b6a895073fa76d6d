/*
 * Checks the section classifier end to end in the local job runner, and its reducer on its own.
 * The job trains from a small ARFF file and labels two sentences whose sections differ. The
 * reducer must keep the most probable label even when fed its own output, as a combiner would be.
 */
package articlesdata.sentence.classifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import articlesdata.DbFixture;
import articlesdata.JobRun;
import articlesdata.database.ArticlesDataDBConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributedClassifierTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void labelsEachSentenceWithItsSectionClass() throws Exception {
        // Each sentence row ends with its section id, 9101 or 9102, which ties it to a section
        // name.
        DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
                "delete from sentence",
                "delete from section",
                "insert into section values (9101, 'Materials and methods'), (9102, 'Results')",
                "insert into sentence values (910201, 'Cells were grown in medium.', 1, 9101),"
                        + " (910202, 'We found that expression increased.', 1, 9102)");
        File arff = tmp.newFile("train.arff"), stop = tmp.newFile("stop.txt");
        // Each training row gives the text, its section name and the class to learn, METHODS or
        // RESULTS.
        Files.write(arff.toPath(), Arrays.asList("@relation sections", "@attribute text string",
                "@attribute section string", "@attribute class {METHODS,RESULTS}", "@data",
                "'cells were grown in medium and treated','Materials and methods',METHODS",
                "'samples were incubated and washed','Methods',METHODS",
                "'we found that expression increased','Results',RESULTS",
                "'the results show a significant increase','Results',RESULTS"));
        Files.write(stop.toPath(), Arrays.asList("the", "and"));
        // Arguments are the training file URI, the stop file URI, the output folder, then the two
        // ids 910201 and 910210.
        List<String> lines = JobRun.tool(new DistributedClassifier(), tmp.getRoot(), arff.toURI().toString(),
                stop.toURI().toString(), tmp.getRoot() + "/out", "910201", "910210");
        assertEquals(2, lines.size());
        // Output lines are sentence id, label and a probability starting 0.9, separated by tabs;
        // JobRun sorts them, so 910201 comes first.
        assertTrue(lines.get(0), lines.get(0).startsWith("910201\tMETHODS\t0.9"));
        assertTrue(lines.get(1), lines.get(1).startsWith("910202\tRESULTS\t0.9"));
    }

    @Test
    public void reducerKeepsTheMostProbableLabelWhenRunTwice() throws Exception {
        List<SentenceClassification> once = JobRun.reduce(new ClassifierReducer(), Arrays.asList(
                new SentenceClassification("RESULTS", 0.6), new SentenceClassification("METHODS", 0.9)));
        assertEquals("[METHODS\t0.9]", once.toString());
        // Running the reducer again on its single output leaves that output unchanged.
        assertEquals("[METHODS\t0.9]", JobRun.reduce(new ClassifierReducer(), once).toString());
    }
}
