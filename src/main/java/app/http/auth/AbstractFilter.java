/*
 * Abstract base for filters that hold a PacketHeader: getPacket reads it, and withPacket returns a
 * filter for a given header.
 */
package app.http.auth;

import flags.Marker;

@Marker
public abstract class AbstractFilter
{
	protected AbstractFilter()
	{
	}

	public abstract AbstractFilter withPacket(PacketHeader packet);

	public abstract PacketHeader getPacket();
}
