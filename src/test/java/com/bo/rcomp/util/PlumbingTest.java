package com.bo.rcomp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

public class PlumbingTest {

	/** Every MIGTOOL_* key the sources read has a text, else a label or a message shows null. */
	@Test
	public void everyPropertyTheCodeReadsIsThere() throws Exception {
		Pattern key = Pattern.compile("getProperty\\(\\s*\"(MIGTOOL_[A-Z_0-9]*)\"\\)");
		int found = 0;
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
				Matcher m = key.matcher(new String(Files.readAllBytes(file), "UTF-8"));
				while (m.find()) {
					found++;
					assertNotNull(m.group(1) + " in " + file, PropertiesReader.getInstance().getProperty(m.group(1)));
				}
			}
		}
		assertEquals(true, found > 64);
	}
}
