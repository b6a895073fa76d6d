/*
 * Checks that BFSCitationMerger joins citations linked by matched pairs into groups and that
 * CitationNetworkService reports each group's root and members. Pairs 1-2 and 2-3 are matched and
 * chain into {1, 2, 3}. Pair 3-4 has is_matched 0, so 4 stays alone. Pair 1000-5 forms a second
 * group.
 */
package edu.raldalor.elsevier;

import static org.junit.Assert.*;

import articlesdata.DbFixture;
import articlesdata.database.ArticlesDataDBConnection;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class BFSCitationMergerTest {

	@Test
	public void mainMergesMatchedPairsIntoGroups() throws Exception {
		// Every citation id appears in citation_user so the merger sees it; the two merge tables
		// are emptied first so earlier rows cannot join groups.
		DbFixture.exec(ArticlesDataDBConnection.getInstance().getConnection(),
				"delete from citation_user", "delete from cnetworkv4_citation_merger_complete", "delete from merged_citation",
				"insert into citation_user (citation_id, article_id) values (1, 9), (2, 9), (3, 9), (4, 9), (5, 9), (1000, 9)",
				"insert into cnetworkv4_citation_merger_complete (citation_id, target_citation_id, is_matched) values"
						+ " (1, 2, 1), (2, 1, 1), (2, 3, 1), (3, 2, 1), (3, 4, 0), (1000, 5, 1)");
		BFSCitationMerger.main(new String[] { "0" });
		CitationNetworkService service = new CitationNetworkService();
		assertEquals(1, service.getRootByCitationId(1));
		assertEquals(1, service.getRootByCitationId(3));
		// A citation that belongs to no group has root -1.
		assertEquals(-1, service.getRootByCitationId(4));
		// 1000 = max citation id, the first id of the last page
		assertEquals(1000, service.getRootByCitationId(5));
		assertEquals(new HashSet<Long>(Arrays.asList(1L, 2L, 3L)), service.getAllEquavilentCitationsForCitation(2));
		assertEquals(new HashSet<Long>(Arrays.asList(5L, 1000L)), service.getAllEquavilentCitationsForCitation(5));
		// An ungrouped citation's equivalent set still holds itself.
		assertEquals(new HashSet<Long>(Arrays.asList(4L)), service.getAllEquavilentCitationsForCitation(4));
	}
}
