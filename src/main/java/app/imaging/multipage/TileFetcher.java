/*
 * Produces rendered tiles for a page view at a chosen tile size and zoom. getTile is the entry
 * point: fetchTile decodes the codec image at the pyramid level matching tileDim, scaling between
 * levels when tileDim is not bestLevel times 1, 2, 4 or 8, and fillTile then draws the symbol
 * layer over it, either by tinting coverage masks with palette colors or by resampling the text
 * layer. Each path reads width and height from the size provider, derives a subsampling level with
 * findLevel and scales color by the clamped ratio from computeScale. requiresTiling and
 * isSingleTile test the same preconditions without drawing.
 */
package app.imaging.multipage;

import app.image.gray.IntRect;

import lib.common.geometry.IntRectangle;
import app.codec.Codec;
import app.collections.primitive.IntList;
import app.box2.MetricsEntry;
import app.image.palette.PaletteReader;
import app.image.gray.GammaFilter;
import app.image.gray.GrayBitmap;
import app.image.gray.GrayImage;
import app.image.gray.ImageScaler;
import app.codec.arith.ScanCursor;
import app.codec.arith.SymbolRegion;
import app.codec.arith.Window;
import app.mapping.GenericList;
import app.bytecode.model.PageView;

public final class TileFetcher {
    /**
     * Returns null when the page size is not positive, the codec is missing or its tile size gives
     * no level from 1 to 12; otherwise the decoded tile, gamma-adjusted unless the scale is
     * exactly 1.
     */
    public static GammaFilter fetchTile(
            final IntRect region,
            final int tileDim,
            final double zoomRatio,
            final GammaFilter existing,
            final PageView pv) {
        final MetricsEntry sp = pv.getSizeProvider();
        final int width = (sp == null) ? 0 : sp.getOwnerId();
        final int height = (sp == null) ? 0 : sp.getSize();
        if (width <= 0 || height <= 0) {
            return null;
        }

        final double gammaScale = computeScale(zoomRatio, pv);

        int bestLevel = 0;
        int tw = 0;
        int th = 0;
        Codec codec = pv.getPageData();
        if (codec != null) {
            tw = codec.getTileWidth();
            th = codec.getTileHeight();
            if (tw != 0 && th != 0 && width != 0 && height != 0) {
                // bestLevel stays 0 when any dimension is zero, so the check below rejects it.
                bestLevel = findLevel(width, height, tw, th);
            }
        }
        // findLevel returns 16 when nothing matches; this bound also rejects matches from 13 to
        // 15.
        if (bestLevel <= 0 || bestLevel > 12) {
            return null;
        }

        final GammaFilter[] result = {null};
        final IntRectangle rc = new IntRectangle(width, height, tw, th);
        // Try exact levels first.
        if (tileDim == bestLevel) {
            result[0] = codec.decodeTiles(1, region, existing);
        } else if (tileDim == bestLevel * 2) {
            result[0] = codec.decodeTiles(2, region, existing);
        } else if (tileDim == bestLevel * 4) {
            result[0] = codec.decodeTiles(4, region, existing);
        } else if (tileDim == bestLevel * 8) {
            result[0] = codec.decodeTiles(8, region, existing);
        } else {
            // Custom upscale/downscale.
            final IntRectangle cropped = rc.copy();

            // Picks the largest power of two up to 16 with bestLevel*overview not above tileDim,
            // or 1: with bestLevel 2 and tileDim 12, 16 and 8 give 32 and 16, both too big, so
            // overview ends at 4.
            int overview = 16;
            while (overview > 1 && tileDim < bestLevel * overview) {
                overview >>= 1;
            }
            // Ceiling division gives the cropped size at that level, e.g. width 1001 with overview
            // 4 gives 251.
            final int levelW = (cropped.getWidth() + overview - 1) / overview;
            final int levelH = (cropped.getHeight() + overview - 1) / overview;
            // The crop origin is rounded up to whole tiles of tileDim.
            final int origX = (cropped.getMinX() + tileDim - 1) / tileDim;
            final int origY = (cropped.getMinY() + tileDim - 1) / tileDim;

            final ImageScaler cvt = new ImageScaler(levelW, levelH, origX, origY);
            // pageDim is the total subsampling of the decoded level; both tables map from it to
            // tileDim.
            final int pageDim = bestLevel * overview;
            cvt.buildHorizontalTable(pageDim, tileDim);
            cvt.buildVerticalTable(pageDim, tileDim);

            // Decode the *minimum* bounding rect at the pyramid level, then scale into `region`.
            final IntRect small = cvt.scaleRect(region);
            // The intermediate decode gets null instead of existing, leaving existing free to
            // serve as the destination below.
            final GammaFilter decoded = codec.decodeTiles(overview, small, null);
            final GammaFilter dst = existing == null ? new GammaFilter() : existing;
            result[0] = dst;

            cvt.scaleBuffers(small, decoded, region, result[0]);
        }

        if (result[0] != null && gammaScale != 1.0) {
            // The correction is applied once.
            result[0].applyGamma(gammaScale);
        }
        return result[0];
    }

    /**
     * Divides a positive zoomRatio by the size provider's ratio, else uses 1.0, then clamps to
     * 0.1..10; zoom 3 with ratio 2 gives 1.5, and zoom 50 with ratio 2 gives 25, clamped to 10.
     */
    private static double computeScale(double zoomRatio, final PageView pv) {
        final MetricsEntry sp = pv.getSizeProvider();
        if (zoomRatio > 0.0 && sp != null) {
            zoomRatio /= sp.getRatio();
        } else {
            zoomRatio = 1.0;
        }
        if (zoomRatio < 0.1) {
            zoomRatio = 0.1;
        } else if (zoomRatio > 10.0) {
            zoomRatio = 10.0;
        }
        return zoomRatio;
    }

    // Smallest subsampling factor that maps the page size onto the given size; 16 if none does.
    public static int findLevel(final int width, final int height, final int tileW, final int tileH) {
        // Ceiling division per level: a 1000 by 600 page with 250 by 150 tiles matches at level 4,
        // since (1000+3)/4 is 250 and (600+3)/4 is 150. Level 1 matches only when the tile size
        // equals the page size.
        for (int level = 1; level < 16; ++level) {
            if (((width + level - 1) / level == tileW) && ((height + level - 1) / level == tileH)) {
                return level;
            }
        }
        return 16;
    }

    /**
     * True when the codec's tile size gives a level from 1 to 12 and, if a text layer exists, the
     * page layer's line stride and height also give one; false for a missing size provider,
     * non-positive size or missing codec.
     */
    public static boolean requiresTiling(final PageView pv) {
        final MetricsEntry sp = pv.getSizeProvider();
        if (sp == null) {
            return false;
        }
        final int width = sp.getOwnerId();
        final int height = sp.getSize();
        if (width <= 0 || height <= 0) {
            return false;
        }

        int imgLvl = 0;
        Codec codec = pv.getPageData();
        if (codec != null) {
            imgLvl = findLevel(width, height, codec.getTileWidth(), codec.getTileHeight());
        }
        if (imgLvl <= 0 || imgLvl > 12) {
            return false;
        }

        // The check measures the page layer, not the text layer object itself.
        if (pv.getTextLayer() != null) {
            final GrayImage textImg = pv.getPageLayer();
            final int textLvl = findLevel(width, height, textImg.getLineStride(), textImg.getHeight());
            return textLvl > 0 && textLvl <= 12;
        }
        return true;
    }

    /**
     * True only when the symbol region is exactly the page size and the view has page data, a text
     * layer or a delegate to draw from.
     */
    public static boolean isSingleTile(final PageView pv) {
        final MetricsEntry sp = pv.getSizeProvider();
        if (sp == null) {
            return false;
        }
        final int width = sp.getOwnerId();
        final int height = sp.getSize();
        if (width <= 0 || height <= 0) {
            return false;
        }

        final SymbolRegion libData = pv.getSymbolRegion();
        if (libData == null || libData.getWidth() != width || libData.getHeight() != height) {
            return false;
        }
        return pv.getPageData() != null || pv.getTextLayer() != null || pv.getDelegate() != null;
    }

    /**
     * An empty region yields a blank image without decoding; otherwise the codec tile is fetched
     * and, when the view has a symbol region, the symbols are drawn over it, with fillTile's
     * boolean result left unchecked.
     */
    public static GammaFilter getTile(
            final IntRect region,
            final int tileDim,
            final double zoomRatio,
            final GammaFilter existing,
            final PageView pv) {
        if (region.isEmpty()) {
            return existing == null ? new GammaFilter() : existing.fillWith(0, 0, null);
        }

        GammaFilter bwImg = fetchTile(region, tileDim, zoomRatio, existing, pv);
        if (pv.getSymbolRegion() != null) {
            // fetchTile returns null when no codec level fits, which is when this fallback runs.
            if (bwImg == null) {
                // White over the whole region.
                bwImg = (existing == null) ? new GammaFilter() : existing;
                bwImg.fillWith(region.getHeight(), region.getWidth(), -1);
            }
            fillTile(bwImg, region, tileDim, zoomRatio, pv);
        }
        return bwImg;
    }

    /**
     * Draws the symbol layer into out: the palette path when a delegate exists, else the
     * text-layer path; false when neither applies or a precondition fails, such as no size
     * provider, non-positive size, no symbol region, a mismatched alpha table or a missing tile
     * image.
     */
    public static boolean fillTile(
            final GammaFilter out,
            final IntRect region,
            final int tileDim,
            final double zoomRatio,
            final PageView pv) {
        final MetricsEntry sp = pv.getSizeProvider();
        if (sp == null) {
            return false;
        }
        final int width = sp.getOwnerId();
        final int height = sp.getSize();
        if (width <= 0 || height <= 0) {
            return false;
        }

        final double gammaScale = computeScale(zoomRatio, pv);

        final SymbolRegion symRegion = pv.getSymbolRegion();
        if (symRegion == null) {
            return false;
        }

        final PaletteReader collData = pv.getDelegate();
        if (collData != null) {
            final IntList borders = new IntList();
            // borders receives indices used below both into the symbol list and into the
            // delegate's alpha table.
            pv.obtainTile(region, tileDim, 1, borders);
            GammaFilter palColors = null;

            // The alpha table is indexed by symbol index, so its length must equal the symbol
            // count.
            boolean badPalette =
                    collData.getAlphas() == null || symRegion.getSymbols().size() != collData.getAlphas().length;
            if (!badPalette) {
                // Builds a one-row image with one pixel per palette color, writing R, G and B from
                // each packed color at the band offsets and stepping by the band count; gamma is
                // then applied to these colors rather than to the output.
                palColors = new GammaFilter().fillWith(1, collData.getColors().length, null);
                final byte[] px = palColors.getData();
                final int rOff = palColors.getOriginX();
                final int gOff = palColors.getOriginY();
                final int bOff = palColors.getPadding();
                final int delta = palColors.getNumBands();

                int pPix = 0;
                final int lim = palColors.getLineStride();
                for (int i = 0; i < lim; ++i) {
                    final int x = collData.getColor(i);
                    px[pPix + rOff] = (byte) (x >> 16);
                    px[pPix + gOff] = (byte) (x >> 8);
                    px[pPix + bOff] = (byte) x;
                    pPix += delta;
                }
                palColors.applyGamma(gammaScale);
            }
            if (badPalette) {
                return false;
            }

            // Each pass takes the alpha of the first remaining index, moves every matching index
            // into runList and removes it from borders, then draws that group in one color; the
            // loop ends once borders is empty.
            boolean next = borders.size() > 0;
            while (next) {
                final int alphaIndex = collData.getAlphas()[borders.elementAt(0)];
                // Byte offset of that color's pixel in the one-row palette image.
                int palPos = palColors.getNumBands() * alphaIndex;
                final IntRect boundsRect = new IntRect();
                final GenericList<Integer> runList = new GenericList<>();
                int prevCombinePos = 0;

                for (int i = 0; i < borders.size(); ++i) {
                    final int symbolIndex = borders.elementAt(i);
                    final Window romeoRun = symRegion.getSymbols().getAt(symbolIndex);
                    // Scanning stops at the first run whose getBottom is smaller than the previous
                    // one; unmatched entries stay in borders for a later pass.
                    if (romeoRun.getBottom() < prevCombinePos) {
                        break;
                    }
                    prevCombinePos = romeoRun.getBottom();
                    if (collData.getAlphas()[symbolIndex] == alphaIndex) {
                        final ScanCursor romeo = symRegion.symbolAt(romeoRun.getSymbolIndex());
                        boundsRect.union(
                                boundsRect,
                                new IntRect(
                                        romeoRun.getBottom(),
                                        romeoRun.getTop(),
                                        romeo.getChild().getWidth(),
                                        romeo.getChild().getHeight()));
                        runList.append(borders.elementAt(i));
                        // i is stepped back so the element shifted into slot i is not skipped.
                        borders.removeAt(i--);
                    }
                }

                // Converts the pixel bounds to tile units, rounding the start down and the end up,
                // then clips to region: with tileDim 8, x 10 and max x 25 become 1 and 4.
                boundsRect.assignLeft(boundsRect.getX() / tileDim);
                boundsRect.assignTop(boundsRect.getY() / tileDim);
                boundsRect.assignRight((boundsRect.getMaxX() + tileDim - 1) / tileDim);
                boundsRect.assignBottom((boundsRect.getMaxY() + tileDim - 1) / tileDim);
                boundsRect.intersect(boundsRect, region);

                if (!boundsRect.isEmpty()) {
                    final GrayBitmap alpha = new GrayBitmap();
                    alpha.allocate(boundsRect.getHeight(), boundsRect.getWidth(), 0);
                    // With tileDim 4 this gives 17 levels, 0 through 16.
                    alpha.setGrayLevels(tileDim * tileDim + 1);

                    // The tile-unit origin turned back into pixels, so each run is placed relative
                    // to the mask's top-left corner.
                    final int romeoOffsetX = boundsRect.getX() * tileDim;
                    final int romeoOffsetY = boundsRect.getY() * tileDim;

                    for (int i = 0; i < runList.size(); ++i) {
                        final int romeoIndex = runList.getAt(i);
                        final Window julietBlock = symRegion.getSymbols().getAt(romeoIndex);
                        alpha.addScaled(
                                symRegion.symbolAt(julietBlock.getSymbolIndex()).getChild(),
                                julietBlock.getBottom() - romeoOffsetX,
                                julietBlock.getTop() - romeoOffsetY,
                                tileDim);
                    }
                    // Opaque color assembled from the palette bytes at palPos.
                    final int paletteComp =
                            0xFF000000
                                    | (palColors.getData()[palColors.getOriginX() + palPos] << 16)
                                    | ((palColors.getData()[palColors.getOriginY() + palPos] << 8) & 0xFFFF)
                                    | (palColors.getData()[palPos + palColors.getPadding()] & 0xFF);
                    // The mask is placed relative to region's origin.
                    out.overlayColor(
                            alpha, boundsRect.getX() - region.getX(), boundsRect.getY() - region.getY(), paletteComp);
                }
                next = borders.size() > 0;
            }
            return true;
        }

        if (pv.getTextLayer() != null) {
            // Fetches the tile image for region and resamples it using the page layer's level, the
            // tile size and the gamma scale.
            final GrayBitmap image = pv.fetchSimpleTile(region);
            if (image == null || out == null) {
                return false;
            }
            final GammaFilter textImg = pv.getPageLayer();
            final int textLvl = findLevel(width, height, textImg.getLineStride(), textImg.getHeight());
            // Unlike the 1 to 12 checks elsewhere, this accepts levels up to 15.
            if (textLvl <= 0 || textLvl >= 16) {
                return false;
            }
            out.resampleFrom(image, textImg, textLvl, tileDim, region, gammaScale);
            return true;
        }
        return false;
    }
}
