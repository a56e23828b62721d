/*
 * Holds an avatar as an RPC value object: hash and MIME type as strings, and the picture as raw
 * bytes.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * An avatar image with its hash.
 */
@RpcValueObject
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private String hash = "";
	@RpcValue
	private String mimeType = "";
	/**
	 * Has no default, so it is null until set. The getter and setter pass the array itself, so
	 * changing its bytes changes the image.
	 */
	@RpcValue
	private byte[] data;

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "Image [hash=" + hash
				+ ", mimeType=" + mimeType
				+ ", data=" + (data != null ? data.length + " bytes" : null) + "]";
	}
}
