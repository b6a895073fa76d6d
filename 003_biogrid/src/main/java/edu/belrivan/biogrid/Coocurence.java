package edu.belrivan.biogrid;

/**
 * Article counts for a pair of interactors. The two features carry the MeSH and author strings.
 * toString prints only the four counts.
 */
public class Coocurence {
	/**
	 * Number of common articles between src and dest.
	 */
	protected int cooccur;
	/**
	 * Union size of src and dest.
	 */
	protected int union;
	/**
	 * number of articles of src.
	 */
	protected int src;
	/**
	 * number of articles of dest.
	 */
	protected int dest;

	protected TextFeature srcFeature;
	protected TextFeature destFeature;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("cooccur:").append(cooccur).append('\n');
		sb.append("union:").append(union).append('\n');
		sb.append("src:").append(src).append('\n');
		sb.append("dest:").append(dest).append('\n');
		return sb.toString();
	}
}
