/*
 * Covers the co-author network writer and InterDisipline, which gives each author a tf-idf vector
 * summed over their papers up to an end year and compares vectors by cosine.
 */
package edu.raldalor.elsevier.authoranalysis;

import static org.junit.Assert.*;

import edu.raldalor.elsevier.AuthorRows;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuthorAnalysisTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void coAuthorNetworkMainWritesPairsBothWaysWithYear() throws Exception {
		AuthorRows.load();
		File pmids = tmp.newFile("pmids.csv");
		Files.write(pmids.toPath(), "101,x\n102\n103\n".getBytes());
		File save = new File(tmp.getRoot(), "net.tsv");
		CoAuthorNetwork.main(new String[] { pmids.getPath(), save.getPath() });
		List<String> lines = Files.readAllLines(save.toPath());
		// Three pairs from 101, one from 102 and one from 103 give 5 pairs; each is written in
		// both directions, making 10 lines.
		assertEquals(10, lines.size());
		assertEquals("a1\ta2\t101\t2000", lines.get(0));
		assertEquals("a2\ta1\t101\t2000", lines.get(1));
		assertEquals("a4\ta3\t103\t2004", lines.get(9));
	}

	@Test
	public void interDisiplineSetUpGivesAuthorTfIdfInWindow() throws Exception {
		AuthorRows.load();
		AuthorRows.index(tmp.newFolder("idx"));
		InterDisipline inter = new InterDisipline(2003);
		// a1 wrote 101 and 102, each with "alpha" once; alpha's idf is 1 (2 of 3 documents), so
		// the sum is 2.
		assertEquals(map("alpha", 2f), inter.getTFIDFForAuthor("a1"));
		// With the end year 2003, a3 keeps only its 2000 paper; the 2004 paper with "beta" is left
		// out.
		assertEquals(map("alpha", 1f), inter.getTFIDFForAuthor("a3"));
		inter.setEndYear(-1);
		Map<String, Float> a3 = inter.getTFIDFForAuthor("a3");
		// An end year of -1 lifts the limit, adding beta once with idf 1 + ln(3 / 2).
		assertEquals(1 + Math.log(1.5), a3.get("beta"), 1e-6);
		assertNull(inter.getTFIDFForAuthor("nobody"));
	}

	@Test
	public void cosineOverSharedTermsAndZeroForMissingVectors() {
		Map<String, Float> a = map("x", 1f);
		a.put("y", 1f);
		// The dot product is 2, the norms are √2 and 2, and 2 / (2√2) = √0.5.
		assertEquals(Math.sqrt(0.5), InterDisipline.getCosine(a, map("x", 2f)), 1e-6);
		// With no shared terms the cosine is 0. A null or empty vector also gives 0 rather than
		// failing.
		assertEquals(0, InterDisipline.getCosine(a, map("z", 3f)), 0);
		assertEquals(0, InterDisipline.getCosine(a, null), 0);
		assertEquals(0, InterDisipline.getCosine(a, new HashMap<String, Float>()), 0);
	}

	private static Map<String, Float> map(String k, float v) {
		Map<String, Float> m = new HashMap<String, Float>();
		m.put(k, v);
		return m;
	}
}
