/*
 * Covers the author disambiguation service, the given-name helpers and the name checker export,
 * using the shared author rows. Year windows treat -1 as an open bound, include the start year and
 * exclude the end year. The export case reads its own output back through a subclass that records
 * the size of each last-name block in place of counting it.
 */
package edu.raldalor.elsevier.namedisambiguation;

import static org.junit.Assert.*;

import edu.raldalor.elsevier.AuthorRows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NameDisambiguationTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void yearWindowIsStartInclusiveEndExclusiveAndNegativeIsOpen() throws Exception {
		AuthorRows.load();
		AuthorDSBService s = new AuthorDSBService();
		// With both bounds open, a1 has papers 101 and 102; the result goes into a set, so order
		// is not checked.
		assertEquals(set(101L, 102L), new HashSet<Long>(s.getPmidsBetweenYearsByAuthorityId("a1", -1, -1)));
		assertEquals(Arrays.asList(102L), s.getPmidsBetweenYearsByAuthorityId("a1", 2002, -1));
		// A 2002 paper is kept by a window starting at 2002 and dropped by one ending at 2002.
		assertEquals(Arrays.asList(101L), s.getPmidsBetweenYearsByAuthorityId("a1", -1, 2002));
		assertEquals(Arrays.asList(102L), s.getPmidsBetweenYearsByAuthorityId("a1", 2002, 2003));
		List<String> co = s.getCoAuthorsByAuthorityIdBetweenYears("a1", -1, -1);
		assertEquals(2, co.size());
		assertEquals(set("a2", "a3"), new HashSet<String>(co));
		assertEquals(Arrays.asList("a4"), s.getCoAuthorsByAuthorityIdBetweenYears("a3", 2001, -1));
		assertEquals(Arrays.asList("a1", "a2", "a3"), s.getAuthorsByPmid(101));
		assertEquals("Smith, John K.", s.getAuthorNameByAuthorityId("a1"));
		// An unknown authority id comes back as its own name.
		assertEquals("zz", s.getAuthorNameByAuthorityId("zz"));
	}

	@Test
	public void clusteringCoefficientCountsLinksAmongCoAuthorsInWindow() throws Exception {
		AuthorRows.load();
		AuthorDSBService s = new AuthorDSBService();
		// Expected as 2 over 6 for a3 across all years, 1 for a1 before 2001, and exactly 0 for
		// the two later windows; the 1e-6 tolerance absorbs float rounding.
		assertEquals(2f / 6, s.getClusteringCoefByAuthorityIdBetweenYears("a3", -1, -1), 1e-6);
		assertEquals(1f, s.getClusteringCoefByAuthorityIdBetweenYears("a1", -1, 2001), 1e-6);
		assertEquals(0f, s.getClusteringCoefByAuthorityIdBetweenYears("a1", 2001, -1), 0);
		assertEquals(0f, s.getClusteringCoefByAuthorityIdBetweenYears("a3", 2001, 2005), 0);
	}

	@Test
	public void givenNamesSplitIntoFirstAndMiddle() {
		// Periods are dropped and the first token becomes the first name; the remaining tokens,
		// rejoined with single spaces even where two separated them, form the middle name.
		Map<String, String> m = VectorBuilder.parseGivenName("J. K.");
		assertEquals("J", m.get(VectorBuilder.FIRST_NAME_KEY));
		assertEquals("K", m.get(VectorBuilder.MIDDLE_NAME_KEY));
		m = VectorBuilder.parseGivenName("John Ronald  Reuel");
		assertEquals("John", m.get(VectorBuilder.FIRST_NAME_KEY));
		assertEquals("Ronald Reuel", m.get(VectorBuilder.MIDDLE_NAME_KEY));
		assertNull(VectorBuilder.parseGivenName("Amy").get(VectorBuilder.MIDDLE_NAME_KEY));
		// Both the literal text null and a blank string give no first name.
		assertNull(VectorBuilder.parseGivenName("null").get(VectorBuilder.FIRST_NAME_KEY));
		assertNull(VectorBuilder.parseGivenName(" ").get(VectorBuilder.FIRST_NAME_KEY));
		assertTrue(VectorBuilder.isMiddleNameEqual(null, null));
		assertFalse(VectorBuilder.isMiddleNameEqual("K", null));
		// Middle names match on the initial without regard to case, so K fits kevin but Kevin and
		// Karl differ; two nulls match, one null does not.
		assertTrue(VectorBuilder.isMiddleNameEqual("K", "kevin"));
		assertTrue(VectorBuilder.isMiddleNameEqual("kevin", "KEVIN"));
		assertFalse(VectorBuilder.isMiddleNameEqual("Kevin", "Karl"));
		AuthorVecInfo a = new AuthorVecInfo(1), b = new AuthorVecInfo(2);
		// J. is type 0, John type 1, and a blank gives neither.
		assertEquals("0", a.getNameType("J."));
		assertEquals("1", a.getNameType("John"));
		assertFalse(Arrays.asList("0", "1").contains(a.getNameType(" ")));
		// Last names compare ignoring case, and an unset last name on one side makes the pair
		// unequal.
		a.setLastName("smith");
		assertFalse(a.isEqual(b));
		b.setLastName("Smith");
		assertTrue(a.isEqual(b));
	}

	@Test
	public void authorNameCheckerMainExportsMatchedNamesSorted() throws Exception {
		AuthorRows.load();
		File save = new File(tmp.getRoot(), "names.tsv");
		// The first argument bounds the number of exported lines: -1 gives all seven, 2 gives two.
		// Lines are sorted by last name, and a missing middle name is written as null.
		AuthorNameChecker.main(new String[] { "-1", save.getPath() });
		List<String> lines = Files.readAllLines(save.toPath());
		assertEquals(7, lines.size());
		assertEquals("3\tBrown\tnull\t11\t101\t", lines.get(0));
		assertEquals("7\tZed\tZ.\t13\t103\t", lines.get(6));
		// the export's last-name blocks, each counted once, the last one too
		final List<Integer> blocks = new ArrayList<Integer>();
		// The override sees each block that getAuthorFreq builds: Brown 2, Smith 4 and Zed 1,
		// seven lines in total.
		new AuthorNameChecker() {
			@Override
			public void countWithinSameLastName(List<AuthorVecInfo> authors) {
				blocks.add(authors.size());
			}
		}.getAuthorFreq(save.getPath());
		assertEquals(Arrays.asList(2, 4, 1), blocks); // Brown, Smith, Zed
		AuthorNameChecker.main(new String[] { "2", save.getPath() });
		assertEquals(2, Files.readAllLines(save.toPath()).size());
	}

	/**
	 * Builds a set from the given items for comparisons that ignore order.
	 */
	private static <T> HashSet<T> set(T... items) {
		return new HashSet<T>(Arrays.asList(items));
	}
}
