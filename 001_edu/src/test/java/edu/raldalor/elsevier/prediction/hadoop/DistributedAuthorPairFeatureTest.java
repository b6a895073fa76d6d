/*
 * Runs the Hadoop pair-feature tool on the fixture's rows and indexes, passing the three index
 * folders as file URIs, then an output folder and the label, and checks the lines it collects.
 */
package edu.raldalor.elsevier.prediction.hadoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import articlesdata.JobRun;
import edu.raldalor.elsevier.prediction.PredictionFixture;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributedAuthorPairFeatureTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesFeaturesOfEachPairBeforeItsFirstPaper() throws Exception {
		PredictionFixture.loadRows();
		File idx = tmp.newFolder("idx");
		PredictionFixture.buildIndexes(idx);
		List<String> lines = JobRun.tool(new DistributedAuthorPairFeature(), tmp.getRoot(), new File(idx, "citation").toURI().toString(),
				new File(idx, "elsevier").toURI().toString(), new File(idx, "medline").toURI().toString(), tmp.getRoot() + "/out", "pos");
		// Seven lines, the number of distinct co-author pairs in the fixture.
		assertEquals(7, lines.size());
		// A and D first wrote together in 2006
		String[] f = lines.get(2).split(",");
		// The third line is A,D; its key is the tab-separated pair, followed by comma fields
		// holding fixed feature values at positions 6 to 9.
		assertEquals("A\tD\tA,D,1.6,2.4,2,2.0", f[0] + "," + f[1] + "," + f[6] + "," + f[7] + "," + f[8] + "," + f[9]);
		assertTrue(lines.get(2), Float.parseFloat(f[2]) > 0 && Float.parseFloat(f[5]) > 0);
	}
}
