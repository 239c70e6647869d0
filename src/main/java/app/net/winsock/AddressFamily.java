/*
 * Registers address-family names with numeric values through addValue in the constructor, from
 * Unknown at -1 up to Max at 29.
 */
package app.net.winsock;

import app.array.ClassNameHelper;

final class AddressFamily extends ClassNameHelper.Color2
{


	AddressFamily (Class cls, Class ccls)
	{
		super (cls, ccls);

		addValue ("Unknown", -1L);
		addValue ("Unspecified", 0L);
		addValue ("Unix", 1L);
		addValue ("InterNetwork", 2L);
		addValue ("ImpLink", 3L);
		addValue ("Pup", 4L);
		addValue ("Chaos", 5L);
		addValue ("NS", 6L);
		// Ipx reuses 6 from NS, and Osi below reuses 7 from Iso, so each of those values carries
		// two names.
		addValue ("Ipx", 6L);
		addValue ("Iso", 7L);
		addValue ("Osi", 7L);
		addValue ("Ecma", 8L);
		addValue ("DataKit", 9L);
		addValue ("Ccitt", 10L);
		addValue ("Sna", 11L);
		addValue ("DecNet", 12L);
		addValue ("DataLink", 13L);
		addValue ("Lat", 14L);
		addValue ("HyperChannel", 15L);
		addValue ("AppleTalk", 16L);
		addValue ("NetBios", 17L);
		addValue ("VoiceView", 18L);
		addValue ("FireFox", 19L);
		// The values skip 20 here and 27 further on; no name is registered for either.
		addValue ("Banyan", 21L);
		addValue ("Atm", 22L);
		addValue ("InterNetworkV6", 23L);
		addValue ("Cluster", 24L);
		addValue ("Ieee12844", 25L);
		addValue ("Irda", 26L);
		addValue ("NetworkDesigners", 28L);
		addValue ("Max", 29L);
	}

}
