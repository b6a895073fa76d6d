package garledor;

import edu.raldalor.elsevier.NetworkBuilderLogger;

import org.apache.log4j.Logger;

/**
 * The logger channel of the mapper; the same thing as NetworkBuilderLogger.
 */
public class MapperLogger {

	public static Logger getLogger(String name) {
		return NetworkBuilderLogger.getLogger(name);
	}
}
