/*
 * Opens a classpath resource whose name is the file name prefixed with the package name turned
 * into a slash path, and wraps the resulting stream as an AsyncStream.
 */
package app.pak.reader;

import app.files.stream.AsyncStream;

import java.io.InputStream;

public final class ResourceLoader
{
    public static AsyncStream open(String packageName, String filename)
    {
        if (packageName == null)
        {
            throw new IllegalStateException("packageName is null");
        }
        if (filename == null)
        {
            throw new IllegalStateException("fileName is null");
        }
        if (filename.length() == 0)
        {
            throw new IllegalStateException("fileName is empty");
        }

        // The built path has no leading '/', so Class.getResourceAsStream resolves it against this
        // class's package unless packageName starts with '.'. For example, "a.b" with "x.txt"
        // gives "a/b/x.txt", and an empty packageName uses filename unchanged.
        if (packageName.length() != 0)
        {
            String ns = packageName.replace('.', '/');

            // Stops a package name ending in '.' from producing a doubled slash: "a.b." becomes
            // "a/b/".
            if (ns.charAt(ns.length() - 1) != '/')
            {
                ns = ns + "/";
            }

            filename = ns + filename;
        }

        InputStream resStream = ResourceLoader.class.getResourceAsStream(filename);

        // A missing resource throws instead of returning null.
        if (resStream == null)
        {
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", filename));
        }

        return AsyncStream.wrap(resStream);
    }
}
