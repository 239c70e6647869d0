/*
 * Registers the marker table with FlagSet once, when the class loads.
 */
package app.jpeg;

import flags.FlagSet;

public final class JpegMarker extends FlagSet {
    private JpegMarker() {}
    
    static {
        FlagSet.register(new JpegMarkerTable(JpegMarker.class, Byte.class));
    }
}
