/*
 * Builds the citation index, points SurveyAnalysis at a temporary folder of key and url files,
 * runs main, and checks the per-type precision and recall lines in the report. It then runs
 * initWriters, doEvaluation and closeWriters by hand and checks the summary line at the report's
 * end.
 */
package edu.raldalor.elsevier.evaluation;

import static org.junit.Assert.*;

import articlesdata.database.ArticlesDataDBConnection;

import articlesdata.DbFixture;
import edu.raldalor.elsevier.indexer.ElsevierCitationIndexer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SurveyAnalysisTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void write(String name, String text) throws Exception {
		Files.write(new File(tmp.getRoot(), "net/" + name).toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void mainReportsPrecisionAndRecallPerType() throws Exception {
		// Gold mappings: citation 11 to article 501, and articles 21 and 22 to PMIDs 9001 and
		// 9002. In merged_citation, 34 joins group 32 and 33 stands alone.
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
				"delete from citation_user", "delete from citation_detail", "delete from citation_author",
				"delete from merged_citation", "delete from citation_article_mapping", "delete from elsevier_pmid_mapping",
				"insert into citation_user values (31, 9), (32, 9), (33, 9), (34, 9)",
				"insert into citation_detail (citation_id, title, source) values (31, 'Gene networks in yeast', 'J. Biol. Chem.'),"
						+ " (32, 'Gene networks in yeast.', 'J Biol Chem'), (33, 'Protein folding', 'Cell'), (34, 'Gene networks', 'JBC')",
				"insert into citation_author (citation_id, surname) values (31, 'Smith'), (32, 'Smith'), (33, 'Smith'), (34, 'Smith')",
				"insert into merged_citation values (32, 32), (34, 32), (33, 33)",
				"insert into citation_article_mapping (citation_id, article_id, is_matched) values (11, 501, 1)",
				"insert into elsevier_pmid_mapping (article_id, pmid, is_matched) values (21, 9001, 1), (22, 9002, 1)");
		ElsevierCitationIndexer.ELSEVIER_CITATION_INDEX_PATH = tmp.newFolder("citations").getPath();
		// Builds the citation index from these rows into the temporary folder, to be copied where
		// SurveyAnalysis reads it.
		ElsevierCitationIndexer.main(new String[] { "0" });
		// getDeclaredField with setAccessible lets the test write the static field, with a null
		// target, whatever its access.
		Field root = SurveyAnalysis.class.getDeclaredField("FILE_ROOT");
		root.setAccessible(true);
		root.set(null, tmp.newFolder("net").getPath() + "/");
		// These types get empty key and url files; only types 1 and 2 carry cases.
		for (String name : new String[] { "3", "5", "6", "7", "8" }) {
			write(name + "key.txt", "");
			write(name + "url.txt", "");
		}
		write("1key.txt", "citart11\nelspm21\ncitcit31\n");
		// Each url line pairs a key with the system's answer. citart11=501 and elspm21=9001 agree
		// with the database rows.
		write("1url.txt", "citart11=501&elspm21=9001&citcit31=32\n");
		write("2key.txt", "elspm22\n");
		// 9003 is not the stored 9002, which gives elspm one false positive and one miss, hence
		// 0.5 precision and recall.
		write("2url.txt", "elspm22=9003\n");
		// the program's fixed files: its merger index (made here when absent) and its report
		File index = new File("/home/analyst/elsevier_citation_index2");
		File report = new File("/home/analyst/survey_report.tsv");
		// mkdirs is true only when it creates the folder. Only then is the fresh index copied in
		// and later removed, so a folder that already existed is left as found.
		boolean made = index.mkdirs();
		try {
			for (File f : made ? new File(ElsevierCitationIndexer.ELSEVIER_CITATION_INDEX_PATH).listFiles() : new File[0])
				Files.copy(f.toPath(), new File(index, f.getName()).toPath());
			SurveyAnalysis.main(new String[0]);
			String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
			assertTrue(text, text.contains("overall-citart: tp=1\tfp=0\tfn=0\ttn=0\tprec=1.0\trecall=1.0\n"));
			assertTrue(text, text.contains("overall-elspm: tp=1\tfp=1\tfn=1\ttn=-1\tprec=0.5\trecall=0.5\n"));
			// the gold citation 32 stands for its group {32, 34}; the system finds 32 only
			assertTrue(text, text.contains("overall-citcit: tp=1\tfp=0\tfn=1\ttn=-1\tprec=1.0\trecall=0.5\n"));
			// the summary counts the system's hits over the gold ids of each type
			SurveyAnalysis analysis = new SurveyAnalysis();
			analysis.initWriters();
			analysis.doEvaluation();
			analysis.closeWriters();
			text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
			assertTrue(text, text.endsWith("Overall\t1/1\t1.0\t1/2\t0.5\t1/2\t0.5\n"));
		} finally {
			report.delete();
			// A debug file written beside the report is removed as well.
			new File("/home/analyst/debug.txt").delete();
			for (File f : made ? index.listFiles() : new File[0])
				f.delete();
			if (made)
				index.delete();
		}
	}
}
