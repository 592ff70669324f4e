/*
 * Calls LoginCommand.loginClassic with an EventData carrying the source user, password and main
 * key. It checks that one matching triple is accepted and that changing any single one of the
 * three is refused.
 */
package com.bo.rcomp.ui.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bo.RCPLibs.jni.RCPBridgeJNI;
import com.bo.rcomp.framework.core.EventData;

import org.junit.Test;

/**
 * The classic source login against the bridge stand-in (stubs/data/classic/users.txt).
 */
public class LoginCommandClassicTest {

	private static boolean login(String user, String password, String mainKey) {
		EventData details = new EventData();
		details.setEventArgument("userNameSource", user);
		details.setEventArgument("passwordSource", password);
		details.setEventArgument("boMainKey", mainKey);
		return new LoginCommand().loginClassic(details, new RCPBridgeJNI());
	}

	@Test
	public void userOfTheMainKeyLogsIn() {
		assertTrue(login("GS", "GS", "BOMain5x"));
	}

	@Test
	public void wrongPasswordUserOrMainKeyIsRefused() {
		// The first refusal differs only in the password's letter case, so the password check is
		// case-sensitive here.
		assertFalse(login("GS", "gs", "BOMain5x"));
		assertFalse(login("supervisor", "GS", "BOMain5x"));
		assertFalse(login("GS", "GS", "BOMain6x"));
	}
}
