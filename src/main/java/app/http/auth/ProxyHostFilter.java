package app.http.auth;

import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Uri2;
import app.collections2.ObjectList;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.core.lib.internal.base.util.regex.RegexPattern;

/**
 * Defines the behavior of the policy required to select a proxy server to use for filt Web requests.
 *
 */
public class ProxyHostFilter implements AuthPolicy {

	private Uri2 uri; // The uri of the proxy server.
	private boolean allowDotless; // Whether host names that do not contain periods bypass the proxy server.

	private ObjectList nonProxyHosts; // Host patterns for which the proxy server is not used.
	private CredentialsProvider handler;

	/**
	 * 
	 * @param proxyAddress The Uri to use for the proxy server.
	 */
	public ProxyHostFilter(Uri2 proxyAddress) {
		this(proxyAddress, false, null, null);
	}

	/**
	 * Create a new instance of a Proxy to be used when filtering a Web request.
	 * @param proxyAddress The Uri to use for the proxy server.
	 * @param allowDotless Allow bypassing the proxy for dotless host names.
	 * @param hosts Patterns for sites that do not use the proxy server.
	 * @param handler The credentials provider.
	 */
	public ProxyHostFilter(Uri2 proxyAddress, boolean allowDotless, String[] hosts, CredentialsProvider handler)
	{
		this.uri = proxyAddress;
		this.allowDotless = allowDotless;
		// A null hosts array leaves nonProxyHosts null, so accepts skips pattern matching and
		// returns false unless an earlier rule applies.
		if (hosts != null) {
			ObjectList list = new ObjectList(hosts.length);
			for (int i = 0; i < hosts.length; i++) {
				list.set(i, hosts[i]);
			}
			this.nonProxyHosts = list;
		}
		this.handler = handler;
		// Must run after nonProxyHosts is set, because it reads that list.
		this.compileHostPatterns();
	}

	/**
	 * Create a new instance of a Proxy to be used when filtering a Web request.
	 * @param host The name of the proxy server.
	 * @param port The port number used to contact the Web proxy.
	 */
	public ProxyHostFilter(String host, int port) {
		// The port is not range-checked here; it goes straight into the URI text.
		this(new Uri2("http://" + host + ":" + port));
	}

	/**
	 * Compiles the regex patterns used to filter the proxy hosts
	 */
	private void compileHostPatterns()
	{
		int i;
		if (this.nonProxyHosts == null) {
			return;
		}

		// Now compile them		
		for (i = 0; i < this.nonProxyHosts.size(); i++) 
		{
			new RegexPattern((String)nonProxyHosts.get(i));
		}
	}

	// ========

	@Override
	public Uri2 filter(Uri2 host)
	{
		// Accepted hosts are used directly. A null proxy URI makes accepts true, so this never
		// returns null for a non-null host.
		if(accepts(host)) {
			return host;
		}
		return this.uri;
	}    
	
	@Override
	public boolean accepts(Uri2 host)
	{
		int i;

		if (host == null) {
			throw new ArgumentNullException("host");
		}

		// The first rule that applies decides, in order: local host with allowDotless, no proxy
		// URI, dotless host, then local names and loopback IPs.
		if (host.isLocalhost() && allowDotless) { 
			// Local host names are accepted when allowDotless is set
			return true; 
		}
		else if (this.uri == null) {
			return true;
		}

		String targetHost = host.getHost();
		if(this.allowDotless && targetHost.indexOf('.') == -1) 
		{
			// Host is dotless
			return true;
		}
		else if (!this.allowDotless)
		{
			// Bypass on local addresses
			if (SystemStrings.indexOfCulture(targetHost, "localhost", true, CultureInfo.current()) == 0)
			{
				// Index 0 means the host starts with the name, so localhost.example also bypasses
				// the proxy.
				return true;
			}
			if (SystemStrings.indexOfCulture(targetHost, "loopback", true, CultureInfo.current()) == 0)
			{
				return true;
			}

			// Reached only when allowDotless is false; a loopback IP literal bypasses the proxy.
			IPAddress[] parsedIp = new IPAddress[1];
			boolean isIp = IPAddress.tryParse(targetHost,parsedIp);
			if ( isIp && IPAddress.isLoopback( parsedIp[0] ) )
			{
				return true;
			}
		}

		// An empty list behaves like a null one and returns false.
		if (nonProxyHosts != null && nonProxyHosts.size() != 0) 
		{
			try 
			{
				String hostAndPort = host.getScheme() + "://" + host.getAuthority();
				for (i = 0; i < nonProxyHosts.size(); i++) 
				{
					RegexPattern patternMatcher = new RegexPattern( (String)nonProxyHosts.get(i), 66 );
					if (patternMatcher.matches(hostAndPort)) 
					{
						break;
					}
				} // nextPattern
			
				
				// No pattern matched, so the host goes through the proxy.
				if (i == nonProxyHosts.size()) 
				{
					return false;
				}
				else
				{
					for (; i < nonProxyHosts.size(); i++) 
					{
						new RegexPattern((String)nonProxyHosts.get(i));
					} // nextPattern
				}
			
				
			} // END TRY
			catch (ArgumentRangeException es) 
			{
				// An ArgumentRangeException from any pattern sends the host through the proxy.
				return false;
			}
			return true;
		}

		// No bypass patterns are defined, so don't accept this site
		return false;
	}	

	@Override
	public CredentialsProvider getHandler() {
		return this.handler;
	}

}
