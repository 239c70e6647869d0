package app.render.impl;

import app.render.core.errors.InvalidArgumentException;
import app.exceptions.NotImplementedException;
import app.render.core.geometry.HeaderBounds;
import app.render.core.io.RecordReader;
import app.bytecode.frames.RecordWriter;
import app.render.core.lang.Conversions;
import app.render.core.rasterization.Rasterizer;
import app.render.core.rasterizers.RasterizerFactory;
import app.dex.util.access.TypeUtil;
import app.render.model.Color;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ListWrapper;
import app.render.model.Matrix;
import app.render.model.Rectangle;
import app.render.model.StreamContainer;
import app.render.options.BaseRasterizationOptions;
import app.render.options.EmfRasterizationOptions;
import app.render.options.RasterizationOptions;
import app.render.records.HeaderRecord;
import app.render.records.MetafileRecord;
import app.render.records.TransformRecord;
import app.render.streams.DataStream;

/**
 * Represent metafile image backed by a header record and a record list.
 *
 */
public final class RasterPainter extends AbstractRasterPainter
{
	private HeaderRecord source;

	/**
	 * Set by cacheData or setPainter; never reset, so records are read at most once.
	 */
	private boolean drawn = false;

	@Override
	public boolean isCached()
	{
		return drawn;
	}

	@Override
	public long getDataSize()
	{
		// Fixed value regardless of content.
		return 4096;
	}

	/**
	 * Return source header record.
	 *
	 * @return Source header record.
	 */
	public HeaderRecord getSource()
	{
		return source;
	}

	public void setSource(HeaderRecord value)
	{
		source = value;
	}

	@Override
	public void resizeInternal(int newWidth, int newHeight, int method)
	{
		// Old size is read before cropping, so the ratios compare old to new size.
		int w = getWidth(), h = getHeight();
		Rectangle newBounds = new Rectangle(0, 0, newWidth, newHeight);

		ensureNotDisposed();

		HeaderBounds.crop(source.getHeader(), newBounds, false);

		// Loads the records before the list is inspected.
		cacheData();

		ListWrapper list = super.getPainter();
		int c = list.size();

		// With zero or one record, nothing is inserted.
		if (c > 1)
		{
			// Scale the drawing by inserting a transform record at the start and after each type 35 record
			double ratioX = (double) newWidth / (double) w;
			// Example: w=100, newWidth=200, old x=10 gives ratioX=2.0 and offX=10-20=-10.
			double ratioY = (double) newHeight / (double) h;
			Rectangle oldRect = source.getHeader().getBounds();
			int offX = oldRect.getX() - TypeUtil.roundToInt(oldRect.getX() * ratioX);
			int offY = oldRect.getY() - TypeUtil.roundToInt(oldRect.getY() * ratioY);
			TransformRecord mNew = new TransformRecord();

			mNew.setType(36);
			mNew.setMode(2);
			mNew.setTransform(new Matrix((float) ratioX, 0.0f, 0.0f, (float)ratioY, offX, offY));

			// c is taken before insertions. Every insertion reuses the same record object, and its
			// type is 36, so it never triggers another insertion.
			for (int i = 0; i < c; i++)
			{
				if (((MetafileRecord)list.get(i)).getType() == 35)
				{
					list.insert(i + 1, mNew);
				}
			}

			// Inserted after the first record, once the scan is done.
			list.insert(1, mNew);
		}
	}

	@Override
	public int getFrameCount()
	{
		// Always throws.
		throw new NotImplementedException();
	}

	@Override
	public AbstractImageOptions createOptions(Object[] args)
	{
		// Only exactly three arguments (color, width, height) build EMF options; any other count
		// or a failed conversion falls back to the base implementation.
		if (args.length != 3)
		{
			return super.createOptions(args);
		}

		Color backgroundColor = new Color();

		try
		{
			// Copied into a fresh Color instead of keeping args[0].
			TypeUtil.castTo(args[0], Color.class).copyTo(backgroundColor);
		}
		catch (RuntimeException e)
		{
			return super.createOptions(args);
		}

		int width, height;

		try
		{
			width = Conversions.toInt(args[1]);
		}
		catch (RuntimeException e)
		{
			return super.createOptions(args);
		}

		try
		{
			height = Conversions.toInt(args[2]);
		}
		catch (RuntimeException e)
		{
			return super.createOptions(args);
		}

		RasterizationOptions result = new EmfRasterizationOptions();

		result.setBackgroundColor(backgroundColor);
		result.setPageWidth(width);
		result.setPageHeight(height);

		return result;
	}

	@Override
	protected void saveData(DataStream data)
	{
		// Disposed even if writing throws.
		StreamContainer source = new StreamContainer(data);

		try
		{
			new RecordWriter(source).writeRecords(this);
		}
		finally
		{
			source.dispose();
		}
	}

	@Override
	public DefaultPainter getPainter()
	{
		return super.getPainter();
	}

	@Override
	public int getHeight()
	{
		// The field is read once, so the null check and the use see the same value.
		HeaderRecord src = source;

		if (src == null || src.getHeader() == null)
		{
			// Integer.MIN_VALUE marks a missing header.
			return Integer.MIN_VALUE;
		}

		return TypeUtil.toInt(HeaderBounds.toPixelRect(src.getHeader()).getHeight());
	}

	@Override
	public int getWidth()
	{
		HeaderRecord src = source;

		if (src == null || src.getHeader() == null)
		{
			return Integer.MIN_VALUE;
		}

		return TypeUtil.toInt(HeaderBounds.toPixelRect(src.getHeader()).getWidth());
	}

	@Override
	public void cacheData()
	{
		ensureNotDisposed();

		if (!drawn)
		{
			new RecordReader(getDataStreamContainer()).readRecords(this);

			drawn = true;
		}
	}

	@Override
	public void setPainter(DefaultPainter value)
	{
		// A supplied painter counts as loaded, so cacheData will not read records from the data
		// stream.
		drawn = true;

		super.setPainter(value);
	}

	@Override
	public Rasterizer createRasterizer(BaseRasterizationOptions parent)
	{
		// Any options other than EmfRasterizationOptions are rejected.
		EmfRasterizationOptions options = TypeUtil.asType(parent, EmfRasterizationOptions.class);

		if (options == null)
		{
			throw new InvalidArgumentException("Options is not EmfRasterizationOptions");
		}

		return RasterizerFactory.create(this, getDataStreamContainer(), 0, options);
	}
}
