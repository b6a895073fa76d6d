/*
 * Seeds the biogrid tables and a small Medline index, and points the static index paths and search
 * settings of both searchers at them; it also has helpers that capture printed output and read or
 * write files.
 */
package edu.belrivan.biogrid;

import articlesdata.DbFixture;
import edu.belrivan.biogrid.utils.OrganismTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import garledor.MedlineSearcher;
import stubs.IndexStandIn;

/**
 * Test data: a small human interaction graph in biogrid and a five-article Medline index that
 * both Medline searchers are pointed at.
 */
public final class BiogridFixture {

	/**
	 * Each line has seven tab-separated columns, starting with the PMID; the fifth column holds
	 * the year, and 106 from 2012 is the newest article.
	 */
	static final String MEDLINE = "100\tTP53 binds MDM2\tSmith John; Lee Ann\tNature\t2000\tMice;Tumor Suppressor\tTP53 and MDM2 form a complex\n"
			+ "101\tp300 and p53\tSmith John; Wong Kim\tCell\t2001\tMice;Acetylation\tp53 is acetylated by p300\n"
			+ "102\tMDM2 and p300\tLee Ann\tScience\t2002\tMice;Ubiquitination\tMDM2 binds the p300 enzyme in brain\n"
			+ "103\tCREBBP\tWong Kim\tCell\t2006\tHumans\tCREBBP and EP300 are paralogs\n"
			+ "106\tTP53 review\tSmith John\tNature\t2012\tHumans\tTP53 in cancer\n";

	/** Two feature lines as FeatureExtractor writes them, one of each class. */
	public static final String FEATURES = "1,2,9,6,0.5,2.0,0.0,0.5,9,0.4,3.0,0.7,pos\n3,4,1,0,0.0,0.0,0.0,0.0,1,0.0,0.0,0.0,neg\n";

	/** Four pos and four neg rows of eight numeric attributes, as an ARFF training set. */
	public static String trainingArff() {
		StringBuilder arff = new StringBuilder("@relation pairs\n");
		for (int i = 0; i < 8; i++)
			arff.append("@attribute f").append(i).append(" numeric\n");
		arff.append("@attribute class {pos,neg}\n@data\n");
		// Pos rows start at i + 5 and neg rows at i, so i = 0 gives 5,0.5,2,0,0.5,9,0.4,3,pos and
		// 0,0,0,0,0,1,0,0,neg; the first attribute alone separates the classes.
		for (int i = 0; i < 4; i++)
			arff.append(i + 5).append(",0.5,2,0,0.5,9,0.4,3,pos\n").append(i).append(",0,0,0,0,1,0,0,neg\n");
		return arff.toString();
	}

	/**
	 * Unlike Runnable, run may throw checked exceptions, so tests can pass a lambda that calls a
	 * main declaring them.
	 */
	public interface Main {
		void run() throws Exception;
	}

	public static void load(File dir) throws Exception {
		// Every table is emptied before the inserts, so each load starts from the same rows
		// whatever an earlier test left; the 2-to-1 row of 2003 repeats pair 1–2 the other way
		// round.
		DbFixture.exec(BiogridDatabaseConnection.getInstance().getConnection(),
				"delete from interaction_Homo_sapiens", "delete from symbol", "delete from species",
				"delete from email", "delete from lasp",
				"insert into interaction_Homo_sapiens values (1,2,'100',2000,9606,9606,'physical'),"
						+ "(1,3,'101',2001,9606,9606,'physical'),(2,3,'102',2002,9606,9606,'genetic'),"
						+ "(2,1,'105',2003,9606,9606,'genetic'),(3,4,'103',2006,9606,10090,'physical'),"
						+ "(1,4,'104',2010,9606,10090,'genetic')",
				"insert into symbol values (1,'TP53|p53'),(2,'MDM2'),(3,'EP300|p300'),(4,'CREBBP')",
				"insert into species values (9606,'Homo sapiens','human')",
				"insert into email values (100,'smith@uni.edu'),(104,'lee@uni.edu'),(106,'new@uni.edu')",
				"insert into lasp values (1,3,0.5),(1,4,0.9)");
		File index = new File(dir, "medline");
		IndexStandIn.buildMedline(new StringReader(MEDLINE), index);
		// These settings are static and tests change them, e.g. MESH_FILTER, so load sets them all
		// back before the next case.
		MedlineSearcherSimple.INDEX_PATH = index.getPath();
		MedlineSearcher.defaultMedlineIndexPath = index.getPath();
		MedlineSearcherSimple.MESH_FILTER = null;
		MedlineSearcherSimple.NUM_OF_SEARCH_RESTURN = 500;
		DatabaseAccess.INTERACTION = OrganismTool.Homo_sapiens;
	}

	/** Runs a main and returns what it printed. */
	public static String out(Main main) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on, and the old stream is restored in finally even when main throws;
		// System.out is global, so printing by other threads during the run is captured as well.
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	public static File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		// getBytes here and the String constructor in read both use the platform default charset,
		// so text written and read on one machine comes back unchanged.
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}
}
