/*
 * Runs the Hedge tool over two seeded sentences with a three-word cue file and checks the cue
 * lines it writes for ids 910101 to 910110.
 */
package articlesdata.sentence.neghedge;

import static org.junit.Assert.assertEquals;

import articlesdata.DbFixture;
import articlesdata.JobRun;
import articlesdata.database.ArticlesDataDBConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HedgeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tagsHedgeCuesFromTheCachedList() throws Exception {
        DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
                "delete from sentence",
                "insert into sentence values (910101, 'This may suggest a role, possibly.', 1, 1),"
                        + " (910102, 'Mayors were not hedged.', 1, 1)");
        File cues = tmp.newFile("hedges.txt");
        Files.write(cues.toPath(), Arrays.asList("may", "suggest", "possibly"));
        // Each line is id, cue, start, end and scope end: 'may' spans 5–8 and its scope stops at
        // the comma at 23, while 'possibly' runs to the final period at 33; 910102 gives nothing,
        // so the 'May' in 'Mayors' must not count as a cue.
        assertEquals(Arrays.asList("910101\tmay\t5\t8\t23", "910101\tpossibly\t25\t33\t33", "910101\tsuggest\t9\t16\t23"),
                JobRun.tool(new Hedge(), tmp.getRoot(), cues.toURI().toString(), tmp.getRoot() + "/out",
                        "910101", "910110"));
    }
}
