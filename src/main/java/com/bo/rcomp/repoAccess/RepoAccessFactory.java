package com.bo.rcomp.repoAccess;

/**
 * Hands out the repository access of a kind: 3 is the enterprise repository.
 */
public class RepoAccessFactory {

	public static final int ENTERPRISE = 3;

	/**
	 * Built eagerly, so every caller shares the same single enterprise access object.
	 */
	private static RepoAccessFactory instance = new RepoAccessFactory();

	private IRepoAccess enterprise = new EnterpriseRepoAccess();

	public static RepoAccessFactory getInstance() {
		return instance;
	}

	/** The repository access of the kind, null for a kind there is none of. */
	public IRepoAccess getRepository(int kind) {
		// Only ENTERPRISE (3) yields an access. Callers must handle null for any other kind.
		return kind == ENTERPRISE ? enterprise : null;
	}
}
