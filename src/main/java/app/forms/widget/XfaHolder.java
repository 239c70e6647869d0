package app.forms.widget;

import xmlschema.model.NamespaceSupport;
import xmlschema.model.XmlDocument;
import xfa.xdp.load.XdpDocumentLoader;

/// <summary>
/// Holds a xfa document.
/// </summary>
public final class XfaHolder
{
 private XdpDocumentLoader xfaField;
 private DestinationContext source;
 private NamespaceSupport cache = null;

 XfaHolder(DestinationContext target)
 {
  // The loader is created only when the AcroForm has an XFA entry. Otherwise getTemplate returns
  // null. The root page and AcroForm must both exist.
  if(target.getDestination().getRootPage().getAcroForm().containsKey("XFA"))
  {
   xfaField = new XdpDocumentLoader(
    target.getDestination().getRootPage().getAcroForm().
     getChild("XFA"));
  } 
  source = target;
 }
    
 /**
  * Drops only the context. An already built loader keeps serving getTemplate.
  */
 final void clearSource()
 {
  source = null;
 } 
    
 /// <summary>
 /// Gets the XFA content as an XML document, or null when the form has none.
 /// </summary>
 public final XmlDocument getTemplate()
 {
  if(xfaField != null)
   return xfaField.getDocument();
  return null;
 }
}
