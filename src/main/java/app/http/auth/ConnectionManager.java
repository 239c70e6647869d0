/*
 * Keeps a process-wide, lock-guarded table of ChannelPool objects keyed by origin, optional proxy
 * and a flag, and exposes static connection settings. getServicePoint cuts the request address
 * down to scheme and authority and lets an optional AuthPolicy redirect it to a proxy. It then
 * returns the cached pool for that key, or builds one whose connection limit comes from the
 * settings store under the pool address. New pools copy the static flags and limits when they are
 * created, so later changes to those fields do not reach pools already in the table.
 */
package app.http.auth;

import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Uri2;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotSupportedException;
import app.image.collections.ServicePointTable;
import encoding.base.EncodingBase;
import settings.SettingsStore;

public class ConnectionManager {
	private static boolean enableNagle;
	private static TrustPolicy certPolicy;
	private static TrustPolicy trustPolicy;
	private static int connectionLimit;
	private static boolean expect100Continue;
	private static int maxIdleTime;
	private static EncodingBase proxy;
	private static final ServicePointTable servicePoints;
	private static Chunk fallbackHandler;
	private static int defaultMaxConnections = 2;

	private static SettingsStore encoder;
	/**
	 * Passed unchanged to every new ChannelPool as its timeout.
	 */
	private static int connectionTimeoutMs = 100000;

	private static int maxServicePoints = 0;
	private static boolean checkCrl = false;
	private static int idleTimeoutSeconds = 240;
	private static boolean allowUnsafeHeaders = false;

	static {
		servicePoints = new ServicePointTable();
		fallbackHandler = new BaseLayer();
		encoder = new SettingsStore(null);
		// The "*" entry in the settings store supplies the default connection count, taken as
		// an unsigned 32-bit value.
		defaultMaxConnections = TypeUtil.convert(encoder.getLong("*"), 10);
	}

	public static EncodingBase getProxy() {
		return proxy;
	}

	/**
	 * Lookup an existing ChannelPool or create a new one for the given Uri
	 */
	public static ChannelPool getServicePoint(Uri2 address,
			AuthPolicy authPolicy) {
		if (address == null)
			throw new ArgumentNullException("address");

		Uri2 httpsAddress = new Uri2(SystemStrings.concatAll(address.getScheme(), "://",
				address.getAuthority()));

		boolean using_proxy = false;
		boolean alreadyConnected = false;
		if (authPolicy == null || authPolicy.accepts(address)) {
			// No proxy is used for this address
		} else {
			boolean isHttps = "https".equals(address.getScheme());
			address = authPolicy.filter(address);
			using_proxy = true;

			// A proxy whose scheme is not http is accepted only for https targets; an https target
			// behind an http proxy sets alreadyConnected instead.
			if (!"http".equals(address.getScheme())) {
				if (!isHttps) {
					throw new NotSupportedException(
							"Proxy scheme not supported.");
				}
			} else if (isHttps && "http".equals(address.getScheme())) {
				alreadyConnected = true;
			}
		}

		Uri2 tmpAddress = new Uri2(SystemStrings.concatAll(address.getScheme(), "://",
				address.getAuthority()));

		ServicePointKey key = new ServicePointKey(httpsAddress,
				using_proxy ? tmpAddress : null, alreadyConnected);

		// Lookup and insert happen under one lock, so two callers racing on the same key get the
		// same pool.
		synchronized (servicePoints) {
			ChannelPool sp = TypeUtil.cast(
					servicePoints.get(key), ChannelPool.class);
			if (sp != null)
				return sp;

			// Zero disables the cap; existing keys are returned above, so at the cap only new keys
			// fail.
			if (maxServicePoints > 0 && servicePoints.size() >= maxServicePoints)
				throw new InvalidOperationException(
						"maximum number of service points reached");

			String cKey = tmpAddress.toString();
			// The limit is keyed by the proxy's scheme and authority when proxied, otherwise by
			// the origin's.
			long cLimit = encoder.getLong(cKey);

			sp = new ChannelPool(
					tmpAddress, TypeUtil.convert(cLimit, 10), connectionTimeoutMs
			);

			sp.setOpen(allowUnsafeHeaders);
			sp.setConnected(expect100Continue);
			sp.setPauseRequested(using_proxy);
			sp.setKeepAliveFlag(alreadyConnected);
			sp.setKeepAlive(enableNagle, connectionLimit,
					maxIdleTime);

			servicePoints.put(key, sp);
			return sp;
		}
	}

	@Deprecated
	public static Chunk getFallbackHandler() {
		return fallbackHandler;
	}

	public static TrustPolicy getTrustPolicy() {
		return trustPolicy;
	}

	public static TrustPolicy getCertPolicy() {
		return certPolicy;
	}

	/**
	 * The cipher-suite callback for connections this side accepts.
	 */
	public static TrustPolicy loadInputPolicy() {
		// Reads the same field as getTrustPolicy, so the two always agree; loadOutputPolicy
		// likewise mirrors getCertPolicy.
		return trustPolicy;
	}

	/**
	 * The cipher-suite callback for connections this side opens.
	 */
	public static TrustPolicy loadOutputPolicy() {
		return certPolicy;
	}

	public static int getIdleTimeoutSeconds() {
		return idleTimeoutSeconds;
	}

	public static boolean isCheckCrl() {
		return false;
	}

	static class ServicePointKey {
		private Uri2 uri;
		private Uri2 proxyUri;
		private boolean useProxy;

		public ServicePointKey(Uri2 uri, Uri2 proxyUri,
				boolean useProxy) {
			this.uri = uri;
			this.proxyUri = proxyUri;
			this.useProxy = useProxy;
		}

		private boolean hasProxy() {
			return this.proxyUri != null;
		}

		@Override
		public boolean equals(Object other) {
			ServicePointKey sp = TypeUtil.cast(other, ServicePointKey.class);
			if (sp == null) {
				return false;
			}
			if (!uri.equals(sp.uri)) {
				return false;
			}
			if (useProxy != sp.useProxy || hasProxy() != sp.hasProxy()) {
				return false;
			}

			return !hasProxy() || proxyUri.equals(sp.proxyUri);
		}

		@Override
		public int hashCode() {
			// Mixes the flag, the origin and the optional proxy in that order; with the flag false
			// and no proxy the result is (713*31 + uri.hashCode())*31. Keys that are equal always
			// agree on all three, so equals and hashCode stay consistent.
			int hc = 713 + (useProxy ? 1 : 0);
			hc = hc * 31 + uri.hashCode();
			hc *= 31;
			hc += proxyUri != null ? proxyUri.hashCode() : 0;
			return hc;
		}

	}

}
