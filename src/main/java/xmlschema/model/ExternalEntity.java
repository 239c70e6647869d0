/*
 * Describes an external entity by its public id, system id and URIs, works out where its text
 * lives, and loads that text through the resolver. getResolvedUri computes that location once,
 * caches it and leaves the resolver's Uri in baseUri. load calls it first, then hands baseUri to
 * the resolver and records the text in the context's temp store under the resolved URI.
 */
package xmlschema.model;

import app.array.Uri;
import app.array.FormatError;
import app.array.InvalidOperationException;
import app.array.StringUtil;
import app.array.SystemException;
import app.collect.ObjectUtil;
import app.files.stream.AsyncStream;

class ExternalEntity extends BaseNode {
	private XmlResolver resolver;
	private String publicId;
	private String systemId;
	private String absoluteUri;
	private String resolvedUri;
	private String content;
	private String relativeUri;
	private Uri baseUri;

	protected ExternalEntity(EvalContext entityContext) {
		setContext(entityContext);
	}

	public final void setResolver(XmlResolver resolver) {
		this.resolver = resolver;
	}

	public final void setAbsoluteUri(String absoluteUri) {
		this.absoluteUri = absoluteUri;
	}

	public final String getSystemId() {
		return systemId;
	}

	public final String getRelativeUri() {
		return relativeUri;
	}

	public final String getContent() {
		return content;
	}

	public final String getResolvedUri() {
		String basePath;

		// The cached value is reused, but a null result (possible when the base URI text is null)
		// is computed again on the next call.
		if (resolvedUri == null) {
			if (resolver != null && relativeUri != null && relativeUri.length() != 0) {
				Uri base = null;
				try {
					// Unparsable base text leaves base null, so the relative URI is resolved
					// without a base.
					if (getBaseUriText() != null && getBaseUriText().length() > 0)
						base = new Uri(getBaseUriText());
				} catch (FormatError fe) {
				}
				baseUri = resolver.resolve(base, relativeUri);
				// A null from the resolver yields the empty string, which load treats as nothing
				// to fetch.
				if (baseUri != null)
					basePath = baseUri.toString();
				else
					basePath = StringUtil.EMPTY;
			} else {
				basePath = getBaseUriText();
			}
			resolvedUri = basePath;
		}
		return resolvedUri;
	}

	public final String getPublicId() {
		return publicId;
	}

	public final void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public final void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	public final String getAbsoluteUri() {
		return absoluteUri;
	}

	public final void load() {
		if (StringUtil.stringEquals(getResolvedUri(), StringUtil.EMPTY))
			content = StringUtil.EMPTY;
		else {
			if (getContext().getTempStore().containsKey(getResolvedUri()))
				content = (String) getContext().getTempStore().getEntry(getResolvedUri());
			AsyncStream stream = null;
			try {

				try {
					Object obj = resolver.load(baseUri, null, ObjectUtil.typeOf(AsyncStream.class));
					if (obj instanceof AsyncStream) {
						stream = (AsyncStream) obj;
					}
					content = new EntityLoader(getResolvedUri(), stream, getContext().getElementRegistry()).load().getText();
					getContext().getTempStore().putEntry(getResolvedUri(), content);
					// The check runs after the entry is stored, so it throws once the store holds
					// 257 entries.
					if (getContext().getTempStore().size() > 256)
						throw new InvalidOperationException("The total amount of external entities exceeded the allowed number.");
				} catch (SystemException e) {
					content = StringUtil.EMPTY;
					if (stream != null) {
						stream.close();
						stream = null;
					}
				}
			} finally {
				if (stream != null) {
					stream.close();
					stream = null;
				}
			}
		}
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setRelativeUri(String relativeUri) {
		this.relativeUri = relativeUri;
	}
}
