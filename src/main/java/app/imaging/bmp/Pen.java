package app.imaging.bmp;

import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;
import app.font.spec.ColorStyle;
import app.arrays.dynamic.Copyable;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.security.InvalidParameterException;

/**
 * This class shale draw with the pen.
 *
 */
//-----------------------------------------------------------------------------
public final class Pen implements Copyable
{
	//~ Static fields/initializers ---------------------------------------------

	public static final float[] DASH = new float[]{18, 6};
	/**
	 * Thick pens scale these by width; each use clones them so the shared arrays are never
	 * changed.
	 */
	public static final float[] DASH_DOT = new float[]{9, 6, 3, 6};
	public static final float[] DASH_DOT_DOT =
		new float[]{9, 3, 3, 3, 3, 3};
	public static final float[] DOT = new float[]{3, 3};
	/**
	 * A zero-width BasicStroke draws the thinnest line the device allows.
	 */
	private static Stroke defaultStroke = new BasicStroke(0);
	private static Color transparent = new Color(0,0,0,0);

	//~ Instance fields --------------------------------------------------------

	private boolean thick = false;
	/**
	 * When fill is set, apply uses it and ignores paint.
	 */
	private Fill    fill = null;
	private Paint   paint;
	private Stroke  stroke;
	
	//~ Constructors -----------------------------------------------------------

	//-------------------------------------------------------------------------
	/**
	 * Convenient constructor. Create pen with given parameters.
	 *
	 * @param  penStyle     bit flags of the pen style, end cap and join.
	 * @param  width        the width of the pen.
	 * @param  colorStyle   the color style of pen.
	 * @param  styleEntries array of ints, containing the dash and gaps
	 *                      of the pen.
	 * @param  image        the pattern image of pattern based pens.
	 *
	 * @throws InvalidParameterException when a required array or pattern
	 *                                   is missing.
	 */
	public Pen(
		int penStyle, int width, ColorStyle colorStyle, int[] styleEntries,
		BmpImage image)
	   throws ChainedException
	{
		//~ Do we specify some style of lines ? ------------------------------

		//~ If yes, modify default line parameters.
		float[] dash = null;

		// The low four bits select the line style; values not listed leave dash null, a solid
		// line.
		switch(penStyle & 0xf)
		{
			case 1: //~ dash
				dash = DASH.clone();

				break;
			case 3: //~ dash dot
				dash = DASH_DOT.clone();

				break;
			case 4: //~ dash dot dot
				dash = DASH_DOT_DOT.clone();

				break;
			case 2: //~ dot
				dash = DOT.clone();

				break;
			case 5: //~ null pen
				stroke = new NullStroke();
				paint = transparent;

				// Returning here skips the final BasicStroke, so a null pen keeps NullStroke and
				// thick stays false.
				return; // Zero sized pen will do nothing.

			case 7: //~ user style

				if(styleEntries == null)
				{
					throw new InvalidParameterException(
						"PS_USERSTYLE pen require not null styleEntries array.");
				}

				// Entries are divided by width here and multiplied again for thick pens; entries
				// {8,4} at width 4 become {2,1}, then {8,4}.
				dash = new float[styleEntries.length];

				//~ Adjust pattern by width.
				float dashWidth = (width > 0) ? width : 1;

				for(int i = 0; i < styleEntries.length; i++)
				{
					dash[i] = ((float) styleEntries[i]) / dashWidth;
				}

				break;
		}

		//~ Does we specify end cap style ?
		int endCap = BasicStroke.CAP_ROUND;
		// Bits 8 to 11 pick the end cap; round is the default.
		switch(penStyle & 0xf00)
		{
			case 0x100: //~ square end cap
				endCap = BasicStroke.CAP_SQUARE;

				break;
			case 0x200: //~ flat end cap
				endCap = BasicStroke.CAP_BUTT;

				break;
		}

		//~ Does we specify line join style?
		int join = BasicStroke.JOIN_ROUND;
		float lineMiterLimit = 10;
		// Bits 12 to 15 pick the join; the default is round with miter limit 10.
		switch(penStyle & 0xf000)
		{
			case 0x1000:

				//~ Bevel join with flat caps is drawn as miter join limited to 1.
				if(endCap == BasicStroke.CAP_BUTT)
				{
					join = BasicStroke.JOIN_MITER;
					lineMiterLimit = 1;
				}
				else
				{
					join = BasicStroke.JOIN_BEVEL;
				}

				break;
			case 0x2000:
				join = BasicStroke.JOIN_MITER;

				break;
		}

		//~ Does we draw cosmetic pen ? ---------------------------------------
		if(((penStyle & 0x10000) != 0) || (width > 1))
		{
			// A pen is thick when bit 16 is set or width exceeds 1; only thick pens take a colour
			// or pattern from the brush style.
			thick = true;

			//~ Set color or pattern of the pen.
			switch(colorStyle.getStyle())
			{
				case 0: //~ solid color
					paint = colorStyle.getColor();

					break;
				case 1: //~ null brush
					paint = transparent;
					stroke = defaultStroke;

					break;
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					// Styles 5 to 9 need a pattern image; any other style gets the brush that
					// colorStyle creates.
					if(image == null)
					{
						throw new InvalidParameterException(
							"Pattern == null on creating pattern based pen.");
					}

					this.fill = new TexturePaintFill(image.getImage());

					break;
				default:
					this.fill = colorStyle.createBrush();
			}

			//~ Apply the width to the dash and gaps.
			if((dash != null) && (width > 0))
			{
				for(int i = 0; i < dash.length; i++)
				{
					dash[i] *= width;
				}
			}
		}
		else
		{ //~ Narrow width pens is always solid solid color.
			// Thin pens always draw 1 wide, with flat caps, bevel joins and solid colour; their
			// dashes stay unscaled.
			width = 1;
			lineMiterLimit = 10;
			join = BasicStroke.JOIN_BEVEL;
			endCap = BasicStroke.CAP_BUTT;

			paint = colorStyle.getColor();
		}
		// Width 0 becomes 1, so a thick pen set by bit 16 with width 0 strokes at 1.
		stroke = new BasicStroke(
				(width != 0) ? (float) width : 1, endCap, join, lineMiterLimit,
				dash, 0);
	}

	/**
	 * Creates a pen from the given stroke and color.
	 *
	 * @param stroke Stroke
	 * @param color  Color
	 */
	public Pen(Stroke stroke, Color color)
	{
		thick = false;
		
		if(stroke instanceof NullStroke)
		{
			this.paint = transparent;
		}
		else if((stroke instanceof BasicStroke) &&
			(((BasicStroke) stroke).getLineWidth() > 1f))
		{
			thick = true;
		}
		
		this.stroke = stroke;
		if(!(stroke instanceof NullStroke))
		{
			this.paint = color;
		}
	}

	/**
	 * Method createStroke.
	 *
	 * @param  penStyle int
	 * @param  width    int
	 *
	 * @return Stroke
	 */
	public static Stroke createStroke(int penStyle, int width)
	{
		//~ Do we specify some style of lines ? ------------------------------

		//~ If yes, modify default line parameters.
		float[] dash = null;

		// Same decoding as the constructor, except user style 7 gives a solid line and dashes are
		// never scaled by width.
		switch(penStyle & 0xf)
		{
			case 1: //~ dash
				dash = DASH.clone();

				break;
			case 3: //~ dash dot
				dash = DASH_DOT.clone();

				break;
			case 4: //~ dash dot dot
				dash = DASH_DOT_DOT.clone();

				break;
			case 2: //~ dot
				dash = DOT.clone();

				break;
			case 5: //~ null pen
				return new NullStroke();
		}

		//~ Does we specify end cap style ?
		int endCap = BasicStroke.CAP_ROUND;

		switch(penStyle & 0xf00)
		{
			case 0x100: //~ square end cap
				endCap = BasicStroke.CAP_SQUARE;

				break;
			case 0x200: //~ flat end cap
				endCap = BasicStroke.CAP_BUTT;

				break;
		}

		//~ Does we specify line join style?
		int join = BasicStroke.JOIN_BEVEL;

		//~ Does we draw cosmetic pen ? ---------------------------------------
		if(((penStyle & 0x10000) != 0) || (width > 1))
		{
			// Join bits count only for thick pens here, and a bevel join stays bevel even with
			// flat caps.
			switch(penStyle & 0xf000)
			{
				case 0x1000:
					join = BasicStroke.JOIN_BEVEL;

					break;
				case 0x2000:
					join = BasicStroke.JOIN_MITER;

					break;
				default:
					join = BasicStroke.JOIN_ROUND;
			}

			// Only thick pens turn width 0 into 1; a thin pen keeps width 0 and draws the thinnest
			// device line.
			if(width == 0)
			{
				width = 1;
			}
		}
		else
		{
			join = BasicStroke.JOIN_BEVEL;
			endCap = BasicStroke.CAP_BUTT;
		}

		return new BasicStroke(
			width, endCap, join, 10, dash, 0);
	}

	/**
	 * Method isThick.
	 *
	 * @return boolean
	 */
	public final boolean isThick()
	{
		return thick;
	}
	
	/**
	 * Method apply.
	 *
	 * @param renderer GraphicsRenderer
	 */
	public final void apply(GraphicsRenderer renderer)
	{
		Graphics2D graphics = renderer.getGraphics();

		if(stroke instanceof BasicStroke)
		{
			BasicStroke stroke2D = (BasicStroke) stroke;

			float lineWidth        = stroke2D.getLineWidth();
			float[] dash           = stroke2D.getDashArray();

			// Thin pens keep a constant on-screen width whatever the graphics transform.
			if(!thick)
			{
				if(dash != null)
				{
					AffineTransform transform = graphics.getTransform();
					float flip = (float) Math.sqrt(Math.abs(transform.getDeterminant()));
					if(flip < 0.0001f)
					{
						flip = 0.0001f;
					}
					
					// Scale is the square root of the determinant, floored at 0.0001 to avoid
					// dividing by zero; scale 2 gives width 0.5 and halves each dash.
					lineWidth = 1f/flip;
					
					for(int i = 0; i < dash.length; i++)
					{
						dash[i] *= lineWidth;
					}
				}

				// The renderer state's transform, if present, then scales the width by the square
				// root of its own determinant.
				if(renderer.getState().transform != null)
				{
					lineWidth*= (float) Math.sqrt(
						Math.abs(renderer.getState().transform.getDeterminant()));
				}
			}
			
			// The miter limit comes from the renderer state, not from the pen.
			graphics.setStroke(new BasicStroke(
					lineWidth,
					stroke2D.getEndCap(),
					stroke2D.getLineJoin(),
					renderer.getState().miterLimit,
					dash,
					stroke2D.getDashPhase()));
		}
		else
		{
			graphics.setStroke(stroke);
		}
		
		if(fill != null)
		{
			fill.apply(renderer);
			return;
		}
		
		// A null paint leaves the current graphics paint unchanged; a Color goes through
		// resolveColor first.
		if(this.paint != null)
		{
			if(paint instanceof Color)
			{
				graphics.setPaint(renderer.resolveColor((Color) paint));
			}
			else
			{
				 graphics.setPaint(paint);
			}
		}
	}

	public final Paint getPaint()
	{
		return paint;
	}

	/**
	 * The copy shares the stroke, paint and fill, which no pen changes after construction.
	 */
	public final Object copy()
	{
		Pen copy = new Pen(stroke, transparent);
		copy.thick = thick;
		copy.fill = fill;
		copy.paint = paint;
		return copy;
	}

}
