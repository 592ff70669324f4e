/*
 * Serves the program's texts from RCPResources.properties, found relative to this class's package,
 * through one shared instance that the synchronized getInstance creates on its first call;
 * getProperty gives null for a key the file lacks.
 */
package com.bo.rcomp.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the program's texts from RCPResources.properties on the classpath.
 */
public class PropertiesReader {

	private static PropertiesReader instance = null;

	private Properties properties = new Properties();

	/**
	 * Any load failure, a missing file included, is only printed, which leaves the properties
	 * empty so that every lookup gives null.
	 */
	private PropertiesReader() {
		try {
			InputStream in = PropertiesReader.class.getResourceAsStream("RCPResources.properties");
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized PropertiesReader getInstance() {
		if (instance == null) {
			instance = new PropertiesReader();
		}
		return instance;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
