package app.net.session;

import flags.FlagSet;
import flags.Marker;

/**
 * Content types of the record layer.
 */
 
@Marker
public final class ContentType extends FlagSet
  {
	/**
	 * Registers the name-to-value table once, when the class is initialised; the private
	 * constructor blocks instances.
	 */
	static
	  { FlagSet.register(new ContentTypeTable(ContentType.class, Byte.class)); }
  
	private ContentType()
	  { }
  }
