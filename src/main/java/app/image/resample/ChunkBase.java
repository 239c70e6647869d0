/*
 * Resamples by area averaging: each axis is split into overlap segments measured in units where a
 * source pixel spans the target size and a target pixel spans the source size, so every segment
 * weight is an integer. resample builds these segments for rows and then, through buildColumns,
 * for columns. It walks the row segments in order and adds alpha-premultiplied channels, times
 * xweight*yweight, into four float arrays indexed by target column. When the target row changes,
 * the sums are normalised, clamped and written into the target bytes, then zeroed.
 */
package app.image.resample;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.List;
import raster.util.RasterUtils;

/**
 * Resamples a source image into a target image by area averaging.
 *
 * Every source pixel contributes to the target pixels it overlaps, weighted by
 * the size of the overlap, with colours premultiplied by alpha. Source rows
 * are fetched one at a time and a target row is written as soon as it is
 * complete. The target must be backed by a byte buffer in ABGR order.
 */
public class ChunkBase {

    private BufferedImage source, target;
    private List<Integer> weightX, weightY;

    private int sourceWidth, sourceHeight, targetWidth, targetHeight;

    /**
     * Parallel lists: entry i pairs a source index, a target index and the overlap weight stored
     * at the same position in weightX or weightY.
     */
    private List<Integer> srcRows, srcColumns, dstRows, dstColumns;

    public ChunkBase(final BufferedImage src, final BufferedImage dst) {
        this.source = src;
        this.target = dst;
        sourceWidth = src.getWidth();
        sourceHeight = src.getHeight();
        targetWidth = dst.getWidth();
        targetHeight = dst.getHeight();
    }

    /**
     * Source 3 wide and target 2 wide gives (src,dst,weight) = (0,0,2),(1,0,1),(1,1,1),(2,1,2), so
     * each target column gets weight 3 = sourceWidth and each source column gives 2 = targetWidth.
     */
    private void buildColumns() {
        weightX = new ArrayList<Integer>();
        srcColumns = new ArrayList<Integer>();
        dstColumns = new ArrayList<Integer>();

        int r = targetWidth, l = sourceWidth;
        for (int srcCol = 0, dstCol = 0; srcCol < sourceWidth;) {
            int x = r < l ? r : l;

            weightX.add(x);
            srcColumns.add(srcCol);
            dstColumns.add(dstCol);

            if ((r -= x) == 0) {
                srcCol++;
                r = targetWidth;
            }

            if ((l -= x) == 0) {
                dstCol++;
                l = sourceWidth;
            }

        }
    }

    public void resample() {
        weightY = new ArrayList<Integer>();
        srcRows = new ArrayList<Integer>();
        dstRows = new ArrayList<Integer>();

        // The same segmentation for rows. The loop ends when srcRow reaches sourceHeight, which
        // happens on the step that also finishes the last target row.
        for (int srcRow = 0, dstRow = 0, r = sourceHeight, l = targetHeight; srcRow < sourceHeight; ) {
            int y = r < l ? r : l;
            weightY.add(y);
            srcRows.add(srcRow);
            dstRows.add(dstRow);

            if ((l -= y) == 0) {
                l = targetHeight;
                srcRow++;
            }

            if ((r -= y) == 0) {
                dstRow++;
                r = sourceHeight;
            }
        }

        buildColumns();

        // Each target pixel receives total weight sourceWidth*sourceHeight, so samples turns the
        // sums into averages.
        int samples = sourceWidth * sourceHeight, width = targetWidth;
        float[] r = new float[width], g = new float[width], b = new float[width], a = new float[width];

        byte[] data = ((DataBufferByte) target.getRaster().getDataBuffer()).getData();

        int[] srcBuffer = null;
        for (int i = 0, m = srcRows.size(), n = srcColumns.size(); i < m; i++) {
            // pdy is -1 on the last segment, so the final target row is always flushed.
            int yw = weightY.get(i), sy = srcRows.get(i), dy = dstRows.get(i), pdy = i < m - 1 ? dstRows.get(i + 1) : -1;

            // A source row that covers several target rows appears in consecutive segments, so it
            // is fetched only when sy changes.
            if (i <= 0 || sy != srcRows.get(i - 1)) {
                srcBuffer = RasterUtils.getRgbRow(source, sy);
            }

            for (int j = 0; j < n; j++) {
                int xw = weightX.get(j), sx = srcColumns.get(j), dx = dstColumns.get(j);
                int weight = xw * yw;

                int u = srcBuffer[sx];
                float t, p, q, o;
                // The unsigned shift keeps alpha in 0..255. Colours are then scaled by alpha/255,
                // so nearly transparent pixels add little colour.
                t = u >>> 24;
                p = (u >> 16) & 0xff;
                q = (u >> 8) & 0xff;
                o = u & 0xff;

                if (t != 255.0F) {
                    float z = t / 255.0F;
                    p *= z;
                    q *= z;
                    o *= z;
                }

                a[dx] += t * weight;
                r[dx] += p * weight;
                g[dx] += q * weight;
                b[dx] += o * weight;
            }

            // Flush out between row changes.
            if (dy != pdy) {
                // Row dy starts at byte (dy*width)<<2, which is four bytes per pixel.
                for (int x = 0, z = dy * width << 2; x < width; x++) {
                    int aReal = Math.round(a[x] / samples);
                    // Partly transparent results divide the colour sums by the alpha sum over 255,
                    // which undoes the premultiplication. With samples 2, an opaque red-200 pixel
                    // and a transparent one give aReal = round(127.5) = 128, norm = 1 and red 200.
                    float norm = samples;
                    if (aReal > 0) {
                        if (aReal < 255) {
                            norm = a[x] / 255.0F;
                        } else {
                            aReal = 255;
                        }
                    } else {
                        aReal = 0;
                    }

                    int rReal = Math.round(r[x] / norm), gReal = Math.round(g[x] / norm),
                            bReal = Math.round(b[x] / norm);

                    if (rReal < 0) {
                        rReal = 0;
                    } else if (rReal > 255) {
                        rReal = 255;
                    }

                    if (gReal < 0) {
                        gReal = 0;
                    } else if (gReal > 255) {
                        gReal = 255;
                    }

                    if (bReal < 0) {
                        bReal = 0;
                    } else if (bReal > 255) {
                        bReal = 255;
                    }
                    // Bytes are written in A,B,G,R order to match the ABGR layout the target must
                    // have.
                    data[z++] = (byte) aReal;
                    data[z++] = (byte) bReal;
                    data[z++] = (byte) gReal;
                    data[z++] = (byte) rReal;
                }

                // The sums must be cleared before the next target row starts adding into them.
                for (int x = 0; x < width; x++) {
                    r[x] = g[x] = b[x] = a[x] = 0;
                }
            }
        }
    }
}
