/*
 * Builds a page renderer for a LayerSource. createRenderer turns an ImageHeader's positioning mode
 * into a page rectangle in source units, widens it by a margin derived from the box's source size,
 * and sizes a ShapeAnchor from the result. It then renders the source's first item into a
 * ChartView whose transform maps that rectangle onto the anchor. The session behind the render
 * stays open after the call; its handle is kept in lastRender and released only when the
 * rasterizer is disposed.
 */
package app.gif.export.handlers;

import flags.FlagSet;
import lib.common.geometry.BaseImage;
import lib.common.geometry.FloatRectangle;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotSupportedException;
import app.session.Session;
import app.session.SessionFactory;
import app.chart.model.ShapeAnchor;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.geometry.core.Units;
import lib.common.internal.registry.ChartView;
import lib.common.internal.registry.ImageCodecRegistry;
import app.watermark.WatermarkPainter;
import codec.model.Box;
import codec.model.ImageHeader;
import codec.model.Keys;
import app.layers.LayerSource;

/**
 * Rasterizes a page using {@link CmxRasterizationOptions}.
 */
public class PageRasterizer extends WatermarkPainter {

	/**
	 * Handle of the session opened by the latest createRenderer call; each call replaces it, and
	 * it is null until the first call.
	 */
	private Disposable lastRender;

	/**
	 * Source whose size and first item define the page; createRenderer also casts it to BaseImage
	 * to seed the session.
	 */
	private final LayerSource context;

	/**
	 * Initializes a new instance of the {@link PageRasterizer} class.
	 *
	 * @param context The context.
	 */
	public PageRasterizer(LayerSource context) {
		super();
		this.context = context;
	}

	/**
	 * Disposes the resources of the last render.
	 */
	@Override
	protected final void onDispose() {
		// Null when createRenderer was never called, so there is nothing to release.
		if (lastRender != null) {
			lastRender.dispose();
		}

		super.onDispose();
	}

	@Override
	public ShapeAnchor createRenderer(Box box) {
		// Any box that is not an ImageHeader is rejected; the cast result supplies positioning
		// mode, settings and background.
		ImageHeader options = TypeUtil.tryCast(box, ImageHeader.class);
		if (options == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll("options class =", ObjectChecks.classOf(box).name(), " is not CmxRasterizationOptions"));
		}

		FloatRectangle pageRectangle = new FloatRectangle();
		float pageWidth;
		float pageHeight;
		switch (options.getResolution()) {
			case 0:
				pageWidth = context.getWidth();
				pageHeight = context.getHeight();

				pageRectangle = new FloatRectangle();

				pageRectangle.setX(-pageWidth / 2);
				pageRectangle.setY(-pageHeight / 2);
				pageRectangle.setWidth(pageWidth);
				pageRectangle.setHeight(pageHeight);

				break;
			// Same centred rectangle as mode 0, but the page size used as divisor comes from the
			// box's page size divided by 96, so a box page width of 192 gives pageWidth 2.
			case 1:
				pageWidth = context.getWidth();
				pageHeight = context.getHeight();

				pageRectangle = new FloatRectangle();
				pageRectangle.setX(-pageWidth / 2);
				pageRectangle.setY(-pageHeight / 2);
				pageRectangle.setWidth(pageWidth);
				pageRectangle.setHeight(pageHeight);

				pageWidth = box.getPageWidth() / 96.0f;
				pageHeight = box.getPageHeight() / 96.0f;

				break;
			case 2:
				// The first item's bounds are copied into pageRectangle, and its X, Y, width and height
				// are read back right after.
				context.getFirstItem().getConfig().copyTo(pageRectangle);

				// Normalizes a rectangle with negative extent by taking the smaller edge and the
				// absolute size, so X 10 with width -4 becomes X 6 with width 4.
				pageRectangle = new FloatRectangle(Maths.minFloat(pageRectangle.getX(), pageRectangle.getMaxX()), Maths.minFloat(pageRectangle.getY(), pageRectangle.getMaxY()), Maths.absFloat(pageRectangle.getWidth()), Maths.absFloat(pageRectangle.getHeight()));

				pageWidth = pageRectangle.getWidth();
				pageHeight = pageRectangle.getHeight();

				{
					final float PageIntersection = 0.010416667f;

					// Moves the left edge right by the constant and trims it from width and
					// height; the top edge stays.
					pageRectangle = new FloatRectangle(pageRectangle.getLeft() + PageIntersection, pageRectangle.getTop(), pageRectangle.getWidth() - PageIntersection, pageRectangle.getHeight() - PageIntersection);
				}

				break;
			default:
				throw new NotSupportedException(SystemStrings.formatString("Specified positioning type is not supported: {0}", FlagSet.toFlagString(Keys.class, options.getResolution())));
		}

		float sourceResolution = 96;

		{
			// Margin per side in rectangle units: source size over 96, scaled by rectangle size
			// over page size. In mode 0 with width 200 and source width 96 this gives
			// 96/96*200/200 = 1, so X goes from -100 to -101 and width to 202.
			float pageIntersection = box.getSourceWidth() / sourceResolution * pageRectangle.getWidth() / pageWidth;
			float pageVerticalIntersection = box.getSourceHeight() / sourceResolution * pageRectangle.getHeight() / pageHeight;

			FloatRectangle expandedRectangle = new FloatRectangle();
			expandedRectangle.setX(pageRectangle.getLeft() - pageIntersection);
			expandedRectangle.setY(pageRectangle.getTop() - pageVerticalIntersection);
			expandedRectangle.setWidth(pageRectangle.getWidth() + (pageIntersection * 2));
			expandedRectangle.setHeight(pageRectangle.getHeight() + (pageVerticalIntersection * 2));
			pageRectangle = expandedRectangle;

			// The page size grows by both margins before conversion, so the anchor keeps the same
			// proportion to the expanded rectangle.
			pageWidth = (float)Units.pixelsAtDpi(pageWidth + (pageIntersection * 2), 1.0);
			pageHeight = (float)Units.pixelsAtDpi(pageHeight + (pageVerticalIntersection * 2), 1.0);
		}

		ShapeAnchor chartSope = new ShapeAnchor(pageWidth, pageHeight);

		// The source Y axis points up, so the transform flips it to put the origin at the top.
		float xRatio = chartSope.getWidth() / pageRectangle.getWidth();
		float yRatio = chartSope.getHeight() / pageRectangle.getHeight();

		// Moves the expanded rectangle's left edge and its top-plus-height edge to the origin,
		// then scales by anchor size over rectangle size with Y negated.
		Matrix2 matrix = new Matrix2();
		matrix.translate(-pageRectangle.getLeft(), -pageRectangle.getTop() - pageRectangle.getHeight(), 1);
		matrix.scale(xRatio, -yRatio, 1);

		Session session = SessionFactory.create(((BaseImage) context).getCurrentContext());

		ChartView chartView = new ChartView(options.getSettings(), session);
		chartView.setTransform(matrix);

		// Fill brush and bounds are set only when page settings are not empty; otherwise the view
		// gets no background brush.
		if (!options.getPageSettings().isEmpty()) {
			int fillColor = options.getBackgroundColor().toArgb();

			DrawColor currentFillColor = new DrawColor(fillColor);

			chartView.setBrush(new SolidBrush(currentFillColor));

			chartView.setBounds(pageRectangle);
		}

		// The first item is rendered into the view before build, and the root is read only after
		// build.
		ImageCodecRegistry.rendererFor(context.getFirstItem()).render(chartView);
		chartView.build();

		chartSope.setRoot(chartView.getRoot());

		// Keeps the session handle so onDispose can release it once the anchor has been used.
		lastRender = session.takeHandle();

		return chartSope;
	}
}
