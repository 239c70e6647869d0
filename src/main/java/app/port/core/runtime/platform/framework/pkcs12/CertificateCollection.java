package app.port.core.runtime.platform.framework.pkcs12;

import app.collections2.ObjectList;

/**
 * The certificates of a store, in the order of their bags.
 */
public class CertificateCollection extends ObjectList<CertificateBag> {
}
