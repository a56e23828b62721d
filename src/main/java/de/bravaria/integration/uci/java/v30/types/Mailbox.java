/*
 * Carries a voicemail box as an RPC value object with an id and a name, both starting empty.
 * equals and hashCode use both fields, so two boxes with the same id but different names count as
 * different.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.Objects;

/**
 * A voicemail box.
 */
@RpcValueObject
public class Mailbox implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id = "";
	@RpcValue
	private String name = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass limits equality to exact Mailbox instances, so a subclass never matches.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Mailbox other = (Mailbox) obj;
		return Objects.equals(id, other.id)
				&& Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}

	@Override
	public String toString() {
		return "Mailbox [id=" + id
				+ ", name=" + name + "]";
	}
}
