/*
 * Holds three strings supplied at construction and serves itself as the credentials for any uri
 * and type.
 */
package app.http.auth;

import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Uri2;

public class EndpointInfo implements CredentialsProvider
{
	private String path;
	private String value;
	private String host;

	public EndpointInfo(String password, String certificate)
	{
		path = password;
		value = certificate;
	}
	
	public EndpointInfo(String password, String certificate, String hostname)
	{
		this(password, certificate);
		host = hostname;
	}

	/**
	 * Each getter returns SystemStrings.EMPTY for a null field, so after the two-argument
	 * constructor getHost is empty.
	 */
	public String getValue()
	{
		return value == null ? SystemStrings.EMPTY : value;
	}

	public String getHost()
	{
		return host == null ? SystemStrings.EMPTY :
			host;
	}

	public String getPath()
	{
		return path == null ?
				SystemStrings.EMPTY :
				path;
	}

	@Override
	public EndpointInfo getCredentials(Uri2 uri, String type)
	{
		return this;
	}
}
