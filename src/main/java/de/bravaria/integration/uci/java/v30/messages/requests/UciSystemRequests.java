package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration;
import de.bravaria.integration.uci.java.v30.types.WebServerConfiguration;

import java.util.List;

/**
 * System-wide queries. requestPermission reports through its boolean whether the permission was
 * added to the session, so a false return means the session lacks it. getPermissions takes a
 * login. getTimeZoneId returns the ID of an object holding date and time formatting settings, not
 * the settings themselves.
 */
@RpcInterface("ucp.v30.requests.system")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.system")
public interface UciSystemRequests {

	/**
	 * Returns the data that the client needs to know how to handle line values.
	 *
	 * @return Global line data
	 */
	GlobalLineConfiguration getGlobalLineConfiguration()
			throws UciException;

	/**
	 * Get all of the user's permissions.
	 *
	 * @return Permissions list
	 */
	List<String> getPermissions(String login)
	        throws UciException;

	/**
	 * Retrieves the installed version of the communication server.
	 *
	 * @return Server version
	 */
	String getServerVersion()
			throws UciException;

	/**
	 * Returns the ID of the time zone object that contains date and time formatting settings.
	 *
	 * @return Time zone ID
	 */
	String getTimeZoneId()
			throws UciException;

	/**
	 * Returns the data that the client needs to know how to handle WebServer values.
	 *
	 * @return WebServer configuration data
	 */
	WebServerConfiguration getWebServerConfiguration()
			throws UciException;

	/**
	 * Request a permission to be added to the session.
	 *
	 * @param key Permission key
	 * @return true, if permission was added, false otherwise
	 */
	boolean requestPermission(String key)
			throws UciException;

}
