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
		StringBuilder arff = new StringBuilder("@relation pairs\n");
		for (int i = 0; i < 8; i++)
			arff.append("@attribute f").append(i).append(" numeric\n");
		arff.append("@attribute class {pos,neg}\n@data\n");
		for (int i = 0; i < 4; i++)
			arff.append(i + 5).append(",0.5,2,0,0.5,9,0.4,3,pos\n").append(i).append(",0,0,0,0,1,0,0,neg\n");
		// Classification.main fixes MODEL_FILE; the test points it at its own copy
		Classification.MODEL_FILE = write(tmp.getRoot(), "train.arff", arff.toString()).getPath();
		File lines = write(tmp.getRoot(), "pairs.feature",
				"1,2,9,6,0.5,2.0,0.0,0.5,9,0.4,3.0,0.7,pos\n3,4,1,0,0.0,0.0,0.0,0.0,1,0.0,0.0,0.0,neg\n");
		String[] out = out(() -> Classification.processFile(lines.getPath())).split("\n");
		assertTrue(out[0], out[0].matches("1,2,9,.*,0\\.7,pos,(1\\.000|0\\.99\\d),0\\.0"));
		assertTrue(out[1], out[1].matches("3,4,1,.*,neg,0\\.0\\d\\d,1\\.0"));
	}
}
