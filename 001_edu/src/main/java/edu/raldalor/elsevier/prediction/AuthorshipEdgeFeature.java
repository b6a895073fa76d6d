/*
 * An AuthorshipEdge built from two endpoint ids that adds no members.
 */
package edu.raldalor.elsevier.prediction;

public class AuthorshipEdgeFeature extends AuthorshipEdge {
	public AuthorshipEdgeFeature(String src, String dest) {
		super(src, dest);

	}

}
