/*
 * XML element built from the name stRef and a ResourceRef type namespace.
 */
package xmp.resourceref;

import app.xml.XmlElement;

public final class ResourceRefType extends XmlElement {
  public ResourceRefType() {
    super("stRef", "http://ns.adobe.com/xap/1.0/sType/ResourceRef#");
  }
}
