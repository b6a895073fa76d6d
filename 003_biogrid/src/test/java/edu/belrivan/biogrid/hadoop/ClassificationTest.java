/*
 * Checks that Classification scores the fixture's feature lines against a training ARFF written
 * into a temporary folder, matching each printed line by regular expression.
 */
package edu.belrivan.biogrid.hadoop;

import static edu.belrivan.biogrid.BiogridFixture.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassificationTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void classifiesFeatureLines() throws Exception {
		// Classification.main fixes MODEL_FILE; the test points it at its own copy
		Classification.MODEL_FILE = write(tmp.getRoot(), "train.arff", trainingArff()).getPath();
		File lines = write(tmp.getRoot(), "pairs.feature", FEATURES);
		// The text that out returns for the call is split so that each feature line's result is
		// checked on its own.
		String[] out = out(() -> Classification.processFile(lines.getPath())).split("\n");
		// The score may be 1.000 or 0.99x, so small numeric drift in the model does not fail the
		// test; the second line likewise accepts any 0.0xx.
		assertTrue(out[0], out[0].matches("1,2,9,.*,0\\.7,pos,(1\\.000|0\\.99\\d),0\\.0"));
		assertTrue(out[1], out[1].matches("3,4,1,.*,neg,0\\.0\\d\\d,1\\.0"));
	}
}
