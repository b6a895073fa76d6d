/*
 * Runs three Hadoop tools through JobRun.tool on files in a temporary folder and compares the
 * output lines it returns. The tools are classification of the fixture's feature lines, a word
 * count over a text file, and a pass-through of binary Feature records read from a sequence file.
 * The training file is passed as a URI string, and the input and output directories are passed as
 * paths under the same root.
 */
package edu.belrivan.biogrid.hadoop;

import static edu.belrivan.biogrid.BiogridFixture.*;
import static org.junit.Assert.*;

import articlesdata.JobRun;
import edu.belrivan.biogrid.Feature;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.io.DataInputBuffer;
import org.apache.hadoop.io.DataOutputBuffer;
import org.apache.hadoop.io.LongWritable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributedJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void classifiesFeatureLines() throws Exception {
		// the same training set as ClassificationTest, as Classification keeps the first model
		File train = write(tmp.getRoot(), "train.arff", trainingArff());
		write(tmp.newFolder("in"), "pairs.feature", FEATURES);
		List<String> out = JobRun.tool(new DistributedClassification(), tmp.getRoot(), train.toURI().toString(),
				tmp.getRoot() + "/in", tmp.getRoot() + "/out");
		assertEquals(2, out.size());
		// Each output line carries its key, 0 or 42, before the tab, followed by the same fields
		// that ClassificationTest expects.
		assertTrue(out.get(0), out.get(0).matches("0\t1,2,9,.*,0\\.7,pos,(1\\.000|0\\.99\\d),0\\.0"));
		assertTrue(out.get(1), out.get(1).matches("42\t3,4,1,.*,neg,0\\.0\\d\\d,1\\.0"));
	}

	@Test
	public void countsWords() throws Exception {
		write(tmp.newFolder("in"), "a.txt", "TP53 binds MDM2. p53, binds p300;\nMDM2 binds TP53\n");
		// The expected counts are lowercased and sorted by word, and they include an empty word
		// counted twice, which the punctuation in the first line is expected to produce.
		assertEquals(Arrays.asList("\t2", "binds\t3", "mdm2\t2", "p300\t1", "p53\t1", "tp53\t2"),
				JobRun.tool(new DistributedCounter(), tmp.getRoot(), tmp.getRoot() + "/in", tmp.getRoot() + "/out"));
	}

	@Test
	public void passesFeaturesThrough() throws Exception {
		// src, dest and the ten values of two features, as Feature.write lays them out
		DataOutputBuffer b = new DataOutputBuffer();
		for (int n = 0; n < 2; n++) {
			// In the pattern, i marks an int and f marks a float. For feature n, an int slot i
			// holds n+i and a float slot holds n+i/2, so feature 0 gives 0,1 and then
			// 2,3,2.0,2.5,3.0,3.5,8,4.5,5.0,5.5.
			for (int i = 0; i < 12; i++)
				if ("iiiiffffifff".charAt(i) == 'i')
					b.writeInt(n + i);
				else
					b.writeFloat(n + i / 2f);
		}
		DataInputBuffer in = new DataInputBuffer();
		in.reset(b.getData(), b.getLength());
		Feature first = new Feature(), second = new Feature();
		first.readFields(in);
		second.readFields(in);
		// The features are written under keys 7 and 5. The expected lines come sorted by key, so
		// the second feature comes first, and each shows only its ten values.
		JobRun.seq(tmp.newFile("in.seq"), new LongWritable(7), first, new LongWritable(5), second);
		assertEquals(Arrays.asList("5\t3,4,3.0,3.5,4.0,4.5,9,5.5,6.0,6.5", "7\t2,3,2.0,2.5,3.0,3.5,8,4.5,5.0,5.5"),
				JobRun.tool(new DistributedProteinFeature(), tmp.getRoot(), tmp.getRoot() + "/in.seq", tmp.getRoot() + "/out"));
	}
}
