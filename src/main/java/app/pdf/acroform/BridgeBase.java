package app.pdf.acroform;

import java.util.UUID;

import app.geometry.core.Placement;
import app.graphics.geometry.FloatDimension;
import app.io.streams.AsyncStream;

/**
 * One PDF document being written to a stream: the catalog with its page tree, outlines and form,
 * the information dictionary and the page currently drawn. Each page is written when it ends; the
 * catalog and the rest follow in flushOutput, with the cross reference table and the trailer.
 */
public class BridgeBase {
    private final EncryptionContext context;
    private final PdfWriter writer;
    private final Placement documentInfo = new Placement();
    private final ObjectRegistry registry = new ObjectRegistry();
    private final DocumentCatalog catalog;
    private final DocumentInfo info;
    private final StandardEncryption encryption;
    private PdfPage page;

    public BridgeBase(AsyncStream stream, PdfSettings settings) {
        settings.checkPdfACompliance();
        this.context = new EncryptionContext(this, settings);
        this.writer = new PdfWriter(stream);
        this.catalog = new DocumentCatalog(context);
        this.info = new DocumentInfo(context);
        this.encryption = settings.hasEncryption() ? new StandardEncryption(context, newDocumentId()) : null;

        writer.writeLine("%PDF-1.4");
        // A comment of bytes above 127 marks the file as binary for transfer tools.
        writer.writeLine("%\u00e2\u00e3\u00cf\u00d3");
    }

    private static byte[] newDocumentId() {
        final UUID id = UUID.randomUUID();
        final byte[] bytes = new byte[16];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (id.getMostSignificantBits() >>> (56 - 8 * i));
            bytes[8 + i] = (byte) (id.getLeastSignificantBits() >>> (56 - 8 * i));
        }
        return bytes;
    }

    /**
     * Starts a new page of the given size; a page still open is ended first.
     */
    public void drawShape(FloatDimension size) {
        endClip();
        this.page = new PdfPage(context, size.getWidth(), size.getHeight());
        catalog.getPages().addKid(page.getReference());
    }

    /**
     * Ends the current page and writes it out. Does nothing when no page is open.
     */
    public void endClip() {
        if (this.page == null) {
            return;
        }
        page.flushGraphics();
        page.writeTo(writer);
        this.page = null;
    }

    /**
     * Ends the open page, then writes the catalog, the information dictionary, the remaining
     * objects, the cross reference table and the trailer.
     */
    public void flushOutput() {
        endClip();

        catalog.writeTo(writer);
        info.writeTo(writer);
        if (encryption != null) {
            encryption.writeTo(writer);
        }
        registry.writeAll(writer);

        final int xref = writer.writeXref();
        writer.writeLine("trailer");
        writer.writeDictStart();
        writer.writeIntEntry("/Size", writer.getObjectCount());
        writer.writeEntry("/Root", catalog.getReference());
        writer.writeEntry("/Info", info.getReference());
        if (encryption != null) {
            writer.writeEntry("/Encrypt", encryption.getReference());
        }
        writer.writeDictEnd();
        writer.writeNewline();
        writer.writeLine("startxref");
        writer.writeLine(String.valueOf(xref));
        writer.writeLine("%%EOF");
    }

    final EncryptionContext getContext() {
        return context;
    }

    public PdfPage getRenderer() {
        return page;
    }

    final PdfPage getPage() {
        return page;
    }

    public PdfAcroForm getBuilder() {
        return catalog.getAcroForm();
    }

    public Placement getDocumentInfo() {
        return documentInfo;
    }

    public Placement getInfo() {
        return documentInfo;
    }

    final Placement getElementRegistry() {
        return documentInfo;
    }

    final PageTree getPages() {
        return catalog.getPages();
    }

    final PdfAcroForm getAcroForm() {
        return catalog.getAcroForm();
    }

    final OutlineTree getOutline() {
        return catalog.getOutlines();
    }

    final ObjectRegistry getRegistry() {
        return registry;
    }

    final StandardEncryption getEncryptionState() {
        return encryption;
    }
}
