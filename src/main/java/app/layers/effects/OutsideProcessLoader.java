/*
 * A stroke renderer that passes each paint call, with its pixel array and iteration count, to
 * StrokeKernel.strokeOpaquePixel for its owner.
 */
package app.layers.effects;

final class OutsideProcessLoader extends StrokeKernel.StrokeRenderer {
    private StrokeKernel owner;

    OutsideProcessLoader(StrokeKernel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void paint(int[] bits, int inIterations) {
        StrokeKernel.strokeOpaquePixel(this.owner, bits, inIterations);
    }

    @Override
    public final String getKey() {
        // Prefixing the identity hash makes keys from separate instances usually differ.
        return System.identityHashCode(this) + "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.OutsideProcess(System.Int32[],int)";
    }
}
