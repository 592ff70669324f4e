/*
 * Stand-in for the repository proxy library (outside code that no registry serves): lists the
 * folders, categories and documents of the server and user that a session spec's logon token
 * names, and copies a document's report output or report file, from the server stand-in's data
 * (com.crystaldecisions.sdk.framework.ServerData).
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.Category;
import com.bo.repo_proxy.serialization.CategoryList;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.ServerData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class RepositoryProxy {

	/** The callers pass true; the stand-in has nothing to set with it. */
	public RepositoryProxy(boolean flag) {
	}

	public FolderList getFolders(SessionSpec spec, int parentId) throws SDKException {
		FolderList list = new FolderList();
		for (String[] row : ServerData.fromToken(spec.logonToken()).rows("folders.txt")) {
			if (Integer.parseInt(row[1]) == parentId) {
				list.collection.add(new Folder(row[2], Integer.parseInt(row[0])));
			}
		}
		return list;
	}

	/** Corporate categories, and the personal categories of the token's user only. */
	public CategoryList getCategories(SessionSpec spec, int parentId) throws SDKException {
		ServerData server = ServerData.fromToken(spec.logonToken());
		CategoryList list = new CategoryList();
		for (String[] row : server.rows("categories.txt")) {
			if (Integer.parseInt(row[1]) == parentId
					&& (row[2].length() == 0 || row[2].equalsIgnoreCase(server.userName()))) {
				list.collection.add(new Category(row[3], Integer.parseInt(row[0])));
			}
		}
		return list;
	}

	public DocumentList getFolderDocuments(SessionSpec spec, int folderId) throws SDKException {
		DocumentList list = new DocumentList();
		for (String[] row : ServerData.fromToken(spec.logonToken()).rows("documents.txt")) {
			if (Integer.parseInt(row[3]) == folderId) {
				list.collection.add(new Document(Integer.parseInt(row[0]), row[1], row[2]));
			}
		}
		return list;
	}

	public DocumentList getCategoryDocuments(SessionSpec spec, int categoryId) throws SDKException {
		DocumentList list = new DocumentList();
		for (String[] row : ServerData.fromToken(spec.logonToken()).rows("documents.txt")) {
			if (Arrays.asList(row[4].split(",")).contains(String.valueOf(categoryId))) {
				list.collection.add(new Document(Integer.parseInt(row[0]), row[1], row[2]));
			}
		}
		return list;
	}

	/** Writes the document's report output to the target file. */
	public void saveReportOutput(SessionSpec spec, int docId, File target) throws SDKException, IOException {
		saveDocumentFile(spec, docId, 6, "report output", target);
	}

	/** Writes the document's report file (.rep) to the target file. */
	public void saveReport(SessionSpec spec, int docId, File target) throws SDKException, IOException {
		saveDocumentFile(spec, docId, 5, "report file", target);
	}

	private void saveDocumentFile(SessionSpec spec, int docId, int column, String what, File target)
			throws SDKException, IOException {
		ServerData server = ServerData.fromToken(spec.logonToken());
		for (String[] row : server.rows("documents.txt")) {
			if (Integer.parseInt(row[0]) == docId) {
				if (row[column].length() == 0) {
					throw new SDKException("Document " + docId + " has no " + what);
				}
				Files.copy(server.dataFile(row[column]).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				return;
			}
		}
		throw new SDKException("Document " + docId + " not found");
	}
}
