package edu.raldalor.elsevier.evaluation;

import java.util.HashSet;

import org.apache.commons.math.random.RandomDataImpl;

/**
 * Random sampling of positions.
 */
public class Sampler {

	/**
	 * n distinct random ints in [0, max); all of them when n >= max.
	 */
	public static HashSet<Integer> getSeeds(int n, int max) {
		HashSet<Integer> seeds = new HashSet<Integer>();
		if (n >= max) {
			for (int i = 0; i < max; i++)
				seeds.add(i);
			return seeds;
		}
		for (int seed : new RandomDataImpl().nextPermutation(max, n))
			seeds.add(seed);
		return seeds;
	}
}
