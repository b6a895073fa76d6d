/*
 * Trains a BANNER model on four disease names, then runs the disease tagger job on the two ROWS
 * sentences and expects each disease at its character offsets.
 */
package articlesdata.sentence.disease;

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

public class DistributedDiseaseTaggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tagsTrainedDiseasesAtTheirPlace() throws Exception {
        DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(), "delete from sentence",
                BannerModel.ROWS);
        BannerModel.train(tmp.getRoot(), false, "breast cancer", "diabetes", "lung cancer", "asthma");
        // Offsets are into the stored text, with an exclusive end: breast cancer starts at 33, and
        // its 13 characters end at 46. Lung cancer and asthma occur in no stored row, so they do
        // not appear.
        assertEquals(Arrays.asList("720001\t33\t46\tbreast cancer", "720002\t33\t41\tdiabetes"),
                JobRun.tool(new DistributedDiseaseTagger(), tmp.getRoot(), BannerModel.mountUser(tmp.getRoot(),
                        new File(tmp.getRoot(), "model.bin").toURI().toString(), tmp.getRoot() + "/out",
                        "720001", "720010")));
    }
}
