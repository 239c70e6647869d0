/*
 * Pairs a string name with an ASN.1 object; both are set once by the constructor and only read
 * through the getters.
 */
package pkcs12.store;

import app.crypto.rsa.Asn1Object;

public class NamedValue
{
    private String name;

    private Asn1Object value;

    public NamedValue(String name, Asn1Object value)
    {
        this.name= name;
        this.value= value;
    }

    public String getName()
    {
        return name;
    }

    public Asn1Object getValue()
    {
        return value;
    }
}
