/*
 * Stroke renderer that hands pixel painting to StrokeKernel's static transparent-pixel routine,
 * using the kernel bound at construction.
 */
package app.layers.effects;

final class FillMapLoader extends StrokeKernel.StrokeRenderer
{

    FillMapLoader(StrokeKernel strokeKernel)
    {
        super();
        kernel = strokeKernel;
    }

    @Override
    public final String getKey()
    {
        // The instance's identity hash leads the fixed suffix, so separate loaders yield distinct
        // keys.
        return System.identityHashCode(this) + "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.InsideProcess(System.Int32[],int)";
    }

    @Override
    public final void paint(int[] pixels, int count)
    {
        StrokeKernel.strokeTransparentPixel(kernel, pixels, count);
    }

    private StrokeKernel    kernel;
}
