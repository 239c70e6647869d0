package app.codec.stream;

/**
 * Held by CodingParams; no member of it is read.
 */
public class Pivot {
}
