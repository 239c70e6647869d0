/*
 * Exposes the version string from VersionInfo as a single constant.
 */
package lib.common.geometry;

import app.buffer.view.VersionInfo;

public final class ResourceKeys {
  public static final String KEY = VersionInfo.VERSION;
}
