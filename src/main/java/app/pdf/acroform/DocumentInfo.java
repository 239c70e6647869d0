package app.pdf.acroform;

import app.geometry.core.Placement;

/**
 * Represents the document information dictionary.
 */
public class DocumentInfo extends PdfObject {
    public DocumentInfo(EncryptionContext ctx) {
        super(ctx);
    }

    @Override
    public void writeTo(PdfWriter writer) {
        // The encryptor is switched to this object's key before writing, so the strings below use
        // it.
        writer.setEncryptor(getObjectKey());

        writer.beginObject(this);

        // Write the contents of the document information dictionary.
        writer.writeDictStart();

        // Write each of the properties to the file.
        final Placement info = context.getIdentifier();
        // Text goes out as hex strings and dates through writeDate.
        writer.writeHexEntry("/Title",info.getDescription());
        writer.writeHexEntry("/Author",info.getSummary());
        writer.writeHexEntry("/Subject",info.getLabel());
        writer.writeHexEntry("/Keywords",info.getNote());
        writer.writeHexEntry("/Creator",info.getCategory());
        writer.writeHexEntry("/Producer",info.getName());
        writer.writeDate("/CreationDate",info.getTailPath());
        writer.writeDate("/ModDate",info.getFillPath());
        writer.writeDictEnd();

        // Complete the writer session.
        writer.endObject();
    }
}
