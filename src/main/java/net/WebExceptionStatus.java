/*
 * Maps each web failure status name to a fixed long code, from Success at 0 through
 * RequestProhibitedByProxy at 20, filling a FlagSet.LongFlag in its constructor. WebStatusRegistry
 * creates an instance in its static initializer.
 */
package net;

import flags.FlagSet;

final class WebExceptionStatus extends FlagSet.LongFlag
{
	/**
	 * Both class arguments pass straight to the superclass; WebStatusRegistry passes itself and
	 * Integer.class.
	 */
	WebExceptionStatus(Class enumType, Class valueType)
	{
		super(enumType, valueType);
		putValue("Success", 0L);
		putValue("NameResolutionFailure", 1L);
		putValue("ConnectFailure", 2L);
		putValue("ReceiveFailure", 3L);
		putValue("SendFailure", 4L);
		putValue("PipelineFailure", 5L);
		putValue("RequestCanceled", 6L);
		putValue("ProtocolError", 7L);
		putValue("ConnectionClosed", 8L);
		putValue("TrustFailure", 9L);
		putValue("SecureChannelFailure", 10L);
		putValue("ServerProtocolViolation", 11L);
		putValue("KeepAliveFailure", 12L);
		putValue("Pending", 13L);
		putValue("Timeout", 14L);
		putValue("ProxyNameResolutionFailure", 15L);
		putValue("UnknownError", 16L);
		putValue("MessageLengthLimitExceeded", 17L);
		putValue("CacheEntryNotFound", 18L);
		putValue("RequestProhibitedByCachePolicy", 19L);
		putValue("RequestProhibitedByProxy", 20L);
	}
	
}
