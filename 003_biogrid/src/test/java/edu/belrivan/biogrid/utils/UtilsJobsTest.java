/*
 * Runs each utility's main method against fixture data that load writes into a fresh temporary
 * folder. Each test then checks either the printed text or the file the tool writes next to its
 * input, named with a .systype, .new, .degree or .earliest suffix. Expected values depend on the
 * fixture's interaction rows, including their years.
 */
package edu.belrivan.biogrid.utils;

import static edu.belrivan.biogrid.BiogridFixture.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;

	@Before
	public void setUp() throws Exception {
		dir = tmp.getRoot();
		// This runs before every test, so each tool sees the same freshly loaded data.
		load(dir);
	}

	@Test
	public void evaluationTextLooksUpSymbolAndOrganism() throws Exception {
		assertEquals("TP53|p53", out(() -> EvaluationText.main(new String[] { "sym", "1" })).trim());
		// 4 is only ever interactor B
		assertEquals("10090", out(() -> EvaluationText.main(new String[] { "orgn", "4" })).trim());
		// For 9 the expected answer is -1, the same value YearTool writes for it.
		assertEquals("-1", out(() -> EvaluationText.main(new String[] { "orgn", "9" })).trim());
	}

	@Test
	public void experimentSystemTypesOfBothDirections() throws Exception {
		File pairs = write(dir, "pairs", "1,2\n1,4\n");
		ExperimentSystemType.main(new String[] { pairs.getPath(), "2004", "interaction_Homo_sapiens" });
		String out = read(new File(pairs.getPath() + ".systype"));
		// The regex accepts both system types in either order, and an empty list after the tab for
		// 1,4.
		assertTrue(out, out.matches("1,2\t(physical,genetic|genetic,physical)\n1,4\t\n"));
	}

	@Test
	public void pmidToolPrintsTheTopHit() throws Exception {
		assertEquals("103", out(() -> PMIDTool.main(new String[] { "CREBBP|none", "3" })).trim());
	}

	@Test
	public void pairToolKeepsPairsUnseenBeforeTheYear() throws Exception {
		File pairs = write(dir, "pairs", "2|1|a\n1|4|b\n3|4|c\n");
		// The separator argument is the regex for a literal pipe, because a bare | would mean
		// alternation.
		PairTool.main(new String[] { pairs.getPath(), "2005", "\\|", "interaction_Homo_sapiens" });
		assertEquals("1|4|b\n3|4|c\n", read(new File(pairs.getPath() + ".new")));
	}

	@Test
	public void resultTestPrintsScoresDescending() throws Exception {
		// Lines are id, score to three decimals, and symbol, separated by tabs, with the higher
		// score first.
		assertEquals("4\t0.900\tCREBBP\n3\t0.500\tEP300|p300\n", out(() -> ResultTest.main(new String[] { "1" })));
	}

	@Test
	public void statisticsCountsInteractionRows() throws Exception {
		File ids = write(dir, "ids", "1\n3\n");
		Statistics.main(new String[] { ids.getPath() });
		// 1 meets 2 twice
		assertEquals("1,4\n3,3\n", read(new File(ids.getPath() + ".degree")));
	}

	@Test
	public void yearToolFindsEarliestYear() throws Exception {
		File ids = write(dir, "ids", "1\n4\n9\n");
		YearTool.main(new String[] { ids.getPath(), "interaction_Homo_sapiens" });
		// Each id is paired with its earliest year, and 9 gets -1.
		assertEquals("1,2000\n4,2006\n9,-1\n", read(new File(ids.getPath() + ".earliest")));
	}
}
