/*
 * Checks that PairUtil keeps only pairs with no joint paper in the window, writing them to a .new
 * file next to the input.
 */
package edu.raldalor.elsevier.utils;

import static org.junit.Assert.assertEquals;

import edu.raldalor.elsevier.prediction.PredictionFixture;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PairUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keepsPairsWithoutJointPaperInWindow() throws Exception {
		PredictionFixture.loadRows();
		File pairs = tmp.newFile();
		// A,B wrote in 2000; A,D only in 2006; C,E in 2003
		Files.write(pairs.toPath(), "A;B\nA;D\nC;E\nX\n".getBytes());
		// A;B (2000) and C;E (2003) fall in 2000-2004 and are dropped, A;D's 2006 paper lies
		// outside the window, and the one-field X line is left out.
		PairUtil.main(new String[] { pairs.getPath(), "2000", "2005", ";" });
		assertEquals(Arrays.asList("A;D"), Files.readAllLines(new File(pairs + ".new").toPath()));
	}
}
