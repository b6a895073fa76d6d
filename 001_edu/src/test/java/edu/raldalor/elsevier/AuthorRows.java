/*
 * Shared fixture for the author tests. load empties the tables it touches, then fills them with
 * four authority ids (a1 to a4), seven author rows, three articles mapped to PMIDs with years,
 * organizations and the two-way co-author edges. index builds the article index that the tf-idf
 * tests read.
 */
package edu.raldalor.elsevier;

import articlesdata.DbFixture;
import articlesdata.database.ArticlesDataDBConnection;

import edu.raldalor.elsevier.indexer.ElsevierIndexer;

import java.io.File;
import java.io.StringReader;

import stubs.IndexStandIn;

/**
 * Test rows: pmids 101 (2000; a1 a2 a3), 102 (2002; a1 a2), 103 (2004; a3 a4), articles 11-13,
 * and their co-author network as CoAuthorNetwork writes it. The article index holds abstracts
 * "alpha" (11, 12) and "beta" (13): idf(alpha) = 1, idf(beta) = 1 + ln 1.5.
 */
public class AuthorRows {

	public static void load() throws Exception {
		// All deletes run before the inserts, so repeated calls in one run always start from the
		// same rows. Each co-author pair is inserted in both directions.
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(), "delete from authority_map_v2",
				"delete from co_author_network_w_pmid", "delete from author", "delete from elsevier_pmid_mapping",
				"delete from organization", "delete from medline_network_statistics_v3",
				"insert into authority_map_v2 values ('a1',1,101),('a2',2,101),('a3',3,101),('a1',4,102),('a2',5,102),('a3',6,103),('a4',7,103)",
				"insert into author (author_id, article_id, last_name, first_name) values (1,11,'Smith','John K.'),"
						+ "(2,11,'smith','J.'),(3,11,'Brown',null),(4,12,'Smith','John'),(5,12,'Smith','J. K.'),(6,13,'Brown','Amy'),(7,13,'Zed','Z.')",
				"insert into elsevier_pmid_mapping (article_id, pmid, is_matched) values (11,101,1),(12,102,1),(13,103,1)",
				"insert into medline_network_statistics_v3 (article_id, year) values (11,2000),(12,2002),(13,2004)",
				"insert into organization values (1,'Univ X'),(2,'Univ X'),(3,'Inst Y'),(4,'Univ X'),(5,'Inst Y'),(6,'Inst Y'),(7,'Inst Y')",
				"insert into co_author_network_w_pmid values ('a1','a2',101,2000),('a2','a1',101,2000),('a1','a3',101,2000),"
						+ "('a3','a1',101,2000),('a2','a3',101,2000),('a3','a2',101,2000),('a1','a2',102,2002),('a2','a1',102,2002),"
						+ "('a3','a4',103,2004),('a4','a3',103,2004)");
	}

	public static void index(File dir) throws Exception {
		// INDEX_PATH is static and is set before the build, so index readers opened later in the
		// same JVM read this folder.
		ElsevierIndexer.INDEX_PATH = dir.getPath();
		// One tab-separated line per article, ids 11 to 13; the last column is the abstract that
		// drives the idf values.
		IndexStandIn.buildElsevier(new StringReader("11\tT\tJ\tSmith\talpha\n12\tT\tJ\tSmith\talpha\n13\tT\tJ\tBrown\tbeta\n"), dir);
	}
}
