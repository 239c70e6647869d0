/*
 * Image resource that records a bit depth and keeps a layer array through the SplineHolder
 * accessors. getLength reports the bit depth given to the constructor, and writeBody throws
 * NotImplementedException, so this resource cannot be saved.
 */
package lib.common.resources;

import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import app.exceptions.NotImplementedException;
import app.spline.SplineHolder;

/**
 * High depth resource.
 */
public final class HighDepthResource
        extends ImageResource
        implements SplineHolder {
    private final int bitDepth;
    private PdfDocumentContext[] layerGroups;

    public HighDepthResource(int bitDepthValue) {

        bitDepth = bitDepthValue;
    }

    @Override
    public final PdfDocumentContext[] getLayers() {
        return layerGroups;
    }

    @Override
    public final void writeBody(OffsetStream streamContainer, int expectedLengthIn) {
        throw new NotImplementedException("Saving of 32 bit channels is not implemented");
    }

    /**
     * Stores the caller's array itself; getLayers hands back the same reference, so later edits to
     * it are visible here.
     */
    @Override
    public final void setLayers(PdfDocumentContext[] value) {
        layerGroups = value;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    @Override
    public final int getLength() {
        return bitDepth;
    }

    @Override
    public final int getId() {
        return 1282552626;
    }
}
