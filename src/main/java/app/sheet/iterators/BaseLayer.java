package app.sheet.iterators;

import app.crypto.cipher.X509Extension;

/**
 * One extension of a certificate, as RatioIterator hands them out: the extension's OID and its
 * encoded value.
 */
public class BaseLayer extends X509Extension {
}
