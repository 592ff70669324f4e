/*
 * Part of the enterprise server stand-in (no class of the outside SDK): one server, read from plain
 * files in <data folder>/servers/<server name>/. The environment variable RCP_SERVER_DATA names the
 * data folder (child processes such as the login helper inherit it); "stubs/data" when unset.
 * One record a line, fields split by "|", lines starting with "#" skipped:
 *   version.txt     the server's version
 *   users.txt       user|password|authentication mode
 *   folders.txt     id|parent id (0: top)|name
 *   categories.txt  id|parent id (0: corporate top, -1: personal top)|owner (empty: corporate)|name
 *   documents.txt   id|name|extension|folder id|category ids (comma separated)|report file|report output
 *                   (the two files relative to the data folder)
 * A logon token is "server|user|digest"; the digest covers the user's password, so a token stops
 * working when the password in users.txt changes.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.SDKServerException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServerData {

	private final String name;
	private final File dir;
	private String[] user;

	private ServerData(String server) throws SDKException {
		name = server == null ? "" : server.toLowerCase(Locale.ENGLISH);
		dir = new File(new File(dataFolder(), "servers"), name);
		if (!name.matches("[a-z0-9][a-z0-9._-]*") || !new File(dir, "users.txt").isFile()) {
			throw new SDKException("Server " + server + " not found or not running");
		}
	}

	public static File dataFolder() {
		String folder = System.getenv("RCP_SERVER_DATA");
		return new File(folder == null || folder.length() == 0 ? "stubs/data" : folder);
	}

	/** Unknown server: SDKException; unknown user, wrong password or authentication: SDKServerException. */
	static ServerData logon(String server, String user, String password, String authentication) throws SDKException {
		ServerData data = new ServerData(server);
		data.user = data.findUser(user);
		if (data.user == null || !data.user[1].equals(password) || !data.user[2].equalsIgnoreCase(authentication)) {
			throw new SDKServerException("Logon failed: wrong user name, password or authentication for " + user);
		}
		return data;
	}

	/** The server and user a logon token names; a token that does not match the data is refused. */
	public static ServerData fromToken(String token) throws SDKException {
		String[] part = token == null ? new String[0] : token.split("\\|", -1);
		if (part.length != 3) {
			throw new SDKServerException("Invalid logon token");
		}
		ServerData data = new ServerData(part[0]);
		data.user = data.findUser(part[1]);
		if (data.user == null || !data.token().equals(token)) {
			throw new SDKServerException("Logon token no longer valid");
		}
		return data;
	}

	String token() {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(
					(name + "|" + user[0] + "|" + user[1]).getBytes(StandardCharsets.UTF_8));
			StringBuilder digest = new StringBuilder();
			for (byte b : hash) {
				digest.append(String.format("%02x", b));
			}
			return name + "|" + user[0] + "|" + digest;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String version() {
		try {
			return rows("version.txt").get(0)[0];
		} catch (Exception e) {
			return "";
		}
	}

	public String userName() {
		return user[0];
	}

	public List<String[]> rows(String file) throws SDKException {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(new File(dir, file).toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					rows.add(line.split("\\|", -1));
				}
			}
		} catch (IOException e) {
			throw new SDKException("Server " + name + " cannot read " + file + ": " + e.getMessage());
		}
		return rows;
	}

	/** A file named in the data, relative to the data folder. */
	public File dataFile(String path) {
		return new File(dataFolder(), path);
	}

	private String[] findUser(String userName) throws SDKException {
		for (String[] row : rows("users.txt")) {
			if (row.length == 3 && row[0].equalsIgnoreCase(userName)) {
				return row;
			}
		}
		return null;
	}
}
