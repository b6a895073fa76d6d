/*
 * Seeds a PMID-to-article mapping and a set of sentences, points the writer's private output root
 * at a temporary folder, and checks the per-PMID text files it writes.
 */
package edu.raldalor.elsevier.misc;

import static org.junit.Assert.*;

import articlesdata.database.ArticlesDataDBConnection;

import articlesdata.DbFixture;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PubMedSentenceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesSentencesOfTheMappedArticle() throws Exception {
		// PMID 501 maps to article 11 alone and 502 to both 12 and 13; article 11's sentences go
		// in with id 2 ahead of id 1.
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(), "delete from elsevier_pmid_mapping",
				"delete from sentence",
				"insert into elsevier_pmid_mapping (article_id, pmid, is_matched) values (11, 501, 1), (12, 502, 1), (13, 502, 1)",
				"insert into sentence (sentence_id, text, article_id) values (2, 'Second.', 11), (1, 'First.', 11), (3, 'Other.', 12)");
		// main's steps, with the fixed private root pointed at a temporary folder
		PubMedSentence pms = new PubMedSentence();
		Field root = PubMedSentence.class.getDeclaredField("root");
		root.setAccessible(true);
		root.set(pms, tmp.getRoot().getPath() + "/");
		pms.getArticleByPmid(501);
		pms.getArticleByPmid(502);
		// The sentences come back in sentence-id order, one per line, not in the order they were
		// inserted.
		assertEquals("First.\nSecond.\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "501.txt").toPath())));
		// a PMID mapped to two articles gives an empty file
		assertEquals(0, new File(tmp.getRoot(), "502.txt").length());
	}
}
