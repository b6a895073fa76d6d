/*
 * Compares journal records by name only, building both records with the same third field and
 * different numbers.
 */
package edu.raldalor.elsevier.journal;

import static org.junit.Assert.*;

import org.junit.Test;

public class JournalRecordTest {

	private static boolean eq(String a, String b) {
		return new JournalRecord(1, a, "k").equalsByName(new JournalRecord(2, b, "k"));
	}

	@Test
	public void equalsByNameMatchesTokenPrefixes() {
		assertTrue(eq("J. Biol. Chem.", "Journal of Biological Chemistry"));
		assertTrue(eq("Journal of Biological Chemistry", "J Biol Chem"));
		assertFalse(eq("J. Biol. Chem.", "Journal of Biology"));
		// The match is one-way: Journal of Biology fits J. Biol. Chem. but not the reverse, and a
		// null name still equals Science.
		assertTrue(eq("Journal of Biology", "J. Biol. Chem."));
		assertFalse(eq("Nature", "Science"));
		assertTrue(eq(null, "Science"));
	}
}
