/*
 * Checks that the species tagger, given a dictionary of taxon ids and '|'-separated names, writes
 * id, start, end, text and numeric taxon id for each name found in sentences 910301 to 910310.
 */
package articlesdata.sentence.species;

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

public class DistributedSpeciesTaggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tagsSpeciesWithTheirTaxonIds() throws Exception {
        DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
                "delete from sentence",
                "insert into sentence values (910301, 'Human cells and humanoid mice.', 1, 1),"
                        + " (910302, 'We grew Mus musculus cells.', 1, 1)");
        File dict = tmp.newFile("species.tsv");
        Files.write(dict.toPath(), Arrays.asList("species:ncbi:9606\thuman|humans|Homo sapiens",
                "species:ncbi:10090\tMus musculus|mouse|mice"));
        // 'Human' matches the lowercase name 'human' at 0–5, but 'humanoid' gives nothing; the
        // taxon id is the number after the last colon, e.g. 9606, and the two-word name 'Mus
        // musculus' spans 8–20.
        assertEquals(Arrays.asList("910301\t0\t5\tHuman\t9606", "910301\t25\t29\tmice\t10090",
                "910302\t8\t20\tMus musculus\t10090"),
                JobRun.tool(new DistributedSpeciesTagger(), tmp.getRoot(), dict.toURI().toString(),
                        tmp.getRoot() + "/out", "910301", "910310"));
    }
}
