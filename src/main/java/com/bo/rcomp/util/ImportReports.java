package com.bo.rcomp.util;

import java.io.File;
import java.util.StringTokenizer;

import com.bo.rcomp.model.SessionModel;
import com.bo.rcomp.repoAccess.RepoAccessFactory;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.SessionSpec;

/**
 * The import helper that ComparisonInvoker.bat runs out of the wizard's process: logs on to the
 * destination and writes each report of the "#"-separated id list as dir\<id>.rep, where
 * GenerateRS waits for it. Arguments: domain, user name, password ("NP" for none), ids, dir, name.
 * Exits 0 when every report is written, 1 otherwise.
 */
public class ImportReports {

	public static void main(String[] args) {
		try {
			SessionModel sModel = new SessionModel();
			sModel.setDomain(args[0]);
			sModel.setUserName(args[1]);
			// "NP" stands for an empty password.
			sModel.setPassword(args[2].equals("NP") ? "" : args[2]);
			sModel.setAuthMode("secEnterprise");
			SessionSpec spec = new SessionSpec().logonToken(
					RepoAccessFactory.getInstance().getRepository(RepoAccessFactory.ENTERPRISE).authenticate(sModel));
			RepositoryProxy proxy = new RepositoryProxy(true);
			// An empty id list writes nothing and still exits 0.
			StringTokenizer ids = new StringTokenizer(args[3], "#");
			while (ids.hasMoreTokens()) {
				String id = ids.nextToken();
				// A non-numeric id stops the loop with exit 1; reports already saved stay on disk.
				proxy.saveReport(spec, Integer.parseInt(id), new File(args[4] + "\\" + id + ".rep"));
			}
		} catch (Exception e) {
			// A missing argument also ends here.
			e.printStackTrace();
			System.exit(1);
		}
		// Reached only when every id was saved without an exception.
		System.exit(0);
	}
}
