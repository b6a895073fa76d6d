/*
 * Holds only an empty main method, so running it does nothing.
 */
package edu.raldalor.elsevier.prediction;

public class ClusteringCoefficient {

	public static void main(String[] args) {

	}

}
