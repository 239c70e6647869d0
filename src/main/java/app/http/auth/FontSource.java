package app.http.auth;

/**
 * The response base as WebResponse extends it; see ResponseBase.
 */
public abstract class FontSource extends ResponseBase {
}
