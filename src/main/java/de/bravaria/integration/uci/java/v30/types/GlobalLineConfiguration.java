/*
 * Bundles the server's dialling settings as one RPC value object: external prefix, area code and
 * country code as strings, plus service numbers and two lists of InternalNumberBlock, one local
 * and one for federation. Every field starts as an empty string or empty list, so a reader can
 * iterate or concatenate without null checks until a setter puts null in.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialling settings of the server that the phone number converter needs.
 */
@RpcValueObject
public class GlobalLineConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text, so leading zeros or a plus sign survive as they are; an empty string means
	 * unset.
	 */
	@RpcValue
	private String externalPrefix = "";
	@RpcValue
	private String areaCode = "";
	@RpcValue
	private String countryCode = "";
	@RpcValue
	private List<String> serviceNumbers = new ArrayList<>();
	/**
	 * The getters return these lists themselves and the setters store the caller's list, so an
	 * edit made through either side changes this configuration.
	 */
	@RpcValue
	private List<InternalNumberBlock> localInternalNumberBlocks = new ArrayList<>();
	@RpcValue
	private List<InternalNumberBlock> federationInternalNumberBlocks = new ArrayList<>();

	public String getExternalPrefix() {
		return externalPrefix;
	}

	public void setExternalPrefix(String externalPrefix) {
		this.externalPrefix = externalPrefix;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public List<String> getServiceNumbers() {
		return serviceNumbers;
	}

	public void setServiceNumbers(List<String> serviceNumbers) {
		this.serviceNumbers = serviceNumbers;
	}

	public List<InternalNumberBlock> getLocalInternalNumberBlocks() {
		return localInternalNumberBlocks;
	}

	public void setLocalInternalNumberBlocks(List<InternalNumberBlock> localInternalNumberBlocks) {
		this.localInternalNumberBlocks = localInternalNumberBlocks;
	}

	public List<InternalNumberBlock> getFederationInternalNumberBlocks() {
		return federationInternalNumberBlocks;
	}

	public void setFederationInternalNumberBlocks(List<InternalNumberBlock> federationInternalNumberBlocks) {
		this.federationInternalNumberBlocks = federationInternalNumberBlocks;
	}

	@Override
	public String toString() {
		// Prints the nested blocks through InternalNumberBlock.toString.
		return "GlobalLineConfiguration [externalPrefix=" + externalPrefix
				+ ", areaCode=" + areaCode
				+ ", countryCode=" + countryCode
				+ ", serviceNumbers=" + serviceNumbers
				+ ", localInternalNumberBlocks=" + localInternalNumberBlocks
				+ ", federationInternalNumberBlocks=" + federationInternalNumberBlocks + "]";
	}
}
