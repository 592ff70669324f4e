/*
 * Gives the application its access to the enterprise repository. authenticate logs on and returns
 * a logon token. initilize and initilizeCategory build tree roots that hold a SessionSpec. The
 * four list methods take the spec from a node's root and pass it, with the node's id, to one
 * shared RepositoryProxy. Report outputs are written to a file, and a failure there is raised as a
 * RepoAccessException.
 */
package com.bo.rcomp.repoAccess;

import com.bo.rcomp.exception.AuthenticationException;
import com.bo.rcomp.exception.RepoAccessException;
import com.bo.rcomp.model.SessionModel;
import com.bo.rcomp.repoAccess.nodes.CategoryNode;
import com.bo.rcomp.repoAccess.nodes.FolderNode;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.CategoryList;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.SDKServerException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.io.File;

/**
 * The enterprise repository, read through the repository proxy with the logon token of the spec
 * kept by a tree's root node.
 */
public class EnterpriseRepoAccess implements IRepoAccess {

	private static ILogger LOG = LoggerManager.getLogger(EnterpriseRepoAccess.class);

	private RepositoryProxy proxy = new RepositoryProxy(true);

	public String authenticate(SessionModel sessionModel) throws AuthenticationException {
		try {
			// Only the default logon token leaves this method; the session object itself is not
			// kept here.
			IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon(sessionModel.getUserName(),
					sessionModel.getPassword(), sessionModel.getDomain(), sessionModel.getAuthMode());
			return session.getLogonTokenMgr().getDefaultToken();
		} catch (SDKServerException e) {
			throw new AuthenticationException("Invalid username or password");
		} catch (SDKException e) {
			throw new AuthenticationException("Unable to find server");
		}
	}

	public FolderNode initilize(SessionSpec spec) {
		// The root is named by the spec's domain, or is empty for a null spec; its id 0 is what
		// getChildFolders sends to the proxy for the top level.
		FolderNode root = new FolderNode(spec == null ? "" : spec.domain(), 0);
		root.setSessionSpec(spec);
		return root;
	}

	public CategoryNode[] initilizeCategory(SessionSpec spec) {
		// The corporate root gets id 0 and the personal root -1; getChildCategories sends these
		// ids to the proxy for each tree's top level.
		CategoryNode corporate = new CategoryNode("Corporate Categories", 0);
		CategoryNode personal = new CategoryNode("Personal Categories", -1);
		corporate.setSessionSpec(spec);
		personal.setSessionSpec(spec);
		return new CategoryNode[] { corporate, personal };
	}

	public FolderList getChildFolders(FolderNode folder) {
		// The spec is read from the tree's root through the parent chain, so a node not placed
		// under an initilize root gives null and the call returns null without reaching the proxy.
		SessionSpec spec = folder.getSessionSpec();
		try {
			return spec == null ? null : proxy.getFolders(spec, folder.getFolderID());
		} catch (Exception e) {
			LOG.error("An Exception occured", e);
			return null;
		}
	}

	public DocumentList getDocumentsInFolder(FolderNode folder) {
		SessionSpec spec = folder.getSessionSpec();
		try {
			return spec == null ? null : proxy.getFolderDocuments(spec, folder.getFolderID());
		} catch (Exception e) {
			LOG.error("An Exception occured", e);
			return null;
		}
	}

	public CategoryList getChildCategories(CategoryNode category) {
		SessionSpec spec = category.getSessionSpec();
		try {
			return spec == null ? null : proxy.getCategories(spec, category.getCatID());
		} catch (Exception e) {
			LOG.error("An Exception occured", e);
			return null;
		}
	}

	public DocumentList getDocumentsInCategory(CategoryNode category) {
		SessionSpec spec = category.getSessionSpec();
		try {
			return spec == null ? null : proxy.getCategoryDocuments(spec, category.getCatID());
		} catch (Exception e) {
			LOG.error("An Exception occured", e);
			return null;
		}
	}

	public void retrieveXIRepDocOutput(String logonToken, int docId, String dir, String fileName)
			throws RepoAccessException {
		// joined with a backslash, as the callers that read the file join it
		File file = new File(dir + "\\" + fileName);
		// Parent directories are made from the absolute path, so a relative dir also works; the
		// result of mkdirs is not checked.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try {
			// The spec carries only the logon token, and docId selects the document whose output
			// is written to file.
			proxy.saveReportOutput(new SessionSpec().logonToken(logonToken), docId, file);
		} catch (Exception e) {
			// The cause is logged with its stack trace, and the new exception keeps only the
			// document id and the cause's message.
			LOG.error("An Exception occured", e);
			throw new RepoAccessException("The report output of document " + docId + " could not be retrieved: "
					+ e.getMessage());
		}
	}

	public void retrieveXIRepDocOutput(IEnterpriseSession session, int docId, String dir, String fileName)
			throws RepoAccessException {
		// Takes the session's default logon token, so both overloads end in the same call.
		retrieveXIRepDocOutput(session.getLogonTokenMgr().getDefaultToken(), docId, dir, fileName);
	}
}
