/*
 * Sets up a shared six-paper world for the prediction tests: loadRows rewrites the database tables
 * from a single authority map, and buildIndexes writes the citation, Elsevier and Medline indexes
 * into a given folder after repointing the static index paths there.
 */
package edu.raldalor.elsevier.prediction;

import articlesdata.database.ArticlesDataDBConnection;
import articlesdata.DbFixture;
import edu.raldalor.elsevier.indexer.ElsevierCitationIndexer;
import edu.raldalor.elsevier.indexer.ElsevierIndexer;
import garledor.MedlineSearcher;
import java.io.File;
import java.io.StringReader;
import stubs.IndexStandIn;

/**
 * Six papers (pmid p = article 100+p): 1 A,B 2000; 2 A,C 2001; 3 B,C,D 2002; 4 C,E 2003;
 * 5 A,B 2004; 6 A,D 2006. Author ids ending in 1 are corresponding; A and B share an organization.
 */
public final class PredictionFixture {

	public static void loadRows() throws Exception {
		// Every table is cleared first, so repeated calls give the same rows. The derived tables
		// are filled by insert-select from authority_map_v2 so they agree with it: the mapping
		// uses article 100+pmid, co-author rows are one per ordered pair of distinct authors on a
		// paper together with that paper's year, author rows use the authority id as last name and
		// are corresponding when author_id % 10 is 1, and the organization is picked by whether
		// the id sorts before C.
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
				"delete from authority_map_v2", "delete from co_author_network_w_pmid", "delete from author",
				"delete from organization", "delete from elsevier_pmid_mapping", "delete from medline_network_statistics_v3",
				"delete from medline_network_v2", "delete from citation_user", "delete from citation_detail",
				"delete from citation_author",
				"insert into authority_map_v2 values ('A',11,1),('B',12,1),('A',21,2),('C',22,2),('B',31,3),('C',32,3),"
						+ "('D',33,3),('C',41,4),('E',42,4),('A',51,5),('B',52,5),('A',61,6),('D',62,6)",
				"insert into elsevier_pmid_mapping (article_id, pmid, is_matched) select distinct 100+pmid, pmid, 1 from authority_map_v2",
				"insert into medline_network_statistics_v3 (article_id, year) values (101,2000),(102,2001),(103,2002),(104,2003),(105,2004),(106,2006)",
				"insert into co_author_network_w_pmid select a.authority_author_id, b.authority_author_id, a.pmid, s.year"
						+ " from authority_map_v2 a, authority_map_v2 b, medline_network_statistics_v3 s"
						+ " where a.pmid = b.pmid and a.authority_author_id <> b.authority_author_id and s.article_id = 100 + a.pmid",
				"insert into author (author_id, article_id, last_name, is_corresponding)"
						+ " select author_id, 100 + pmid, authority_author_id, author_id % 10 = 1 from authority_map_v2",
				"insert into organization select author_id, if(authority_author_id < 'C', 'Biology Institute', 'Chemistry College') from authority_map_v2",
				"insert into medline_network_v2 values (103,101),(105,102),(106,101)",
				"insert into citation_user values (901,101),(902,103),(903,105)",
				"insert into citation_detail (citation_id, citation_text) values (901,'protein kinase signaling'),"
						+ "(902,'protein kinase inhibitor'),(903,'kinase assay')");
	}

	/** The three indexes under dir, at the paths the code reads; needs the rows. */
	public static void buildIndexes(File dir) throws Exception {
		// The index paths are static fields, so these assignments hold for all code that reads
		// them later in the same run.
		ElsevierCitationIndexer.ELSEVIER_CITATION_INDEX_PATH = new File(dir, "citation").getPath();
		ElsevierIndexer.INDEX_PATH = new File(dir, "elsevier").getPath();
		MedlineSearcher.defaultMedlineIndexPath = new File(dir, "medline").getPath();
		new ElsevierCitationIndexer().indexCitationFromDB(0);
		String[] text = { "tumor gene expression", "gene expression in cells", "tumor suppressor gene",
				"cell cycle arrest", "tumor gene mutation", "cell signaling" };
		StringBuilder medline = new StringBuilder(), elsevier = new StringBuilder();
		for (int p = 1; p <= 6; p++) {
			// A Medline line holds the pmid, a title, two fixed fields, the year 1999+p, the MeSH
			// terms and the text. Odd papers get Neoplasms;Genes and even ones get Cells, so p=3
			// yields year 2002, Neoplasms;Genes, tumor suppressor gene.
			medline.append(p + "\tT" + p + "\tX Y\tJ\t" + (1999 + p) + "\t" + (p % 2 == 1 ? "Neoplasms;Genes" : "Cells") + "\t"
					+ text[p - 1] + "\n");
			// Elsevier lines use article id 100+p, matching the mapping rows, and carry the same
			// text as the Medline record.
			elsevier.append((100 + p) + "\tT" + p + "\tJ\tX Y\t" + text[p - 1] + "\n");
		}
		IndexStandIn.buildMedline(new StringReader(medline.toString()), new File(MedlineSearcher.defaultMedlineIndexPath));
		IndexStandIn.buildElsevier(new StringReader(elsevier.toString()), new File(ElsevierIndexer.INDEX_PATH));
	}

	/**
	 * Builds a source-to-destination pair for use in expected values.
	 */
	public static AuthorshipEdge edge(String src, String dest) {
		return new AuthorshipEdge(src, dest);
	}
}
