/*
 * Fills the JPEG marker set with named codes, each entry the marker's second byte held as a signed
 * long. The constructor hands the owning class and value type to the superclass before adding any
 * entries, and JpegMarker builds it in its static initializer.
 */
package app.jpeg;

import flags.FlagSet;

/* Marker codes are stored as signed bytes (for example 0xD9 is -39). */
final class JpegMarkerTable extends FlagSet.LongFlag {
  JpegMarkerTable(Class flagSet, Class valueType) {
    super(flagSet, valueType);

    // Soi and Eoi are -40 and -39, that is 0xD8 and 0xD9 after adding 256.
    putValue("Eoi", -39L);
    // RST0 to RST7 run consecutively from -48 to -41, so marker n is -48 + n.
    putValue("RST0", -48L);
    putValue("RST1", -47L);
    putValue("RST2", -46L);
    putValue("RST3", -45L);
    putValue("RST4", -44L);
    putValue("RST5", -43L);
    putValue("RST6", -42L);
    putValue("RST7", -41L);
    putValue("Soi", -40L);
    putValue("SOS", -38L);

    // Frame codes start at -64 (0xC0); -60 and -52 inside that run belong to DHT and DAC below.
    putValue("SOF0", -64L);
    putValue("SOF1", -63L);
    putValue("SOF2", -62L);
    putValue("SOF3", -61L);
    putValue("SOF5", -59L);
    putValue("SOF6", -58L);
    putValue("SOF7", -57L);
    putValue("JPG", -56L);
    putValue("SOF9", -55L);
    putValue("SOF10", -54L);
    putValue("SOF11", -53L);
    putValue("SOF13", -51L);
    putValue("SOF14", -50L);
    putValue("SOF15", -49L);

    putValue("DNL", -36L);
    putValue("DRI", -35L);
    putValue("DAC", -52L);
    putValue("Com", -2L);
    putValue("DHT", -60L);
    putValue("DQT", -37L);

    // App0 to App15 run from -32 to -17, that is 0xE0 to 0xEF.
    putValue("App0", -32L);
    putValue("Unknown", -1L);
    putValue("App1", -31L);
    putValue("NotAMarker", 1L);
    putValue("App2", -30L);
    putValue("App3", -29L);
    putValue("App4", -28L);
    putValue("App5", -27L);
    putValue("App6", -26L);
    putValue("App7", -25L);
    putValue("App8", -24L);
    putValue("App9", -23L);
    putValue("App10", -22L);
    putValue("App11", -21L);
    putValue("App12", -20L);
    putValue("App13", -19L);
    putValue("App14", -18L);
    putValue("App15", -17L);
    putValue("Jpg0", -16L);
    putValue("Jpg13", -3L);
    putValue("Tem", 1L);
    putValue("Lse", -8L);
    putValue("Sof55", -9L);
  }
}
