package app.spline;

import lib.imaging.formats.psd.header.PdfDocumentContext;

/**
 * Callers read and replace the whole PdfDocumentContext array through this pair.
 */
public interface SplineHolder {
    PdfDocumentContext[] getLayers();
    void setLayers(PdfDocumentContext[] points);
}
