package edu.raldalor.elsevier;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.Writable;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;

/**
 * Test helper: runs a Hadoop tool in the local job runner with its work files under tmp, and
 * writes SequenceFile input.
 */
public final class JobRun {

	/** Runs the tool, whose output folder must be tmp/out, and returns its part files' lines sorted. */
	public static List<String> tool(Tool tool, File tmp, String... args) throws Exception {
		List<String> all = new ArrayList<String>(Arrays.asList("-D", "hadoop.tmp.dir=" + tmp + "/hadoop",
				"-D", "mapreduce.jobtracker.staging.root.dir=" + tmp + "/staging"));
		all.addAll(Arrays.asList(args));
		assertEquals(0, ToolRunner.run(tool, all.toArray(new String[0])));
		List<String> lines = new ArrayList<String>();
		for (File part : new File(tmp, "out").listFiles((d, n) -> n.startsWith("part-")))
			lines.addAll(Files.readAllLines(part.toPath()));
		Collections.sort(lines);
		return lines;
	}

	/** Writes the pairs key, value, key, value, ... to file. */
	public static void seq(File file, Writable... kv) throws Exception {
		try (SequenceFile.Writer w = SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(file.getPath())),
				SequenceFile.Writer.keyClass(kv[0].getClass()), SequenceFile.Writer.valueClass(kv[1].getClass()))) {
			for (int i = 0; i < kv.length; i += 2)
				w.append(kv[i], kv[i + 1]);
		}
	}
}
