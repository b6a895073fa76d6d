/*
 * Checks the rules behind pair publications, graph expansion, negative pair sampling and
 * neighbourhood scores on the six-paper fixture, reloading rows before each test. Year windows
 * treat -1 as open, include the start year and exclude the end year.
 */
package edu.raldalor.elsevier.prediction;

import static edu.raldalor.elsevier.prediction.PredictionFixture.edge;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;

public class PredictionRulesTest {

	@Before
	public void rows() throws Exception {
		PredictionFixture.loadRows();
	}

	/**
	 * Reduces publications to their pmids so lists can be compared in order.
	 */
	private static List<Long> pmids(List<PublicationAttribute> pubs) {
		List<Long> ids = new ArrayList<Long>();
		for (PublicationAttribute pub : pubs)
			ids.add(pub.pmid);
		return ids;
	}

	@Test
	public void pairPublicationsKeepStartInclusiveEndExclusiveAndNegativeBoundsOpen() throws Exception {
		CoauthorJDBC jdbc = new CoauthorJDBC(0);
		AuthorshipEdge ab = edge("A", "B"); // papers 1 (2000) and 5 (2004)
		assertEquals(Arrays.asList(1L, 5L), pmids(jdbc.getPublicationForAuthorPair(ab, -1, -1)));
		assertEquals(Arrays.asList(1L), pmids(jdbc.getPublicationForAuthorPair(ab, -1, 2004)));
		assertEquals(Arrays.asList(5L), pmids(jdbc.getPublicationForAuthorPair(ab, 2004, -1)));
		// Paper 5 (2004) is dropped by an end of 2004 and kept by a start of 2004, and a start of
		// 2000 keeps paper 1.
		assertEquals(Arrays.asList(1L), pmids(jdbc.getPublicationForAuthorPair(ab, 2000, 2004)));
		assertEquals(true, jdbc.getAuthorByAuthorityIdAndPMID("A", 1).isCorrespondingAuthor());
		// A is not on paper 3, so no author comes back.
		assertEquals(null, jdbc.getAuthorByAuthorityIdAndPMID("A", 3));
	}

	@Test
	public void radiatorStopsAtHopAndWindowAndSplitKeepsEarlierPapers() throws Exception {
		SRWCollaborationGraph graph = new SRWCollaborationGraph();
		assertEquals(2006, graph.findYearByPercentile("A", 0.80f)); // years 2000 2001 2004 2006
		// An author with no papers yields -1.
		assertEquals(-1, graph.findYearByPercentile("Z", 0.80f));
		// One hop from A, with no year bounds, yields only A's own co-author edges.
		assertEquals(new HashSet<AuthorshipEdge>(Arrays.asList(edge("A", "B"), edge("A", "C"), edge("A", "D"))),
				graph.BFSRadiator("A", 1, -1, -1));
		// 2001 <= year < 2004: only paper 2 reaches C, whose papers 3 and 4 are gathered
		assertEquals(new HashSet<AuthorshipEdge>(Arrays.asList(edge("A", "C"), edge("B", "C"), edge("C", "D"), edge("C", "E"))),
				graph.BFSRadiator("A", 2, 2001, 2004));
		Set<AuthorshipEdge> all = graph.BFSRadiator("A", 2, -1, -1);
		// Two hops yield A-B, A-C and A-D plus B-C, B-D, C-D and C-E, seven edges, and the A-B
		// edge gathers both of its papers.
		assertEquals(7, all.size());
		for (AuthorshipEdge e : all)
			if (e.equals(edge("A", "B")))
				assertEquals(Arrays.asList(1L, 5L), pmids(e.publications));
		// Splitting at 2003 keeps papers 1 to 3 for training, giving five edges, and A-B keeps
		// paper 1 while paper 5 is left out.
		graph.generateTrainingAndTestingGraph(2003);
		List<AuthorshipEdge> training = graph.getTrainingEdges();
		assertEquals(new HashSet<AuthorshipEdge>(Arrays.asList(edge("A", "B"), edge("A", "C"), edge("B", "C"), edge("B", "D"), edge("C", "D"))),
				new HashSet<AuthorshipEdge>(training));
		assertEquals(Arrays.asList(1L), pmids(training.get(training.indexOf(edge("A", "B"))).publications));
	}

	@Test
	public void negativePairsAreDistinctAndUnlinkedInWindow() throws Exception {
		// 2000 <= year < 2002: A,B and A,C collaborate; B,C only in 2002. More asked than exist.
		List<AuthorshipEdge> pairs = new CoAuthorshipExtractor().getNegativeAuthorPairs(2000, 2002, 5);
		assertEquals(Arrays.asList(edge("B", "C")), pairs);
	}

	@Test
	public void jaccardAndAdamicAdarOverCoauthorSets() throws Exception {
		AdvancedFeatureExtraction adv = new AdvancedFeatureExtraction();
		adv.reset("A", "D", 2005); // both {B,C}; B has 3 co-authors, C 4
		// Both sets are {B,C}, so Jaccard is 2/2; Adamic-Adar adds 1/ln of each shared co-author's
		// degree.
		assertEquals(1.0f, adv.getJaccardCoef(), 1e-6);
		assertEquals(1 / Math.log(3) + 1 / Math.log(4), adv.getAdamicAdar(), 1e-5);
		adv.reset("B", "E", 2002, 2005); // {A,C,D} and {C}; C has 3 co-authors from 2002
		// One shared co-author in a union of three gives 1/3.
		assertEquals(1 / 3f, adv.getJaccardCoef(), 1e-6);
		assertEquals(1 / Math.log(3), adv.getAdamicAdar(), 1e-5);
		adv.reset("A", "D", 2005); // "before 2005" again, not the window of the last reset
		assertEquals(1 / Math.log(3) + 1 / Math.log(4), adv.getAdamicAdar(), 1e-5);
	}
}
