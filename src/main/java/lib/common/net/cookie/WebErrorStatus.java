/*
 * Registers the web error status names with fixed numeric codes 0 to 20 in a
 * ClassNameHelper.Color2 table for the given type and base type. Each code is written out next to
 * its name, from Success at 0 to RequestProhibitedByProxy at 20, so reordering lines keeps every
 * value, while changing a number changes what is stored for that name.
 */
package lib.common.net.cookie;

import app.array.ClassNameHelper;

final class WebErrorStatus extends ClassNameHelper.Color2 {
	
	WebErrorStatus(Class type, Class baseType) {
		super(type, baseType);
		createAttributeOverridden("Success", 0L);
		createAttributeOverridden("NameResolutionFailure", 1L);
		createAttributeOverridden("ConnectFailure", 2L);
		createAttributeOverridden("ReceiveFailure", 3L);
		createAttributeOverridden("SendFailure", 4L);
		createAttributeOverridden("PipelineFailure", 5L);
		createAttributeOverridden("RequestCanceled", 6L);
		createAttributeOverridden("ProtocolError", 7L);
		createAttributeOverridden("ConnectionClosed", 8L);
		createAttributeOverridden("TrustFailure", 9L);
		createAttributeOverridden("SecureChannelFailure", 10L);
		createAttributeOverridden("ServerProtocolViolation", 11L);
		createAttributeOverridden("KeepAliveFailure", 12L);
		createAttributeOverridden("Pending", 13L);
		createAttributeOverridden("Timeout", 14L);
		createAttributeOverridden("ProxyNameResolutionFailure", 15L);
		createAttributeOverridden("UnknownError", 16L);
		createAttributeOverridden("MessageLengthLimitExceeded", 17L);
		createAttributeOverridden("CacheEntryNotFound", 18L);
		createAttributeOverridden("RequestProhibitedByCachePolicy", 19L);
		createAttributeOverridden("RequestProhibitedByProxy", 20L);
	}

	/**
	 * The name the constructor registers each status under; the table entry is added by addValue.
	 */
	private void createAttributeOverridden(String name, long code) {
		// All 21 registrations in the constructor pass through this one method, so any handling
		// added here applies to every status.
		addValue(name, code);
	}
}
