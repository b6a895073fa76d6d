package edu.raldalor.elsevier;

import org.apache.log4j.Logger;

/**
 * The shared log4j channel of the network builders.
 */
public class NetworkBuilderLogger {

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}
}
