package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * The webserver system configuration
 */
@RpcValueObject
public class WebServerConfiguration implements Serializable
{
	/**
	 * Fixed explicitly so Java serialization does not derive the ID from the class shape; changing
	 * it breaks reading of previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The port to be used for HTTP connections
	 */
	@RpcValue
	private int	httpPort					= 80;

	/**
	 * The port to be used for HTTPS connections
	 */
	@RpcValue
	private int	httpsPort					= 443;

	/**
	 * Whether HTTP connections should be activated or not
	 */
	@RpcValue
	private boolean	httpActive				= true;

	/**
	 * Whether HTTPS connections should be activated or not
	 */
	@RpcValue
	private boolean	httpsActive				= false;

	/**
	 * Whether requests on the port specified in {@link #httpPort} should be
	 * automatically redirected to HTTPS on port specified in
	 * {@link #httpsPort}.
	 */
	@RpcValue
	private boolean	redirectHttpToHttpsActive	= false;

	public int getHttpPort()
	{
		return httpPort;
	}

	/**
	 * No range check: any int is stored as given, including 0, negatives or values above 65535.
	 */
	public void setHttpPort( int httpPort )
	{
		this.httpPort = httpPort;
	}

	public int getHttpsPort()
	{
		return httpsPort;
	}

	public void setHttpsPort( int httpsPort )
	{
		this.httpsPort = httpsPort;
	}

	public boolean isHttpActive()
	{
		return httpActive;
	}

	public void setHttpActive( boolean httpActive )
	{
		this.httpActive = httpActive;
	}

	public boolean isHttpsActive()
	{
		return httpsActive;
	}

	public void setHttpsActive( boolean httpsActive )
	{
		this.httpsActive = httpsActive;
	}

	public boolean isRedirectHttpToHttpsActive()
	{
		return redirectHttpToHttpsActive;
	}

	public void setRedirectHttpToHttpsActive( boolean redirectHttpToHttpsActive )
	{
		this.redirectHttpToHttpsActive = redirectHttpToHttpsActive;
	}

	@Override
	public String toString()
	{
		return "WebServerConfiguration [httpPort=" + httpPort + ", httpsPort="
				+ httpsPort + ", httpActive=" + httpActive + ", httpsActive="
				+ httpsActive + ", redirectHttpToHttpsActive="
				+ redirectHttpToHttpsActive + "]";
	}

	@Override
	public int hashCode()
	{
		// With all defaults (80, 443, true, false, false) the result is 1169070509.
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (httpActive ? 1231 : 1237);
		result = prime * result + httpPort;
		result = prime * result + (httpsActive ? 1231 : 1237);
		result = prime * result + httpsPort;
		result = prime * result + (redirectHttpToHttpsActive ? 1231 : 1237);
		return result;
	}

	/**
	 * Compares the same five fields as hashCode, so a new field must go into both. Using getClass
	 * rather than instanceof keeps subclass instances unequal to this class.
	 */
	@Override
	public boolean equals( Object obj )
	{
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		if ( getClass() != obj.getClass() )
			return false;
		WebServerConfiguration other = (WebServerConfiguration) obj;
		if ( httpActive != other.httpActive )
			return false;
		if ( httpPort != other.httpPort )
			return false;
		if ( httpsActive != other.httpsActive )
			return false;
		if ( httpsPort != other.httpsPort )
			return false;
		if ( redirectHttpToHttpsActive != other.redirectHttpToHttpsActive )
			return false;
		return true;
	}

}
