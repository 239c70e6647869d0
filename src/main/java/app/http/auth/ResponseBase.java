package app.http.auth;

/**
 * A response to a request: what every kind of response gives.
 */
public abstract class ResponseBase {

	public abstract HeaderCollection getHeaders();
}
