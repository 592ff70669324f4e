/*
 * Checks, through sessions logged on with the enterprise SDK's session manager, that
 * retrieveXIRepDocOutput writes a document's output under the given directory and file name. The
 * call is made once with the session and once with its default logon token, and the bytes must
 * equal a sample file. It also checks that the call throws RepoAccessException both for a document
 * with no output and for an unknown id.
 */
package com.bo.rcomp.repoAccess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.bo.rcomp.exception.RepoAccessException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Report outputs fetched for GenerateRO, which reads them back at dir + "\\" + file name.
 */
public class EnterpriseRepoAccessTest {

	private final IRepoAccess repoAccess = RepoAccessFactory.getInstance().getRepository(RepoAccessFactory.ENTERPRISE);

	@Test
	public void outputIsWrittenWhereGenerateROReadsIt() throws Exception {
		IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("administrator", "r2admin", "boxir2",
				"secEnterprise");
		// The same backslash join rebuilds each written file's path for the byte comparisons
		// below.
		String dir = System.getProperty("java.io.tmpdir") + "\\resource\\101";

		repoAccess.retrieveXIRepDocOutput(session, 101, dir, "fc.ro.xml");
		repoAccess.retrieveXIRepDocOutput(session.getLogonTokenMgr().getDefaultToken(), 102, dir, "tfc.ro.xml");

		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/samples/Sales.src.ro.xml")),
				Files.readAllBytes(new File(dir + "\\" + "fc.ro.xml").toPath()));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/samples/Stock.ro.xml")),
				Files.readAllBytes(new File(dir + "\\" + "tfc.ro.xml").toPath()));
	}

	@Test
	public void documentWithoutOutputOrUnknownFails() throws Exception {
		IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("administrator", "r2admin", "boxir2",
				"secEnterprise");
		// Each id must throw; reaching fail means the call returned normally for that id.
		for (int docId : new int[] { 107, 999 }) {
			try {
				repoAccess.retrieveXIRepDocOutput(session, docId, System.getProperty("java.io.tmpdir"), "x.ro.xml");
				fail("document " + docId);
			} catch (RepoAccessException e) {
				// GenerateRO turns it into "Report output could not be generated"
			}
		}
	}
}
