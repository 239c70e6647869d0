package xmlschema.model;

import app.array.SystemType;
import app.array.Uri;
import app.arrays.dynamic.Uri2;

/**
 * Finds external resources (DTDs, entities) named by URIs.
 */
public abstract class XmlResolver
{
	/**
	 * The resource at absoluteUri, as an object of the given type.
	 */
	public abstract Object load(Uri absoluteUri, String role, SystemType type);

	/**
	 * relativeUri read against baseUri; with no base, relativeUri alone.
	 */
	public Uri resolve(Uri baseUri, String relativeUri)
	{
		if (baseUri == null)
		{
			return new Uri(relativeUri, 0);
		}
		return new Uri(new Uri2(baseUri, relativeUri).toString());
	}
}
