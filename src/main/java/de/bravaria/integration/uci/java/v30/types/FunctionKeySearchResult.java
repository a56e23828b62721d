/*
 * Wraps the found function keys in a map for the RPC layer. The getter hands out the live map and
 * the setter stores the given one without copying, so caller and result share it.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of a function key search.
 */
@RpcValueObject
public class FunctionKeySearchResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The keys found, by key id.
	 */
	@RpcValue
	private Map<String, FunctionKey> resultList = new HashMap<>();

	public Map<String, FunctionKey> getResultList() {
		return resultList;
	}

	public void setResultList(Map<String, FunctionKey> resultList) {
		this.resultList = resultList;
	}

	@Override
	public String toString() {
		// Prints each key through FunctionKey.toString.
		return "FunctionKeySearchResult [resultList=" + resultList + "]";
	}
}
