package edu.raldalor.elsevier.utils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * File helpers.
 */
public class IOUtils {

	/**
	 * The trimmed lines of a file, blank lines skipped.
	 */
	public static Set<String> readLineAsStringSet(String path) throws IOException {
		Set<String> lines = new HashSet<String>();
		for (String line : FileUtils.readLines(new File(path), "UTF-8")) {
			if (line.trim().length() > 0)
				lines.add(line.trim());
		}
		return lines;
	}
}
