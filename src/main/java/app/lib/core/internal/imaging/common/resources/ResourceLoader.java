/*
 * Opens a classpath resource as an AsyncStream, building its path from a dotted package name and a
 * file name.
 */
package app.lib.core.internal.imaging.common.resources;

import app.io.streams.AsyncStream;

import java.io.InputStream;

public final class ResourceLoader {
    public static AsyncStream openResource(String currentPackage, String vfs) {
        if (currentPackage == null) {
            throw new IllegalStateException("packageName is null");
        }
        if (vfs == null) {
            throw new IllegalStateException("fileName is null");
        }
        if (vfs.length() == 0) {
            throw new IllegalStateException("fileName is empty");
        }
        String fileName = vfs;
        // An empty package leaves the name as is; otherwise dots become slashes and a trailing
        // slash is ensured, so "app.res" with "a.pak" gives "app/res/a.pak".
        if (currentPackage.length() != 0) {
            String pkg = currentPackage.replace('.', '/');
            if (pkg.charAt(pkg.length() - 1) != '/') {
                pkg = pkg + "/";
            }
            fileName = pkg + vfs;
        }
        // A name without a leading slash is resolved relative to ResourceLoader's own package.
        InputStream input = ResourceLoader.class.getResourceAsStream(fileName);
        if (input == null) {
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", fileName));
        }
        return AsyncStream.fromStream(input);
    }
}
