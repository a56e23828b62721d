/*
 * Holds one row of a contact's detail view: a label, a content string, and flags for whether the
 * row is a divider, an e-mail address, a phone number or an internal number. The five-argument
 * constructor leaves the internal-number flag false. type and jabberId are set by neither
 * constructor, so they stay 0 and null until assigned.
 */
package de.bravaria.contacts.models;

public class  ContactDetailViewModel
{
	private String content;
	
	private boolean isDivider;
	
	private String label;
	
	private boolean isEmail;
	
	private boolean isPhoneNumber;
	
	/**
	 * Wenn es sich um eine Intern Nummer handelt
	 */
	private boolean isInternalNumber;
	
	/**
	 * Public with no accessor. It changes only by direct assignment from outside.
	 */
	public int type;
	
	/**
	 * Public even though getJabberId and setJabberId exist, so callers can reach it either way.
	 */
	public String jabberId;
	
	public ContactDetailViewModel(String label, String content, boolean isDivider, boolean isPhoneNumber, boolean isEmail)
	{
		this.content = content;
		this.isDivider = isDivider;
		this.label = label;
		this.isEmail = isEmail;
		this.isPhoneNumber = isPhoneNumber;
		isInternalNumber = false;
	}
	
	/**
	 * Same as the shorter constructor, but takes the internal-number flag from the caller.
	 */
	public ContactDetailViewModel(String label, String content, boolean isDivider, boolean isPhoneNumber, boolean isEmail, boolean isInternalNumber)
	{
		this.content = content;
		this.isDivider = isDivider;
		this.label = label;
		this.isEmail = isEmail;
		this.isPhoneNumber = isPhoneNumber;
		this.isInternalNumber = isInternalNumber;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public boolean isDivider()
	{
		return isDivider;
	}

	public void setDivider(boolean isDivider)
	{
		this.isDivider = isDivider;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public boolean isEmail()
	{
		return isEmail;
	}

	public void setEmail(boolean isEmail)
	{
		this.isEmail = isEmail;
	}

	public boolean isPhoneNumber()
	{
		return isPhoneNumber;
	}

	public void setPhoneNumber(boolean isPhoneNumber)
	{
		this.isPhoneNumber = isPhoneNumber;
	}

	public boolean isInternalNumber()
	{
		return isInternalNumber;
	}

	public void setInternalNumber(boolean isInternalNumber)
	{
		this.isInternalNumber = isInternalNumber;
	}

	public String getJabberId()
	{
		return jabberId;
	}

	public void setJabberId(String jabberId)
	{
		this.jabberId = jabberId;
	}
	
	
	
}
