/*
 * Runs the journal grouping tool as a job over a sequence file of integer keys paired with journal
 * records, and checks the text lines it returns.
 */
package edu.raldalor.elsevier.journal;

import static org.junit.Assert.assertEquals;

import articlesdata.JobRun;

import java.util.Arrays;

import org.apache.hadoop.io.IntWritable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributedJournalGrouperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesEveryRecordUnderItsGroup() throws Exception {
		JobRun.seq(tmp.newFile("in.seq"), new IntWritable(2), new JournalRecord(11, "J Biol Chem", "jbc"), new IntWritable(1),
				new JournalRecord(12, "Nature", "nat"), new IntWritable(2), new JournalRecord(13, "Biol Chem", "jbc"));
		// Each expected line holds the group number, the record's third field, its name and its
		// number, tab separated; both group-2 records appear, with Biol Chem listed before J Biol
		// Chem.
		assertEquals(Arrays.asList("1\tnat\tNature\t12", "2\tjbc\tBiol Chem\t13", "2\tjbc\tJ Biol Chem\t11"),
				JobRun.tool(new DistributedJournalGrouper(), tmp.getRoot(), tmp.getRoot() + "/in.seq", tmp.getRoot() + "/out"));
	}
}
