/*
 * Keeps a process-wide table of SessionConnection objects keyed by target address and proxy route,
 * along with static defaults that are applied to each new entry. findServicePoint reduces the
 * address to scheme and base URI and resolves the proxy. It then builds a ConnectionKey and, while
 * holding the table's lock, returns the stored entry or creates, configures and stores a new one,
 * within the maxServicePoints cap. The static block loads the SettingsMap that also supplies
 * per-group connection limits.
 */
package lib.common.net.cookie;

import app.collect.ObjectUtil;
import app.runtime.core.compat.lib.system.Host;
import app.array.InvalidOperationException;
import app.http.auth.TrustPolicy;
import app.array.NotSupportedException;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.collections.dictionary.ChainedDictionary;
import app.vendor.lib.compat.system.core.net.settings.SettingsMap;
import app.threading.handles.ManagedHandle;

public class ServicePointManager {
	/**
	 * Equality key made of the target address, the proxy address (null when no proxy is used) and
	 * the flag passed as usesProxy, which findServicePoint sets only for an https target reached
	 * through an http proxy.
	 */
	static class ConnectionKey {
		private Host address;
		private Host proxyAddress;
		private boolean usesProxy;
		
		public ConnectionKey(Host address, Host proxyAddress, boolean usesProxy) {
			this.address = address;
			this.proxyAddress = proxyAddress;
			this.usesProxy = usesProxy;
		}
		
		private boolean hasProxy() {
			return this.proxyAddress != null;
		}
		
		@Override
		public boolean equals(Object obj) {
			ConnectionKey key = ObjectUtil.cast(obj, ConnectionKey.class);
			if (key == null) {
				return false;
			}
			
			if (!this.address.equals(key.address)) {
				return false;
			}
			
			// And make sure they are identical in proxy status
			if (this.usesProxy != key.usesProxy) {
				return false;
			}
			// Keys whose proxy is set on one side and null on the other never match; two direct
			// keys for the same address match without any proxy comparison.
			if (this.hasProxy() != key.hasProxy()) {
				return false;
			}
			
			// The keys are shared if they have the same proxy
			if (this.hasProxy()) {
				return this.proxyAddress.equals(key.proxyAddress);
			}
			
			return true;
		}

		@Override
		public int hashCode() {
			// Start with a common prime number seed
			int hash = 23;
			
			// Multiply by the a prime number and add the hash of each field 
			hash = hash * 31 + (this.usesProxy ? 1 : 0);
			hash = hash * 31 + this.address.hashCode();
			// The multiply happens even when there is no proxy, and a null proxy then adds 0. For
			// example, usesProxy false gives 23*31+0=713 before the address hash is mixed in.
			hash *= 31;
			if (proxyAddress != null)
				hash += proxyAddress.hashCode();
			
			return hash;
		}
	}
	
	/**
	 * Shared across threads; findServicePoint reads and writes it only while holding this map's
	 * monitor.
	 */
	private static ChainedDictionary<ConnectionKey, SessionConnection> servicePointTable = new ChainedDictionary<>();
	private static SocketFilter certificatePolicy = new StatusRetryCheck();
	private static boolean useNagle;
	private static int defaultConnectionLimit;
	private static int maxIdleTime;
	private static int maxServicePoints;	
	private static boolean expect100Continue;
	private static int keepAliveTime;
	private static int idleTimeout;
	private static ManagedHandle defaultProxy;
	private static TrustPolicy defaultPolicy;
	private static TrustPolicy fallbackPolicy;
	private static int dnsRefreshInterval;
	private static boolean enableTcpKeepAlive;
	private static SettingsMap defaultSettings;
	private static boolean useNagleAlgorithm;
	
	static {
		defaultConnectionLimit = 2;
		maxIdleTime = 100000;
		maxServicePoints = 0;
		useNagleAlgorithm = false;
		dnsRefreshInterval = 240;
		enableTcpKeepAlive = false;
		defaultSettings = new SettingsMap(null);
		// Replaces the 2 assigned above with the value the settings map gives for the "*" key,
		// converted through ObjectUtil.parseInt.
		defaultConnectionLimit = ObjectUtil.parseInt(defaultSettings.getLong("*"), 10);
	}
	
	public static boolean isDnsCheckEnabled() {
		return false;
	}
	
	/**
	 * Throws NullArgumentException for a null address; otherwise every caller with the same target
	 * base URI and proxy route gets the same SessionConnection instance.
	 */
	public static SessionConnection findServicePoint(Host address, Cursor2 proxy) {
		if (address == null) {
		    throw new NullArgumentException("address");
		}

		// address2 keeps the original target, because address is reassigned to the proxy below.
		Host address2 = new Host(StringUtil.join(address.getScheme(), "://", address.getBaseUri()));

		boolean usesProxy = false;
		boolean hasProxy = false;
		// A null or bypassed proxy leaves both flags false, so the key gets a null proxy and
		// address3 equals address2.
		if (proxy != null && !proxy.isBypassed(address)) {
		    usesProxy = true;
		    // A secure target reached through a plain http proxy needs its own key.
		    boolean isSecureConnection = "https".equals(address.getScheme()); 
		    address = proxy.getProxy(address);
		    // A non-http proxy is accepted only for an https target: an https target through an
		    // https proxy passes, while an http target through an https proxy throws.
		    if (!"http".equals(address.getScheme()) && !isSecureConnection) {
		        throw new NotSupportedException("Proxy scheme not supported.");
		    }
		    if (isSecureConnection && "http".equals(address.getScheme())) {
		        hasProxy = true;
		    }
		}

		Host address3 = new Host(StringUtil.join(address.getScheme(), "://", address.getBaseUri()));
		ConnectionKey key = new ConnectionKey(address2, usesProxy?address3: null, hasProxy);
		synchronized(ServicePointManager.servicePointTable) {
		    SessionConnection[] found = new SessionConnection[1];
		    SessionConnection sp = ServicePointManager.servicePointTable.tryGet(key, found) ? found[0] : null;
		    if (sp != null)
		        return sp;
		    // Only a positive maxServicePoints limits the table; with the static default of 0,
		    // entries are added without limit.
		    if (ServicePointManager.maxServicePoints > 0 && ServicePointManager.servicePointTable.size() >= ServicePointManager.maxServicePoints) {
		        throw new InvalidOperationException("maximum number of service points reached");
		    }
		    // The per-group limit is looked up by the proxy URI when a proxy is used, and
		    // otherwise by the target URI.
		    String connectionGroupName = address3.toString();
		    int cons = ObjectUtil.parseInt(defaultSettings.getLong(connectionGroupName), 10);
		    // The connection is built on address3, so a proxied entry targets the proxy address
		    // rather than the original host.
		    sp = new SessionConnection(address3, cons, ServicePointManager.maxIdleTime);
		    sp.setEnabled(ServicePointManager.enableTcpKeepAlive);
		    sp.setAutoRead(ServicePointManager.expect100Continue);
		    sp.setPingPending(usesProxy);
		    sp.setClosing(hasProxy);
		    sp.setKeepAlive(ServicePointManager.useNagle, ServicePointManager.keepAliveTime, ServicePointManager.idleTimeout);
		    ServicePointManager.servicePointTable.put(key, sp);
		    return sp;
		}
	}
	
	@Deprecated
	public static SocketFilter getCertificatePolicy() {
		return certificatePolicy;
	}
	
	public static int getDnsRefreshInterval() {
		return dnsRefreshInterval;
	}
	
	public static TrustPolicy getDefaultPolicy() {
		return defaultPolicy;
	}
	
	public static TrustPolicy getFallbackPolicy() {
		return fallbackPolicy;
	}
	
	/**
	 * Loads the settings (the static block runs on first use) before a TLS context is built, and
	 * gives the policy that chooses its cipher suites.
	 */
	public static TrustPolicy ensureTlsContext() {
		return getDefaultPolicy();
	}
	
	/**
	 * Loads the settings before an SSL context is built, and gives the policy that chooses its
	 * cipher suites.
	 */
	public static TrustPolicy ensureSslContext() {
		return getFallbackPolicy();
	}
	
	public static ManagedHandle getDefaultProxy() {
		return defaultProxy;
	}
}
