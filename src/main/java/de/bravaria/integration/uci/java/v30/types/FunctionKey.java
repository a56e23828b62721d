/*
 * Carries one function key of the user between server and app as an RPC value object: contact
 * details, key state and kind, list position and a nested UserState. Strings start empty and
 * userState starts as a new UserState, while state and type stay null until set. equals and
 * hashCode cover all fifteen fields. Two keys with the same id but any changed detail are
 * therefore unequal, which lets a caller detect an update by comparing the old and new key.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;

import java.io.Serializable;
import java.util.Objects;

/**
 * A function key of the user: a contact (busy lamp field), a quick dial or a feature switch.
 */
@RpcValueObject
public class FunctionKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id = "";
	@RpcValue
	private String name = "";
	/**
	 * Has no default, so state is null until the server or a setter supplies one. Objects.equals
	 * and Objects.hash both accept that null.
	 */
	@RpcValue
	private FunctionKeyState state;
	@RpcValue
	private FunctionKeyType type;
	/**
	 * Jabber id of the user behind a busy lamp field key.
	 */
	@RpcValue
	private String chatId = "";
	@RpcValue
	private String email = "";
	@RpcValue
	private String phoneNumber = "";
	@RpcValue
	private String phoneNumber2 = "";
	@RpcValue
	private String mobilePhoneNumber = "";
	@RpcValue
	private String homePhoneNumber = "";
	@RpcValue
	private String internalPhoneNumber = "";
	@RpcValue
	private String fax = "";
	/**
	 * Compared in equals like every other field, so a new avatar hash alone makes the key differ.
	 */
	@RpcValue
	private String imageHash = "";
	/**
	 * Order value of the key. Being a primitive, it is compared with == below.
	 */
	@RpcValue
	private int position;
	/**
	 * Objects.equals defers to UserState.equals, so whether two keys holding separate but alike
	 * user states match depends on that class.
	 */
	@RpcValue
	private UserState userState = new UserState();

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

	public FunctionKeyState getState() {
		return state;
	}

	public void setState(FunctionKeyState state) {
		this.state = state;
	}

	public FunctionKeyType getType() {
		return type;
	}

	public void setType(FunctionKeyType type) {
		this.type = type;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber2() {
		return phoneNumber2;
	}

	public void setPhoneNumber2(String phoneNumber2) {
		this.phoneNumber2 = phoneNumber2;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public String getHomePhoneNumber() {
		return homePhoneNumber;
	}

	public void setHomePhoneNumber(String homePhoneNumber) {
		this.homePhoneNumber = homePhoneNumber;
	}

	public String getInternalPhoneNumber() {
		return internalPhoneNumber;
	}

	public void setInternalPhoneNumber(String internalPhoneNumber) {
		this.internalPhoneNumber = internalPhoneNumber;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getImageHash() {
		return imageHash;
	}

	public void setImageHash(String imageHash) {
		this.imageHash = imageHash;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public UserState getUserState() {
		return userState;
	}

	public void setUserState(UserState userState) {
		this.userState = userState;
	}

	@Override
	public boolean equals(Object obj) {
		// The same instance skips the field walk.
		if (this == obj) {
			return true;
		}
		// Uses getClass rather than instanceof, so a subclass instance never equals a FunctionKey
		// and symmetry holds.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		FunctionKey other = (FunctionKey) obj;
		// Compares every field in declaration order. Objects.equals treats two nulls as equal, so
		// keys whose strings were both set to null still match.
		return Objects.equals(id, other.id)
				&& Objects.equals(name, other.name)
				&& Objects.equals(state, other.state)
				&& Objects.equals(type, other.type)
				&& Objects.equals(chatId, other.chatId)
				&& Objects.equals(email, other.email)
				&& Objects.equals(phoneNumber, other.phoneNumber)
				&& Objects.equals(phoneNumber2, other.phoneNumber2)
				&& Objects.equals(mobilePhoneNumber, other.mobilePhoneNumber)
				&& Objects.equals(homePhoneNumber, other.homePhoneNumber)
				&& Objects.equals(internalPhoneNumber, other.internalPhoneNumber)
				&& Objects.equals(fax, other.fax)
				&& Objects.equals(imageHash, other.imageHash)
				&& position == other.position
				&& Objects.equals(userState, other.userState);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal keys get equal hash codes, as
		// HashMap and HashSet require. Adding a field to one of the two methods means adding it to
		// the other.
		return Objects.hash(id, name, state, type, chatId, email, phoneNumber, phoneNumber2, mobilePhoneNumber, homePhoneNumber, internalPhoneNumber, fax, imageHash, position, userState);
	}

	@Override
	public String toString() {
		return "FunctionKey [id=" + id
				+ ", name=" + name
				+ ", state=" + state
				+ ", type=" + type
				+ ", chatId=" + chatId
				+ ", email=" + email
				+ ", phoneNumber=" + phoneNumber
				+ ", phoneNumber2=" + phoneNumber2
				+ ", mobilePhoneNumber=" + mobilePhoneNumber
				+ ", homePhoneNumber=" + homePhoneNumber
				+ ", internalPhoneNumber=" + internalPhoneNumber
				+ ", fax=" + fax
				+ ", imageHash=" + imageHash
				+ ", position=" + position
				+ ", userState=" + userState + "]";
	}
}
