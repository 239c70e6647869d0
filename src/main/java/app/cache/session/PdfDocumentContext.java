package app.cache.session;

/**
 * The result of a server certificate chain check.
 */
public class PdfDocumentContext {
}
