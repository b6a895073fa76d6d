/*
 * Writes a sequence file of (citation id, mapping status) pairs, runs DistributedCitationMerger
 * over it and expects one tab-separated line per status: the citation, the target, three
 * comparison codes and the match flag.
 */
package edu.raldalor.elsevier;

import static org.junit.Assert.assertEquals;

import articlesdata.JobRun;

import java.io.File;
import java.util.Arrays;

import org.apache.hadoop.io.LongWritable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributedCitationMergerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesEveryStatusUnderItsCitation() throws Exception {
		CitationCitationMappingStatus matched = new CitationCitationMappingStatus(902);
		matched.setTitleComp(1);
		matched.setIsMatched(1);
		// The keys arrive as 901, 900, 901; the expected output lists 900 first and keeps both
		// statuses of 901.
		JobRun.seq(tmp.newFile("in.seq"), new LongWritable(901), matched, new LongWritable(900),
				new CitationCitationMappingStatus(903), new LongWritable(901), new CitationCitationMappingStatus(904));
		// 903 and 904 use default statuses, so all four of their numbers are 0.
		assertEquals(Arrays.asList("900\t903\t0\t0\t0\t0", "901\t902\t1\t0\t0\t1", "901\t904\t0\t0\t0\t0"),
				JobRun.tool(new DistributedCitationMerger(), tmp.getRoot(), tmp.getRoot() + "/in.seq", tmp.getRoot() + "/out"));
	}
}
