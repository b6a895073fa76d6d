package edu.belrivan.biogrid.hadoop;

import static edu.belrivan.biogrid.BiogridFixture.*;
import static org.junit.Assert.*;

import edu.belrivan.biogrid.Feature;

import java.io.File;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.DataInputBuffer;
import org.apache.hadoop.io.DataOutputBuffer;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributedJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs the tool in the local job runner with its work files under tmp; returns its output. */
	private String run(Tool tool, String part, String... args) throws Exception {
		String[] all = new String[args.length + 4];
		System.arraycopy(new String[] { "-D", "hadoop.tmp.dir=" + tmp.getRoot() + "/hadoop", "-D",
				"mapreduce.cluster.local.dir=" + tmp.getRoot() + "/local" }, 0, all, 0, 4);
		System.arraycopy(args, 0, all, 4, args.length);
		assertEquals(0, ToolRunner.run(tool, all));
		return read(new File(tmp.getRoot(), "out/" + part));
	}

	@Test
	public void classifiesFeatureLines() throws Exception {
		// the same training set as ClassificationTest, as Classification keeps the first model
		StringBuilder arff = new StringBuilder("@relation pairs\n");
		for (int i = 0; i < 8; i++)
			arff.append("@attribute f").append(i).append(" numeric\n");
		arff.append("@attribute class {pos,neg}\n@data\n");
		for (int i = 0; i < 4; i++)
			arff.append(i + 5).append(",0.5,2,0,0.5,9,0.4,3,pos\n").append(i).append(",0,0,0,0,1,0,0,neg\n");
		File train = write(tmp.getRoot(), "train.arff", arff.toString());
		write(tmp.newFolder("in"), "pairs.feature",
				"1,2,9,6,0.5,2.0,0.0,0.5,9,0.4,3.0,0.7,pos\n3,4,1,0,0.0,0.0,0.0,0.0,1,0.0,0.0,0.0,neg\n");
		String[] out = run(new DistributedClassification(), "part-m-00000", train.toURI().toString(),
				tmp.getRoot() + "/in", tmp.getRoot() + "/out").split("\n");
		assertTrue(out[0], out[0].matches("0\t1,2,9,.*,0\\.7,pos,(1\\.000|0\\.99\\d),0\\.0"));
		assertTrue(out[1], out[1].matches("42\t3,4,1,.*,neg,0\\.0\\d\\d,1\\.0"));
	}

	@Test
	public void countsWords() throws Exception {
		write(tmp.newFolder("in"), "a.txt", "TP53 binds MDM2. p53, binds p300;\nMDM2 binds TP53\n");
		assertEquals("\t2\nbinds\t3\nmdm2\t2\np300\t1\np53\t1\ntp53\t2\n",
				run(new DistributedCounter(), "part-r-00000", tmp.getRoot() + "/in", tmp.getRoot() + "/out"));
	}

	@Test
	public void passesFeaturesThrough() throws Exception {
		// src, dest and the ten values of two features, as Feature.write lays them out
		DataOutputBuffer b = new DataOutputBuffer();
		for (int n = 0; n < 2; n++) {
			for (int i = 0; i < 12; i++)
				if ("iiiiffffifff".charAt(i) == 'i')
					b.writeInt(n + i);
				else
					b.writeFloat(n + i / 2f);
		}
		DataInputBuffer in = new DataInputBuffer();
		in.reset(b.getData(), b.getLength());
		Feature f = new Feature();
		SequenceFile.Writer w = SequenceFile.createWriter(new Configuration(),
				SequenceFile.Writer.file(new Path(tmp.getRoot() + "/in/f.seq")),
				SequenceFile.Writer.keyClass(LongWritable.class), SequenceFile.Writer.valueClass(Feature.class));
		for (int key : new int[] { 7, 5 }) {
			f.readFields(in);
			w.append(new LongWritable(key), f);
		}
		w.close();
		assertEquals("5\t3,4,3.0,3.5,4.0,4.5,9,5.5,6.0,6.5\n7\t2,3,2.0,2.5,3.0,3.5,8,4.5,5.0,5.5\n",
				run(new DistributedProteinFeature(), "part-r-00000", tmp.getRoot() + "/in", tmp.getRoot() + "/out"));
	}
}
