/*
 * Global counters of total and valid PMIDs, shared by all code in the process.
 */
package edu.raldalor.elsevier.prediction.debug;

public class Statistics {
	 /*track pmid stats*/
	 public static int TOTAL_PMID = 0;
	 public static int VALID_PMID = 0;

}
