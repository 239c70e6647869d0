package app.cache.session;

import app.array.BaseSpan;
import app.crypto.certificate.X509Wrapper;

/**
 * Checks a server certificate; errors receives the reasons when the check fails.
 */
public abstract class ChecksumException extends BaseSpan
{
	public abstract boolean verify(X509Wrapper certificate, int[] errors);
}
