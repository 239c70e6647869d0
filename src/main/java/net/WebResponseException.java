/*
 * Failure of a web request that carries a numeric error code and, optionally, the response it
 * concerns; callers read both through getters.
 */
package net;

import app.exceptions.InvalidOperationException;
import app.exceptions.ManagedException;
import app.http.auth.ResponseBase;
import flags.Marker;

@Marker() public class WebResponseException  extends InvalidOperationException
{
	/**
	 * Stays 16 for the constructors that take no errorCode.
	 */
	private int errorCode = 16;
	/**
	 * Set only by the four-argument constructor; otherwise null, so getResponse can return null.
	 */
	private ResponseBase response;
	
	public WebResponseException()
	{
	}
	
	public WebResponseException(String message)
	{
		super(message);
	}
	
	public WebResponseException(String message, int errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}
	
	public WebResponseException(String message, ManagedException innerException, int errorCode, ResponseBase response)
	{
		super(message, innerException);
		this.errorCode = errorCode;
		this.response = response;
	}
	
	public WebResponseException(String message, RuntimeException innerException, int errorCode)
	{
		super(message, innerException);
		this.errorCode = errorCode;
	}
	
	public ResponseBase getResponse()
	{
		return response;
	}
	
	public int getErrorCode()
	{
		return errorCode;
	}
}
