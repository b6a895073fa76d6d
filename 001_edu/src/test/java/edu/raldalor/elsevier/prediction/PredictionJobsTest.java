/*
 * Runs the prediction programs through their main methods and constructors on the six-paper
 * fixture, checking the files they write and the text they print. Rows and the three indexes are
 * built once for the class in a shared temporary folder. Rows are reloaded before each test, so
 * every case starts from the fixture rows. Small helpers write input files and read result lines.
 */
package edu.raldalor.elsevier.prediction;

import static edu.raldalor.elsevier.prediction.PredictionFixture.edge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PredictionJobsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void indexes() throws Exception {
		PredictionFixture.loadRows();
		// Rows must exist before the indexes are built, and the index folder lives in the
		// class-wide temporary folder so every test can use it.
		PredictionFixture.buildIndexes(tmp.newFolder());
	}

	@Before
	public void rows() throws Exception {
		PredictionFixture.loadRows();
	}

	private static String file(String content) throws Exception {
		File in = tmp.newFile();
		Files.write(in.toPath(), content.getBytes());
		return in.getPath();
	}

	private static List<String> read(String path) throws Exception {
		return Files.readAllLines(new File(path).toPath());
	}

	@Test
	public void negativePairRunWritesEveryNonCollaboratingPairOfTheWindow() throws Exception {
		String save = new File(tmp.getRoot(), "neg").getPath();
		// The output name is the prefix followed by _2000_2005 with the 4 appended directly. Among
		// A to E, ten pairs are possible; A-B, A-C, B-C, B-D, C-D and C-E write together in
		// 2000-2004, which leaves the four expected pairs.
		NegativePairRun.main(new String[] { "2000", "2005", "4", save });
		Set<AuthorshipEdge> pairs = new HashSet<AuthorshipEdge>();
		for (String line : read(save + "_2000_20054.csv"))
			pairs.add(edge(line.split("\t")[0], line.split("\t")[1]));
		// A and D wrote together only in 2006
		assertEquals(new HashSet<AuthorshipEdge>(Arrays.asList(edge("A", "D"), edge("A", "E"), edge("B", "E"), edge("D", "E"))), pairs);
	}

	@Test
	public void srwFeatureExtractionLabelsCandidatesBySecondPeriod() throws Exception {
		String save = new File(tmp.getRoot(), "srw.csv").getPath();
		// Candidates B, C and D come from A's papers; B (2004) and D (2006) write with A again in
		// the later period and are pos, while C, seen only in 2001, is neg.
		SRWFeatureExtraction.main(new String[] { "A", "2", "2003", "2010", save });
		List<String> lines = read(save);
		assertEquals("src,dest,connect", lines.get(0));
		assertEquals(4, lines.size());
		assertEquals(new HashSet<String>(Arrays.asList("A,B,pos", "A,D,pos", "A,C,neg")), new HashSet<String>(lines.subList(1, lines.size())));
	}

	@Test
	public void meshCosineOfAPairBeforeTheEndYear() throws Exception {
		// A (papers 1, 2, 5): Neoplasms, Genes, Cells; D (paper 3): Neoplasms, Genes
		assertEquals(2 / Math.sqrt(6), new SRWFeatureExtraction(2005).getCosineOfMesh(edge("A", "D")), 1e-6);
	}

	@Test
	public void simpleFeatureExtractorPrintsPairFeatures() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard output is swapped to capture the printout and restored in finally, so a failure
		// does not leave later tests printing into the buffer.
		System.setOut(new PrintStream(buf, true));
		try {
			SimpleFeatureExtractor.main(new String[] { "A", "D", "2005" });
		} finally {
			System.setOut(out);
		}
		String text = buf.toString();
		// A: 3 papers over 2000-2004, D: 1 in 2002; common co-authors B and C
		assertTrue(text, text.contains("sumPub:\t1.6\n") && text.contains("sumCommonFriend:\t2\n")
				&& text.contains("sumClusteringCoef:\t2.0\n") && text.contains("jaccard:\t1.0\n"));
	}

	@Test
	public void featureRunnersWriteOneLinePerPair() throws Exception {
		// A,B before 2005: papers 1 (2000) and 5 (2004), co-authors {B,C} and {A,C,D}
		String baseline = file("A,B\n"), recurring = file("A\tB\tx\ty\t2005\n"), rich = file("A\tB\n");
		RecurBaselineRun.main(new String[] { baseline, "pos", "2005" });
		RecurringFeatureExtractor.main(new String[] { recurring, "pos" });
		RunAuthorRichFeature.main(new String[] { rich, "2005", "pos" });
		for (String path : new String[] { baseline, recurring, rich }) {
			List<String> lines = read(path + ".feature");
			assertEquals(1, lines.size());
			String[] f = lines.get(0).split(",");
			// The pair, fields 6 to 8 and field 13 are exact values shared by all three runners;
			// fields 2, 3 and 5 are only checked to be positive.
			assertEquals("A,B,1.2,1.0,1", f[0] + "," + f[1] + "," + f[6] + "," + f[7] + "," + f[8]);
			assertEquals("0.25", f[13]);
			assertTrue(lines.get(0), Float.parseFloat(f[2]) > 0 && Float.parseFloat(f[3]) > 0 && Float.parseFloat(f[5]) > 0);
		}
		// The recurring runner ends with the label followed by the third input field, and the rich
		// runner ends with the label alone.
		assertTrue(read(recurring + ".feature").get(0).endsWith(",pos,x"));
		assertTrue(read(rich + ".feature").get(0).endsWith(",pos"));
	}
}
