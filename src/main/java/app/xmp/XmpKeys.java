/*
 * Defines six XMP media management property names, each built by passing the xmpMM prefix and a
 * colon-led local name to SystemStrings.concatAll.
 */
package app.xmp;

import app.arrays.dynamic.SystemStrings;

public final class XmpKeys {
  /**
   * All six lines repeat the prefix, so a changed prefix must be edited in each one.
   */
  public static final String derivedFrom = SystemStrings.concatAll("xmpMM", ":DerivedFrom");
  public static final String documentId = SystemStrings.concatAll("xmpMM", ":DocumentID");
  public static final String instanceId = SystemStrings.concatAll("xmpMM", ":InstanceID");
  public static final String originalDocumentId = SystemStrings.concatAll("xmpMM", ":OriginalDocumentID");
  public static final String renditionClass = SystemStrings.concatAll("xmpMM", ":RenditionClass");
  public static final String renditionParams = SystemStrings.concatAll("xmpMM", ":RenditionParams");
}
