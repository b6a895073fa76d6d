/*
 * Runs DistributedAuthorAnalysis over the author fixture and checks every output line at once,
 * joined by commas. Each line starts with the author's number and id, and a1 to a3 get two lines
 * each while a4 gets one.
 */
package edu.raldalor.elsevier.authoranalysis;

import static org.junit.Assert.assertEquals;

import edu.raldalor.elsevier.AuthorRows;
import articlesdata.JobRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributedAuthorAnalysisTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesEachAuthorsYearsUnderItsRecord() throws Exception {
		AuthorRows.load();
		assertEquals("0\ta1\t0\t1\t1.0\t2002,0\ta1\t1\t1\t0.5\t2000,1\ta2\t0\t1\t1.0\t2002,1\ta2\t1\t1\t0.5\t2000,"
				+ "2\ta3\t0\t2\t1.0\t2000,2\ta3\t1\t0\t0.0\t2004,3\ta4\t1\t0\t0.0\t2004",
				String.join(",", JobRun.tool(new DistributedAuthorAnalysis(), tmp.getRoot(), tmp.getRoot() + "/out")));
	}
}
