/*
 * Holds a colour overlay effect read from a descriptor object and paints it onto a pixel buffer.
 * The constructor keeps the descriptor and fills the fields from its children by key, and refresh
 * writes the fields back into those same children. createProcessor keeps each covered pixel's
 * alpha, swaps in the overlay colour, and blends the result back with the blend mode and opacity.
 * It then returns the pixels cropped to the covered rectangle, and throws when the passed effect
 * properties have no slot-5 entry.
 */
package app.layers.effects;

import lib.imaging.formats.psd.header.PdfDocumentContext;

import app.arrays.dynamic.SystemStrings;
import app.codec.tuple.Pair;
import app.codec.tuple.RasterOps;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.errors.BaseError;
import app.tags.BooleanTag;
import app.tags.DoubleTag;
import app.tags.EnumTag;
import app.tags.KeyedDoubleTag;
import app.tags.ObjectTag;
import lib.common.geometry.Color2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.resources.LayerEffects;
import psd.effect.descriptor.DescriptorUtil;

public class ColorOverlayEffect2
implements GradientSource {

	private boolean enabled = true;
	/**
	 * Holds 0..255 in a signed byte, so readers mask it with 0xff; 100% reads as 255 and 50% as
	 * 128.
	 */
	private byte opacity;
	/**
	 * Numeric blend-mode code, converted to and from the descriptor's enum by DescriptorUtil.
	 */
	private long mode;
	private boolean showInDialog;
	private boolean presentFlag;
	private Color2 colorSource = new Color2();
	private ObjectTag container;

	/**
	 * Each key's position is the case number refresh switches on, so reordering this list changes
	 * which field each child receives.
	 */
	public static final StringIndex KEYS = new StringIndex
		(
		 "enab",
		 "present",
		 "showInDialog",
		 "Md  ",
		 "Clr ",
		 "Opct"
		);

	/**
	 * Unknown keys are ignored, and a repeated key leaves its last value. Each tag is cast to the
	 * type its key expects, so a tag of another type throws ClassCastException.
	 */
	private static void readProperties(KeyedElement e, ColorOverlayEffect2 effect) {
		var tags = ((ObjectTag)e).getChildren();

		for(int i = 0; i < tags.length; i++) {
			var tag = tags[i];
			var classNameStr = tag.getClassIdentifier().asString();
			if(SystemStrings.equalsString(classNameStr, "present")) {
				effect.presentFlag = ((BooleanTag) tag).getValue();
			}
			if(SystemStrings.equalsString(classNameStr, "showInDialog")) {
				effect.showInDialog = ((BooleanTag) tag).getValue();
			}

			if(SystemStrings.equalsString(classNameStr, "Md  ")) {
				effect.mode = DescriptorUtil.blendModeToCode((EnumTag) tag);
			} else if(SystemStrings.equalsString(classNameStr, "Clr ")) {
				effect.applyTo(DescriptorUtil.readColor((ObjectTag)tag));
			} else if(SystemStrings.equalsString(classNameStr, "Opct")) {
				// opacity is stored as a percentage, kept as 0..255
				effect.opacity = TypeUtil.toByte(((KeyedDoubleTag) tag).getValue() * 2.55 + 0.5);
			} else if(SystemStrings.equalsString(classNameStr, "enab")) {
				effect.enabled = ((BooleanTag) tag).getValue();
			}
		}
	}

	/**
	 * The descriptor is kept for refresh and must be an ObjectTag.
	 */
	public ColorOverlayEffect2(KeyedElement e) {
		container = (ObjectTag) e;
		readProperties(e, this);
	}

	public final void applyTo(Color2 color) {
		color.copyTo(colorSource);
	}

	@Override
	public final int getStopCount() {
		return 5;
	}

	@Override
	public final Pair<int[], IntRectangle> createProcessor(int[] pixels, LayerEffects properties, IntRectangle bounds, Point2 start, Point2 step, PdfDocumentContext group) {
		// A disabled effect returns the input buffer and bounds untouched.
		if(!enabled) {
			return new Pair<>(pixels, bounds);
		}

		// Slot 5 of the properties arrays receives the group size, mode and opacity of the stored
		// entry.
		var additionalInfo = properties.findAdditionalInfo(5);
		if(additionalInfo != null) {
			var effect = (ColorOverlayEffect2) additionalInfo;
			int area = group.getWidth() * group.getHeight();
			int width = group.getWidth();
			int height = group.getHeight();
			var sizes = properties.getSizes();
			var widths = properties.getWidths();
			sizes[5] = width;
			widths[5] = height;
			// Positions and heights get the stored value plus the dimension again, so a 100x40
			// group gives 200 and 80.
			properties.getPositions()[5] = sizes[5] + width;
			properties.getHeights()[5] = widths[5] + height;
			properties.getLongs()[5] = effect.mode;
			properties.getBytes()[5] = effect.opacity;

			int source = colorSource.getArgb();
			// Sized to the whole group; the overlay rectangle lies inside the group, so its
			// row-major indices fit.
			int[] overlay = new int[area];
			var overlayRectangle = IntRectangle.intersection
				(
				 bounds,
				 new IntRectangle
				 ( group.getLeft(),
				 group.getTop(),
				 group.getWidth(),
				 group.getHeight()
				 )
				);
			// When the buffer and the group don't overlap, the pixels come back unchanged.
			if(overlayRectangle.isEmpty()) {
				return new Pair<>(pixels, bounds);
			}

			int right = overlayRectangle.getMaxX();
			int top = overlayRectangle.getY();
			int bottom = overlayRectangle.getMaxY();
			for(int x = overlayRectangle.getX(); x < right; ++x) {
				for(int y = top; y < bottom; ++y) {
					// i indexes the input buffer by its own origin and row width; for bounds at
					// (10,10) 50 wide, pixel (12,11) gives 2 + 1*50 = 52. i2 indexes the overlay
					// by the overlay rectangle's origin and width.
					int i = x - bounds.getX();
					int q = y - bounds.getY();
					i += q * bounds.getWidth();

					var i2 =
					( x - overlayRectangle.getX()) +
					( y - top ) * overlayRectangle.getWidth();

					// keep the source alpha, replace the colour channels
					overlay[i2] =
					(((pixels[i] >>> 24) & 255) << 24 ) |
					((( source >> 16) & 255) << 16 ) |
					((( source >> 8) & 255) << 8) |
					(source & 255);
				}
			}

			// Blends using this instance's mode and opacity.
			RasterOps.blendPixels
				(
				 pixels,
				 bounds,
				 overlay,
				 overlayRectangle,
				 mode,
				 opacity
				);
			// The returned buffer covers only the overlay rectangle, which becomes the new bounds.
			var cropped = RasterOps.cropPixels
				(
				 pixels,
				 bounds,
				 overlayRectangle
				);
			return new Pair<>
					(
					 cropped,
					 overlayRectangle
					);
		}
		throw new BaseError("ColorOverlay effect resource is not already implemented");
	}

	@Override
	public final void refresh() {
		// Children whose key is not in KEYS match no case and stay unchanged.
		for (var child : container.getChildren()) {
			switch(KEYS.indexOf(child.getClassIdentifier().asString())) {
			case 0:
				((BooleanTag) child).setValue(enabled);
				break;
			case 1:
				((BooleanTag) child).setValue(presentFlag);
				break;
			case 2:
				((BooleanTag) child).setValue(showInDialog);
				break;
			case 3:
				var modeTag = (EnumTag) child;
				modeTag.setEnumName
					(new ClassIdentifier( DescriptorUtil.blendModeFromCode( mode )));
				break;
			case 4:
				var colorTag = (ObjectTag) child;
				// The colour object's first three children are taken as red, green and blue and
				// receive 0..255 values.
				var v0 = ((DoubleTag)colorTag.getChildren()[0]);
				v0.setValue(colorSource.getRed() & 0xff);
				var v1 = ((DoubleTag)colorTag.getChildren()[1]);
				v1.setValue(colorSource.getGreen() & 0xff);
				var v2 = ((DoubleTag)colorTag.getChildren()[2]);
				v2.setValue(colorSource.getBlue() & 0xff);
				break;
			case 5:
				var opacityTag = (KeyedDoubleTag) child;
				// Converts back to a percentage, so 255 writes 100 and 128 about 50.2; a read
				// followed by refresh can shift the stored percentage slightly.
				opacityTag.setValue((((int)opacity) & 0xff) / 255d * 100d);
				break;
			}
		}
	}
}
