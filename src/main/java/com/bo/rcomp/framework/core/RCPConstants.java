/*
 * Holds the fixed English strings of the comparison tool's screens as interface constants.
 * Interface constants are implicitly public, static and final, so any class can read them by name,
 * or use them unqualified by implementing the interface. The strings fall into groups: titles,
 * field and button labels, summary labels, confirmation prompts and error messages. Some constants
 * share one text, so editing one leaves the other unchanged.
 */
package com.bo.rcomp.framework.core;

/**
 * The texts the wizard pages and the viewer show.
 */
public interface RCPConstants {

	/**
	 * Both title constants hold the same text; each must be edited separately if the title
	 * changes.
	 */
	public static final String RCP_TITLE = "Report Comparison Tool";
	public static final String RCT_TITLE = "Report Comparison Tool";
	public static final String RCP_LONG_TITLE = "Report Comparison Tool - Select the repositories";
	public static final String RCP_DOCUMNET_SELECTION_TITLE = "Select the documents to compare";
	public static final String RCP_DOC_COMPARISION_RESULTS = "Document comparison results";

	public static final String RCP_NEW_COMPARISION = "New comparison";
	public static final String RCP_OPEN_RESULTS_FILE = "Open results file";
	public static final String RCP_BROWSE = "Browse";
	public static final String RCP_PLEASE_WAIT = "Please wait...";
	/**
	 * Source and target labels; the two location constants hold the same word, so each side's
	 * label can change alone.
	 */
	public static final String RCP_ORIGINAL_VER = "Original version";
	public static final String RCP_NEW_VER = "New version";
	public static final String RCP_ORIGINAL_LOCATION = "Location";
	public static final String RCP_NEW_LOCATION = "Location";
	public static final String RCP_SERVER_NAME = "Server";
	public static final String RCP_USER_NAME = "User name";
	public static final String RCP_PASSWORD = "Password";
	public static final String RCP_DOMAIN_KEY = "Main key";
	public static final String RCP_AUTHENTICATION = "Authentication";

	/**
	 * Labels for browsing folders or categories and for adding or removing documents to compare.
	 */
	public static final String RCP_FOLDER = "Folders";
	public static final String RCP_CATEGORIES = "Categories";
	public static final String RCP_DESTINATION = "Destination";
	public static final String RCP_DOCUMENTS = "documents";
	public static final String RCP_ADD = "Add";
	public static final String RCP_REMOVE = "Remove";
	public static final String RCP_TOTAL = "Total";
	public static final String RCP_COMPARING = "Comparing";
	public static final String RCP_SELECT_DOC = "Selected documents";

	/**
	 * Labels of the result summary and its table columns, including the three outcome texts
	 * Identical, Modified and Manual check.
	 */
	public static final String RCP_RESULT_SUMMARY = "Result summary";
	public static final String RCP_SELECT_ALL = "Select all";
	public static final String RCP_NO_OF_DOC = "Documents";
	public static final String RCP_IDENTICAL = "Identical";
	public static final String RCP_MODIFIED = "Modified";
	public static final String RCP_MANUAL = "Manual check";
	public static final String RCP_DOC_NAME = "Document name";
	public static final String RCP_STATUS = "Status";
	public static final String RCP_PATH = "Path";
	public static final String RCP_VIEW_DETAILS = "View details";
	public static final String RCP_SAVE_SEL_DOC = "Save selected documents";
	public static final String RCP_SAVE_ALERT = "Save";
	public static final String RCP_SAVED = "Saved";
	/**
	 * Starts in lower case and ends with a period, so it reads as the tail of a longer message.
	 */
	public static final String RCP_DOC_SAVED = "document(s).";
	public static final String RCP_SELECT_TO_SAVE = "Select the documents to save.";
	public static final String RCP_REPLACE_EXIST_FILE = "Replace the existing file";

	/**
	 * Prompt texts: one confirms leaving the tool, two ask about which server release the source
	 * is.
	 */
	public static final String RCP_CONFIRM = "Confirm";
	public static final String RCP_CONFIRM_ON_EXIT = "Do you want to exit the Report Comparison Tool?";
	public static final String RCP_SRC_XIR2_XIR3 = "The source server is XI 3. Do you want to continue with an XI 3 source?";
	public static final String RCP_SRC_XIR3_XIR2 = "The source server is XI Release 2. Do you want to continue?";

	/**
	 * Error dialog and login error titles, followed by messages that each ask for one missing
	 * input or report one failed step.
	 */
	public static final String RCP_ERROR = "Error";
	public static final String RCP_ERR_Login = "Login error";
	public static final String RCP_ERR_SOURCE_SERVER_NAME = "Enter the source server name.";
	public static final String RCP_ERR_SOURCE_USER_NAME = "Enter the source user name.";
	public static final String RCP_ERR_DESTINATION_SERVER_NAME = "Enter the destination server name.";
	public static final String RCP_ERR_DESTINATION_USER_NAME = "Enter the destination user name.";
	public static final String RCP_ERR_SOURCE_LOGIN_FAILED = "Login to the source server failed.";
	public static final String RCP_ERR_ADDDOC_COMP = "Add the documents to compare.";
	public static final String RCP_ERR_CLOSE_DESKTOP = "Close the result viewer first.";
	public static final String RCP_ERR_NOTHING_TO_REMOVE = "There is nothing to remove.";
	public static final String RCP_ERR_LEAST_ONE_PAIR = "Select at least one pair to remove.";
	/**
	 * Selection errors come in four forms: folder or category tree, crossed with source or
	 * destination side.
	 */
	public static final String RCP_ERR_SELECT_DOC_FOLDER_SRC = "Select a document or a folder in the source.";
	public static final String RCP_ERR_SELECT_DOC_FOLDER_DES = "Select a document or a folder in the destination.";
	public static final String RCP_ERR_SELECT_DOC_CAT_SRC = "Select a document or a category in the source.";
	public static final String RCP_ERR_SELECT_DOC_CAT_DES = "Select a document or a category in the destination.";
	/**
	 * Results-file messages; a .roc file is one serialized Document, and these texts cover a wrong
	 * file choice, unreadable contents and a bad name.
	 */
	public static final String RCP_ERR_INVALID_ROC_FILE = "Invalid file: choose a comparison results (.roc) file.";
	public static final String RCP_ERR_ROC_FILE_CORRUPTED = "The results file is corrupted.";
	public static final String RCP_ERR_INVALID_FILENAME = "Invalid file name.";
}
