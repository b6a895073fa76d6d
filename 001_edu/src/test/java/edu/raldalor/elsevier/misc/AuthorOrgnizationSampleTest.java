/*
 * Loads the shared author rows, runs the organization sampler with its private author bound forced
 * to 7 through reflection, and compares the written sample file with the rows the time-slice
 * helper returns for the same author.
 */
package edu.raldalor.elsevier.misc;

import static org.junit.Assert.*;

import edu.raldalor.elsevier.AuthorRows;
import edu.raldalor.elsevier.authoranalysis.TimeSlice;
import edu.raldalor.elsevier.authoranalysis.TimeSliceEntity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuthorOrgnizationSampleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The expected tab-separated rows for a1, one for 2000 and one for 2002; the file and the
	 * joined slices must both contain exactly this text.
	 */
	private static final String A1 = "a1\t1\t1\t0.5\t2000\na1\t0\t1\t1.0\t2002\n";

	@Test
	public void sampleWritesPerYearOrganizationCounts() throws Exception {
		AuthorRows.load();
		File save = new File(tmp.getRoot(), "sample.txt");
		// as main does, with the sampler's row bound set to the 7 rows made here
		AuthorOrgnizationSample aos = new AuthorOrgnizationSample();
		Field count = AuthorOrgnizationSample.class.getDeclaredField("authorCount");
		count.setAccessible(true);
		count.set(aos, 7);
		aos.getAuthorInfos(4, save.getPath());
		String out = new String(Files.readAllBytes(save.toPath()));
		// Splitting on the marker gives one more piece than there are markers, so four markers
		// means four sampled authors, the 4 passed in.
		assertEquals(4, out.split("AUTHOR ").length - 1);
		assertTrue(out, out.matches("(?s).*AUTHOR \\d:a1\n" + A1 + ".*"));

		List<TimeSliceEntity> slices = new TimeSlice().getAuthorInfoAll("a1");
		assertEquals(A1, slices.get(0) + "\n" + slices.get(1) + "\n");
	}
}
