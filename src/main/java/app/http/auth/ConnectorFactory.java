package app.http.auth;

/**
 * Creates connections for a security protocol
 *
 */
public interface ConnectorFactory 
{
	/**
	 * Security protocol name
	 * @return protocol name
	 */
	public String getProtocol();

	/**
	 * Creates new connection
	 * @param 	transport 
	 * @param 	credentials 
	 * @return AuthResponse object
	 */
	public AuthResponse create(TransportFactory transport, CredentialsProvider credentials);

	/**
	 * Creates connection for a host
	 * @param 	host 
	 * @param 	transport 
	 * @param 	handler 
	 * 
	 * @return AuthResponse object
	 */
	public AuthResponse createForHost(String host, TransportFactory transport, CredentialsProvider handler);
}
