package lib.common.internal.render;

import app.chart.model.ShapeAnchor;
import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import codec.model.Dimension;
import lib.common.geometry.Color2;
import lib.common.geometry.SizeF;
import lib.common.geometry.FrameFlags;
import lib.common.geometry.BaseImage;

public final class ImageDrawer
{
    /**
     * Each axis factor comes from the dimension's width or height when positive, otherwise from
     * pixel size divided by image size, otherwise 1. For example, a pixel width of 200 on a
     * 100-wide image gives 2.
     */
    public static void draw(ShapeAnchor cursor, BaseImage image,
    	Dimension dimension)
    {
        Color2 bgColor = Color2.ofCode164();
    	float scaleX, scaleY;
        int aaRenderMode;
        int hintRenderMode;
        if (dimension != null)
        {
        	if (dimension.getWidth() > 0)
        	{
        		scaleX = dimension.getWidth();
        	}
        	else if (dimension.getPixelWidth() > 0)
        	{
        		scaleX = dimension.getPixelWidth() / 
        				 image.getWidth();
        	} 
        	else
        	{
        		scaleX = 1.0f;
        	}
        	
        	if (dimension.getHeight() > 0)
        	{
        		scaleY =  dimension.getHeight();
        	}
        	else if (dimension.getPixelHeight() > 0)
        	{
        		scaleY = dimension.getPixelHeight() / 
        				 image.getHeight();
        	}
        	else
        	{
        		scaleY = 1.0f;
        	}
        	
        	// The dimension's fill is set to the same background colour that is drawn below.
        	dimension.getFill().setColor(bgColor);
        	
            aaRenderMode = dimension.getAntiAlias();
            hintRenderMode = dimension.getQuality();
        }
        else
        {
            // Defaults used when no dimension is given: no scaling, with fixed anti-alias and
            // quality modes.
            hintRenderMode = 0;
            aaRenderMode = 4;
            scaleX = 1.0f;
            scaleY = 1.0f;
        }

        PageRenderer layer = new PageRenderer();

        // The image is resized only when a factor differs from 1. The new size is the old size
        // times the factor, rounded half-even.
        if (scaleX != 1.0f || scaleY != 1.0f)
        {
            image.resizeTo(
            	TypeUtil.narrowToInt(Maths.roundHalfEven(image.getWidth() * scaleX)),
            	TypeUtil.narrowToInt(Maths.roundHalfEven(image.getHeight() * scaleY))
            );
        }

        FrameFlags g = new FrameFlags(image);
        g.setAntiAlias(aaRenderMode);
        g.setQuality(hintRenderMode);
        g.setHintMode(7);

        g.resetOrigin(4);
        g.beginRecording();
        // dispose3 runs even if drawing throws.
        try
        {
            g.drawShape(bgColor);
            
            // The target size is the cursor's rounded size scaled by the same factors as the
            // image.
            layer.computeScale(
            	cursor, 
            	new SizeF(
            		cursor.getShape().getWidth(), 
            		cursor.getShape().getHeight()
            	), 
            	g, 0, 0, 
            	cursor.getWidthRounded() * scaleX, 
            	cursor.getHeightRounded() * scaleY
            );
        }
        finally
        {
            g.dispose3();
        }
    }
}
