/*
 * Checks that every MIGTOOL_ key read in the main sources resolves to a text, and that saving and
 * loading preferences and logging in with LoginXIR3 leave no extra file descriptors open. Each
 * leak check makes one warm-up call, counts the entries under /proc/self/fd, repeats the action
 * and counts again. The count relies on the Linux proc file system. finally blocks restore the
 * preference and delete the files the actions write.
 */
package com.bo.rcomp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.bo.rcomp.model.SessionModel;

import java.io.File;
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
		// Only a literal key passed straight to getProperty matches. For example,
		// getProperty("MIGTOOL_TITLE") gives group 1 MIGTOOL_TITLE; a key held in a variable is
		// not seen.
		Pattern key = Pattern.compile("getProperty\\(\\s*\"(MIGTOOL_[A-Z_0-9]*)\"\\)");
		int found = 0;
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// The stream's iterator is cast to Iterable so a plain for-each can be used, letting
			// assertion failures and IOException propagate without lambda wrapping.
			for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
				Matcher m = key.matcher(new String(Files.readAllBytes(file), "UTF-8"));
				while (m.find()) {
					found++;
					assertNotNull(m.group(1) + " in " + file, PropertiesReader.getInstance().getProperty(m.group(1)));
				}
			}
		}
		// The check needs more than 64 matches, so a wrong source root, which finds zero keys,
		// fails instead of passing vacuously.
		assertEquals(true, found > 64);
	}

	private static long openFiles() throws Exception {
		// The listing's own descriptor is counted too, but it is the same in both calls, so it
		// cancels out.
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.count();
		}
	}

	/** A changed preference is saved and loaded back with no file left open. */
	@Test
	public void preferencesLeaveNoFileOpen() throws Exception {
		try {
			UserPreferences.getInstance().setCommonShow(false);
			assertFalse(UserPreferences.load().getCommonShow());
			// The first save and load happen before measuring, so resources opened once and kept
			// are not mistaken for leaks.
			long before = openFiles();
			for (int i = 0; i < 3; i++) {
				UserPreferences.getInstance().setCommonShow(false);
				assertFalse(UserPreferences.load().getCommonShow());
			}
			assertEquals(before, openFiles());
		} finally {
			// Puts the preference back to true, so later runs see the default.
			UserPreferences.getInstance().setCommonShow(true);
			new File("preference.properties").delete();
		}
	}

	/** Each login writes its own log file and closes it, whether the login succeeds or fails. */
	@Test
	public void loginsLeaveNoLogFileOpen() throws Exception {
		SessionModel model = new SessionModel();
		model.setDomain("boxi31");
		model.setUserName("administrator");
		model.setAuthMode("secEnterprise");
		try {
			model.setPassword("xi31admin");
			// A warm-up login, for the same reason as in the preferences test.
			new LoginXIR3().loginR3(model);
			long before = openFiles();
			for (int i = 0; i < 3; i++) {
				new LoginXIR3().loginR3(model);
			}
			model.setPassword("wrong");
			try {
				new LoginXIR3().loginR3(model);
			} catch (Exception refused) {
				// A refused login must report exactly this message; the descriptor count is
				// compared after it either way.
				assertEquals("Invalid username or password", refused.getMessage());
			}
			assertEquals(before, openFiles());
		} finally {
			new File("C:\\rcploginlog.txt").delete();
		}
	}
}
