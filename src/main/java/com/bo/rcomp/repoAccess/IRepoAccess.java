package com.bo.rcomp.repoAccess;

import com.bo.rcomp.exception.AuthenticationException;
import com.bo.rcomp.exception.RepoAccessException;
import com.bo.rcomp.model.SessionModel;
import com.bo.rcomp.repoAccess.nodes.CategoryNode;
import com.bo.rcomp.repoAccess.nodes.FolderNode;
import com.bo.repo_proxy.serialization.CategoryList;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

/**
 * Access to one kind of repository: logon, the folder and category trees, report outputs.
 * The list methods return null when the repository cannot be read.
 */
public interface IRepoAccess {

	/** Logs on and returns the logon token. */
	String authenticate(SessionModel sessionModel) throws AuthenticationException;

	/** The root folder of the repository the spec logs on to. */
	FolderNode initilize(SessionSpec spec);

	/** The corporate and the personal category roots, in this order. */
	CategoryNode[] initilizeCategory(SessionSpec spec);

	/**
	 * The folder's sub folders, read with the spec kept by the root of the folder's tree.
	 */
	FolderList getChildFolders(FolderNode folder);

	DocumentList getDocumentsInFolder(FolderNode folder);

	CategoryList getChildCategories(CategoryNode category);

	/**
	 * Documents filed under the category, read with the spec kept by the root of the category's
	 * tree.
	 */
	DocumentList getDocumentsInCategory(CategoryNode category);

	/** Writes the document's report output to dir + "\\" + fileName. */
	void retrieveXIRepDocOutput(String logonToken, int docId, String dir, String fileName) throws RepoAccessException;

	/**
	 * Same as the token overload, using the session's default logon token.
	 */
	void retrieveXIRepDocOutput(IEnterpriseSession session, int docId, String dir, String fileName) throws RepoAccessException;
}
