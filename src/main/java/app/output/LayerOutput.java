package app.output;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapePath;
import color.ImageDecoder;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.document.ColorDataSet;
import psd.document.PsdHeader;

/**
 * Fill layer (solid colour, gradient or pattern fill): a layer whose pixels are those the file
 * stores for it, and which must be written again when the document's resources change, since a
 * pattern fill draws one of them.
 */
public class LayerOutput extends PdfDocumentContext {

    private LayerOutput(PsdHeader header, ShapePath path) {
        setContext(header);
        setPath(path);
        setProvidedSource(new ImageDecoder(this, path, header));
    }

    public static LayerOutput create(PsdHeader header, ShapePath path) {
        return new LayerOutput(header, path);
    }

    /**
     * The document's resources were replaced: the layer's content is out of date.
     */
    public void onChanged(ColorDataSet data) {
        setModified(true);
    }
}
