package app.frame.codec;

/**
 * The bit reader state of one decoding session; every SessionContext holds its own.
 */
public class Scanner {
}
