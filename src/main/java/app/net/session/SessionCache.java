package app.net.session;

import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.SystemStrings;
import app.collections2.HashTable;
import app.collections2.SizedCollection;

/**
 * This class makes it possible to store already established sessions of secure connections.
 */
 
public class SessionCache
  {
	/**
	 * Keyed by the session bytes converted with bytesToString; every read and write holds lock.
	 */
	private static HashTable cache = new HashTable();
	private static Object lock = new Object();
  
	/**
	 * Passes false, so validity is not checked and nothing is evicted here, unlike writeSession.
	 */
	public static boolean useSession(ProtocolContext context)
      {
		synchronized(SessionCache.lock) {
			TlsSessionEntry sessionParameters = SessionCache.lookupEntry(context, false);
			if(sessionParameters == null)
				return false;
			sessionParameters.restore(context);
			sessionParameters.refreshTimeout();
		}
		return true;
      }
  
	/**
	 * Looks up the cached entry keyed by the context's session id bytes
	 * whose stored peer name matches the context's.
	 * 
	 * @param context
	 * @param fetchSessionId if set, an entry that is no longer valid is disposed and evicted
	 * 
	 * @return the mapped session entry object, or null.
	 */
	private static TlsSessionEntry lookupEntry(ProtocolContext context, boolean fetchSessionId)
      {
		// Not synchronized itself; both callers hold lock. A null context, null or empty pending
		// data, a missing key or a differing issuer all give null.
		TlsSessionEntry sessionParameters;
		if(context == null)
			sessionParameters = null;
		else
          {
			byte[] sessionId = context.getPendingData();
			if(sessionId == null || sessionId.length == 0)
				sessionParameters = null;
			else
			  {
				String key = ByteConverter.bytesToString(sessionId);
				sessionParameters  = (TlsSessionEntry)SessionCache.cache.get5(key);
				if (sessionParameters == null)
					sessionParameters = null;
				else
				  {
					// A key hit alone is not enough; the context's peer name must equal the stored
					// peer name.
					String receivedPeerName = context.getSessionInfo().getPeerName();
					String storedPeerName = sessionParameters.getPeerName();
					if(!SystemStrings.equalsString(receivedPeerName, storedPeerName))
						sessionParameters = null;
					else if (fetchSessionId && !sessionParameters.isValid())
				      {
						sessionParameters.dispose();
						SessionCache.cache.remove4(key);
						sessionParameters = null;
					  }
				  }
			  }
          }
		return sessionParameters;
      }
  
	/**
	 * Stores new session parameters. If parameters with the same peer name were already
	 * stored, only their timeout is refreshed; otherwise they are replaced.
	 * 
	 * @param peerName
	 * @param sessionBytes
	 */
	public static void storeSession(String peerName, byte[] sessionBytes)
      {
		// When the same peer name is already stored, only the timeout is refreshed and the stored bytes
		// are kept.
		synchronized(SessionCache.lock) {
			String sessionBytesAsAscii = ByteConverter.bytesToString(sessionBytes);
			TlsSessionEntry sessionParameters  = (TlsSessionEntry)SessionCache.cache.get5(sessionBytesAsAscii);
			if(sessionParameters == null)
				SessionCache.cache.put(sessionBytesAsAscii, new TlsSessionEntry(peerName, sessionBytes));
			else if (SystemStrings.equalsString(sessionParameters.getPeerName(), peerName))
				sessionParameters.refreshTimeout();
			else
              {
				// The replaced entry is disposed before the new one takes its key.
				sessionParameters.dispose();
				SessionCache.cache.remove4(sessionBytesAsAscii);
				SessionCache.cache.put(sessionBytesAsAscii, new TlsSessionEntry(peerName, sessionBytes));
              }
		}
      }
  
	/**
	 * An entry found to be invalid is disposed and evicted, and false is returned.
	 */
	public static boolean writeSession(ProtocolContext context)
      {
		synchronized(SessionCache.lock) {
			TlsSessionEntry sessionParameters = SessionCache.lookupEntry(context, true);
			if(sessionParameters == null)
				return false;
			sessionParameters.writeTo(context);
			sessionParameters.refreshTimeout();
		}
		return true;
      }
  
	/**
	 * Scans every entry by peer name rather than by key. The first valid match in the table's iteration
	 * order wins, and its timeout is refreshed. Returns null when none matches.
	 */
	public static byte[] loadSessionBytes (String peerName)
	  {
		synchronized(SessionCache.lock) {
			for(TlsSessionEntry sessionParameters : (SizedCollection<TlsSessionEntry>)SessionCache.cache.getValueCollection())
			  {
				if(SystemStrings.equalsString(sessionParameters.getPeerName(), peerName) &&
				  sessionParameters.isValid())
				  {
					sessionParameters.refreshTimeout();
					return sessionParameters.getSessionData();
				  }
			  }
		}
		return null;
	  }
  }
