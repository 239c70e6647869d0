/*
 * Content stream whose getResourceType always returns 4; all writing is inherited unchanged.
 */
package app.pdf.acroform;

class FixedTypeStream extends ContentStream
{
    FixedTypeStream(EncryptionContext documentHandler)
    {
        super(documentHandler);
    }

    @java.lang.Override
    final int getResourceType()
    {
        return 4;
    }
}
