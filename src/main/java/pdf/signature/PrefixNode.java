/*
 * Wraps an ASN.1 node whose first child supplies an object-identifier prefix and whose second
 * child is kept as the ancestor.
 */
package pdf.signature;

class PrefixNode extends Asn1Object {

    private String prefix;
    private Asn1Object ancestor;

    public PrefixNode(Asn1Object owner) {
        super(owner);
        prefix = getChild(0).getObjectIdentifier();
        ancestor = getChild(1);
    }

    public final String getPrefix() {
        return prefix;
    }
}
