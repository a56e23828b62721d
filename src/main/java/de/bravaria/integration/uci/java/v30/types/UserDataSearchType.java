/*
 * Enumerates five search criteria: name, email, phone number, Jabber id and account id.
 */
package de.bravaria.integration.uci.java.v30.types;

public enum UserDataSearchType {

	/**
	 * Search by name
	 */
	SearchByName,
	SearchByEmail,
	SearchByPhoneNumber,
	SearchByJabberId,
	SearchByAccountId

}
