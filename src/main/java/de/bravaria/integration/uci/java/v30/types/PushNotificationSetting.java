/*
 * Carries the push provider name and the device token as an RPC value object; both are strings
 * that start empty.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * Push service and token with which the server wakes the app for an incoming call.
 */
@RpcValueObject
public class PushNotificationSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private String provider = "";
	@RpcValue
	private String token = "";

	/**
	 * Keeps both fields empty. The RPC layer or a caller fills them afterwards through the
	 * setters.
	 */
	public PushNotificationSetting() {
	}

	/**
	 * Stores both values as given, null included.
	 */
	public PushNotificationSetting(String provider, String token) {
		this.provider = provider;
		this.token = token;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "PushNotificationSetting [provider=" + provider
				+ ", token=" + token + "]";
	}
}
