package edu.raldalor.elsevier.prediction;

import java.util.HashSet;
import java.util.Set;

/**
 * Set helpers for the neighbourhood measures. The arguments are left unchanged.
 */
public class LinkPredictionBaseline {

	public static Set<String> intersection(Set<String> a, Set<String> b) {
		Set<String> result = new HashSet<String>(a);
		result.retainAll(b);
		return result;
	}

	public static Set<String> union(Set<String> a, Set<String> b) {
		Set<String> result = new HashSet<String>(a);
		result.addAll(b);
		return result;
	}
}
