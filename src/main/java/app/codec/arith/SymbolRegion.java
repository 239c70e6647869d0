/*
 * Holds a decoded symbol region: its size, the shapes inherited from ImageNode, and a list of
 * Window placements that each name a shape by symbol index. load clears the region and fills it
 * through an ArithmeticRegionDecoder. render and renderSelective compose the shapes of all
 * placements into one gray bitmap, positioned relative to a requested area and scaled.
 */
package app.codec.arith;

import app.collections.primitive.IntList;
import app.dex.io.BinaryReader;
import app.exceptions.ArgumentRangeException;
import app.exceptions.SystemException;
import app.image.gray.GrayBitmap;
import app.image.gray.IntRect;
import app.mapping.GenericList;

public class SymbolRegion extends ImageNode
{
	public GenericList<Window> getSymbols()
	{
		return symbols;
	}

	public GrayBitmap render(IntRect region, int scale, int stride, int dx)
	{
		if (width == 0 || height == 0)
			throw new SystemException("Image can not create bitmap");
		// The region origin is multiplied by scale before placements are shifted by it, and dx is
		// added to every vertical offset.
		int x0 = region.getLeft() * scale;
		int y0 = region.getTop() * scale;
		int w = region.getWidth();
		int h = region.getHeight();
		GrayBitmap bmp = new GrayBitmap();
		// row padding: width rounded up to the stride alignment, minus the width
		bmp.allocate(h, w, (~(stride - 1) & (w + stride - 1)) - w);
		// With w 10 and stride 8 the padding is (17 & ~7) - 10 = 6. Gray levels are scale squared
		// plus one, e.g. 5 for scale 2.
		bmp.setGrayLevels(scale * scale + 1);
		for (int i = 0; i < symbols.size(); i++)
		{
			Window item = getSymbol(i);
			ScanCursor inner = getChild(item.getSymbolIndex());
			// Placements whose shape has no bitmap are skipped.
			if (inner.getChild() == null)
				continue;
			bmp.addScaled(inner.getChild(), item.getBottom() - x0, item.getTop() - y0 + dx, scale);
		}
		return bmp;
	}
	public GrayBitmap renderSelective(IntRect region, int scale, int stride, int dx, IntList selected)
	{
		if (selected == null)
		{
			return render(region, scale, stride, dx);
		}
		else
		{
			if (width == 0 || height == 0)
				throw new SystemException("Image can not create bitmap");
			int x0 = region.getLeft() * scale;
			int y0 = region.getTop() * scale;
			int w = region.getWidth();
			int h = region.getHeight();
			GrayBitmap bmp = new GrayBitmap();
			// row padding: width rounded up to the stride alignment, minus the width
			bmp.allocate(h, w, (~(stride - 1) & (w + stride - 1)) - w);
			bmp.setGrayLevels(scale * scale + 1);
			for (int i = 0; i < symbols.size(); i++)
			{
				Window item = getSymbol(i);
				ScanCursor inner = getChild(item.getSymbolIndex());
				if (inner.getChild() == null)
					continue;
				// Only placements for which addScaled returns true are recorded, by their position
				// in the symbol list.
				if (bmp.addScaled(inner.getChild(), item.getBottom() - x0, item.getTop() - y0 + dx, scale))
					selected.add(i);
			}
			return bmp;
		}
	}
	public void setHeight(int value)
	{
		if (this.height != value)
			height = value;
	}

	@Override
	public void clear()
	{
		setHeight(0);
		setWidth(0);
		symbols.clear();
		super.clear();
	}
	public int getHeight()
	{
		return height;
	}
	public int getWidth()
	{
		return width;
	}

	final int addSymbol(Window window)
	{
		// The symbol index must name an existing child, 0 to getCount() - 1. The placement's
		// position in the list is returned.
		if (window.getSymbolIndex() < 0 || window.getSymbolIndex() >= getCount())
			throw new ArgumentRangeException("Image bad shape");
		int ix = symbols.size();
		symbols.addItem(window);
		return ix;
	}
	/**
	 * The shape a symbol refers to by its symbol index, as getChild.
	 */
	public ScanCursor symbolAt(int index)
	{
		return getChild(index);
	}
	public Window getSymbol(int index)
	{
		return symbols.getItem(index);
	}
	public void setWidth(int value)
	{
		if (this.width != value)
			width = value;
	}

	@Override
	public void load(BinaryReader stream, ImageNode dict)
	{
		// Clearing first drops any earlier size and placements before the decoder refills them.
		clear();
		ArithmeticRegionDecoder decoder = new ArithmeticRegionDecoder();
		decoder.init(stream, dict);
		decoder.decodeBody(this);
	}
	private final GenericList<Window> symbols = new GenericList<Window>();
	private int height;
	private int width;
}
