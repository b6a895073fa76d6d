/*
 * Checks that the distributed gene mention recognizer, given a model trained on three symbols,
 * writes one tab-separated line of sentence id, start, end and text for each mention in ids 720001
 * to 720010.
 */
package articlesdata.sentence.gene;

import static org.junit.Assert.assertEquals;

import articlesdata.DbFixture;
import articlesdata.JobRun;
import articlesdata.database.ArticlesDataDBConnection;
import articlesdata.sentence.BannerModel;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributedMentionRecognizerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tagsTrainedGenesAtTheirPlace() throws Exception {
        DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(), "delete from sentence",
                BannerModel.ROWS);
        File config = BannerModel.train(tmp.getRoot(), true, "BRCA1", "TP53", "EGFR");
        // End minus start equals the mention length, e.g. 13 − 8 = 5 for BRCA1 and 14 − 10 = 4 for
        // EGFR; TP53 is trained but has no expected line.
        assertEquals(Arrays.asList("720001\t8\t13\tBRCA1", "720002\t0\t5\tBRCA1", "720002\t10\t14\tEGFR"),
                JobRun.tool(new DistributedMentionRecognizer(), tmp.getRoot(), BannerModel.mountUser(tmp.getRoot(),
                        config.toURI().toString(), new File(tmp.getRoot(), "model.bin").toURI().toString(),
                        tmp.getRoot() + "/out", "720001", "720010")));
    }
}
