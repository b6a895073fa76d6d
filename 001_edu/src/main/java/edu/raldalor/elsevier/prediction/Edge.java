/*
 * Holds a pair of author ids whose equality and hash ignore direction, so A–B and B–A share one
 * set or map entry. toString writes src, a tab, then dest.
 */
package edu.raldalor.elsevier.prediction;

import java.util.Objects;

/**
 * A pair of author ids. Equality ignores direction, as AuthorshipEdge.compareTo does.
 */
public class Edge {
	protected String src;
	protected String dest;

	public Edge() {
	}

	public Edge(String src, String dest) {
		this.src = src;
		this.dest = dest;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Edge))
			return false;
		Edge other = (Edge) o;
		return (Objects.equals(src, other.src) && Objects.equals(dest, other.dest))
				|| (Objects.equals(src, other.dest) && Objects.equals(dest, other.src));
	}

	@Override
	public int hashCode() {
		// A sum does not depend on order, so swapped pairs that compare equal also hash alike. A
		// null id adds 0.
		return Objects.hashCode(src) + Objects.hashCode(dest);
	}

	@Override
	public String toString() {
		return src + "\t" + dest;
	}
}
