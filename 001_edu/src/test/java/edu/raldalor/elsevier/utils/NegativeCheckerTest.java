/*
 * Runs the negative checker twice on the same pair file with window 2001-2004 and a comma
 * separator, once in exist mode and once in another mode, and checks the file each mode writes.
 */
package edu.raldalor.elsevier.utils;

import static org.junit.Assert.*;

import edu.raldalor.elsevier.AuthorRows;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NegativeCheckerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainKeepsActivePairsOrPairsWithoutCollaboration() throws Exception {
		AuthorRows.load();
		File path = tmp.newFile("pairs.csv");
		Files.write(path.toPath(), "a1,a2\na1,a4\na3\n".getBytes());
		NegativeChecker.main(new String[] { path.getPath(), "2001", "2004", ",", "exist" });
		// Exist mode keeps a1,a2 in the .by2004 file, the other mode writes a1,a4 to .newcollab,
		// and the one-field line a3 appears in neither.
		assertEquals("a1,a2\n", new String(Files.readAllBytes(new File(path + ".by2004").toPath())));
		NegativeChecker.main(new String[] { path.getPath(), "2001", "2004", ",", "other" });
		assertEquals("a1,a4\n", new String(Files.readAllBytes(new File(path + ".newcollab").toPath())));
	}
}
