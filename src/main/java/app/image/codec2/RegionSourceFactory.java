/*
 * Turns a ShapeGroup into an ImageWarp using the first of its links whose type is one of four
 * recognised codes. Links with other codes are skipped, and links after the first match are
 * ignored. A null or identity matrix uses the geometry as stored. Any other matrix is applied to
 * the Proxy2 rectangle or to the converted path before the warp is built.
 */
package app.image.codec2;

import lib.common.data.Holder;
import lib.common.data.Link;
import lib.common.data.Proxy2;
import lib.common.data.ShapeGroup;
import app.exceptions.ArgumentNullException;
import app.chart.model.GlyphGroup;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.ImageWarp;
import app.graphics.text.Matrix2;
import app.jpeg.convert.Converters;

public final class RegionSourceFactory {
    /**
     * A null group throws ArgumentNullException, and a group with no links returns null. If no
     * link has a recognised type, a fresh default ImageWarp is returned.
     */
    public static ImageWarp createSource(ShapeGroup image, Matrix2 matrix) {
        if (image == null)
            throw new ArgumentNullException("region");
        Link[] figures = image.getShapes();
        if (figures.length == 0)
            return null;

        if (matrix == null || matrix.isIdentity()) {
            for (int i = 0; i < figures.length; i++) {
                switch (figures[i].getType()) {
                    case 0x10000000: {
	                    Proxy2 plane = (Proxy2) figures[i].getTarget();
                        return new ImageWarp(Converters.toFloatRectangle(plane.getEndpoint()));
                    }
                    case 0x10000001: {
                        GlyphGroup path = PathConverter.convertFigure(((Holder) figures[i].getTarget()).getHolder());
                        return Converters.extractBuffer(path);
                    }
                    case 0x10000002: {
                        ImageWarp infinite = new ImageWarp();
                        infinite.setIdentity();
                        return infinite;
                    }
                    case 0x10000003: {
                        ImageWarp infinite = new ImageWarp();
						infinite.setEmpty();
                        return infinite;
                    }
                }
            }
            return new ImageWarp();
        } else {
	        for (int i = 0; i < figures.length; i++) {
		        switch (figures[i].getType()) {
                    case 0x10000000:
                        Proxy2 p = (Proxy2) figures[i].getTarget();
                        lib.common.geometry.FloatRectangle pts = p.getEndpoint();
                        FloatRectangle rect = Converters.toFloatRectangle(pts);

                        // The matrix maps the rectangle before it is wrapped, so the warp holds
                        // the transformed rectangle.
                        return new ImageWarp(matrix.transformRect(rect));

                    case 0x10000001:
	                    GlyphGroup gp = PathConverter.convertFigure(((Holder) figures[i].getTarget()).getHolder());
                        // The path is transformed in place before extraction, so the returned
                        // buffer reflects the matrix.
                        gp.applyMatrix(matrix);

                        return Converters.extractBuffer(gp);
                    // These two codes give the same results as in the identity branch, and the
                    // matrix has no effect on them.
                    case 0x10000002: {
                        ImageWarp infinite = new ImageWarp();
						infinite.setIdentity();
                        return infinite;
                    }
                    case 0x10000003: {
	                    ImageWarp infinite = new ImageWarp();
						infinite.setEmpty();
                        return infinite;
                    }
                }
            }
            return new ImageWarp();
        }
    }
}
