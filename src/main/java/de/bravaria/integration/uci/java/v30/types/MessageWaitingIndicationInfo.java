/*
 * Gives the RPC layer a serializable type for this notification; its only member is the fixed
 * serialVersionUID.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * Sent when the message waiting indication changes. The app reads none of it.
 */
@RpcValueObject
public class MessageWaitingIndicationInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
