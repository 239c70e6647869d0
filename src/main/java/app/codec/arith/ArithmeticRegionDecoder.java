/*
 * Decodes a symbol region from a bit stream with an adaptive binary arithmetic decoder, supplying
 * the integer, flag and pixel reads that the ScanDecoder base class calls through its overridden
 * hooks. init must run first: it stores the dictionary and creates symbolDecoder, which the
 * constructor leaves null. decodeBody then drives decodeOp until it returns 11. Integers come from
 * decodeInteger, which walks per-field context trees through ArithmeticHelper. Bitmap pixels come
 * from decodeContextBit over byte arrays indexed by a context built from neighbouring pixels.
 */
package app.codec.arith;

import codec.bytes.decode.BitPackingWriter;
import codec.bytes.decode.ValueHolder;
import app.dex.io.BinaryReader;
import app.exceptions.IndexOutOfRangeException;
import app.exceptions.SystemException;
import app.image.gray.GrayBitmap;
import encoding.charset.CodePage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

public class ArithmeticRegionDecoder extends ScanDecoder
{
	public ArithmeticRegionDecoder()
	{
		super(false);
		symbolDecoder = null;
		dictionary = null;
		byteContext = new ValueHolder<Byte>(Byte.valueOf((byte)0));
	}

	// Decodes an integer in [low, high], walking the context tree rooted at holder.
	private int decodeInteger(int low, int high, ValueHolder<Integer> holder)
	{
		int ctx = holder.getValue();
		if (ctx >= getLevel())
			throw new IndexOutOfRangeException("Image bad MutableValue<int>");
		ValueHolder<Integer> state = holder;
		int code = -1;
		int phase = 1;
		boolean flag = false;
		int offset = 0;
		int value = 0;
		// Each pass decodes one bit and moves to the child context it selects. Phase 1 reads the
		// sign, phase 2 the unary prefix and phase 3 the suffix, and the loop ends once the step
		// held in code reaches 1. E.g. bits 1 then 0 give a positive sign and magnitude 0,
		// returning 0. With low >= 0, the first bit is 1 without a read outside encoding mode,
		// since low already reaches value 0.
		while (code != 1)
		{
			ValueHolder<Integer>[] brr = new ValueHolder[] {state};
			boolean bit = ArithmeticHelper.decodeBitSwitch(low, high, brr, offset, ctx, value, this);
			state = brr[0];
			if (phase == 1)
			{
				int[] drr = new int[] {low};
				int[] frr = new int[] {high};
				int[] arr = new int[] {offset};
				boolean[] crr = new boolean[] {flag};
				int[] err = new int[] {value};
				phase = ArithmeticHelper.swapState(drr, frr, arr, bit, crr, err, this);
				low = drr[0];
				high = frr[0];
				offset = arr[0];
				flag = crr[0];
				value = err[0];
				Integer cur = state.getValue();
				ctx = cur.intValue();
			}
			else
			{
				boolean[] erg = new boolean[] {flag};
				int[] esf = new int[] {value};
				int[] tre = new int[] {code};
				int[] wef = new int[] {ctx};
				phase = ArithmeticHelper.nextState(state, phase, bit, erg, esf, tre, wef);
				flag = erg[0];
				value = esf[0];
				code = tre[0];
				ctx = wef[0];
			}
		}
		return flag ? -value - 1 : value;
	}
	@Override
	protected final void mergeNodes(GrayBitmap ctx, GrayBitmap dst, IntRectangle prev, IntRectangle curr, int cols)
	{
		// prev's width and height count down rows of ctx and dst, and curr's fields are reused as
		// row start offsets, so the loop ends after the row where prev's width is 0.
		while (prev.getWidth() >= 0)
		{
			Point2 loc = new Point2(curr.getMinX(), curr.getMinY());
			int rr = curr.getWidth();
			int ss = curr.getHeight();
			int ac = ctx.pixelAt(loc.getX() - 1) << 10;
			ac |= ctx.pixelAt(loc.getX()) << 9;
			ac |= ctx.pixelAt(loc.getX() + 1) << 8;
			ac |= ctx.pixelAt(loc.getY() - 1) << 7;
			ac |= dst.pixelAt(rr) << 6;
			ac |= dst.pixelAt(ss - 1) << 5;
			ac |= dst.pixelAt(ss) << 4;
			ac |= dst.pixelAt(ss + 1) << 3;
			ac |= dst.pixelAt(cols - 1) << 2;
			ac |= dst.pixelAt(cols) << 1;
			ac |= dst.pixelAt(cols + 1);
			int ahp;
			for (int ahk = 0; ahk < prev.getMinY(); ahk = ahp)
			{
				int tb = decodeContextBit(getInputBytes(), ac);
				int start = curr.getMinY();
				ahp = ahk + 1;
				ctx.setPixelAt(start + ahk, tb);
				IntRectangle winr = new IntRectangle(ac, tb, curr.getMinX(), curr.getWidth());
				int below = curr.getHeight();
				// After each pixel the context shifts left, and 0x636 keeps bits 10, 9, 5, 4, 2
				// and 1 (old bits 9, 8, 4, 3, 1 and 0). Bits 8, 7, 6, 3 and 0 are then refilled.
				ac = ((winr.getMinX() << 1) & 0x636) | ctx.pixelAt(winr.getWidth() + ahp + 1) << 8;
				ac |= dst.pixelAt(winr.getHeight() + ahp) << 6;
				ac |= dst.pixelAt(below + ahp + 1) << 3;
				ac |= dst.pixelAt(cols + ahp + 1);
				ac |= winr.getMinY() << 7;
			}
			curr.setX(curr.getMinY());
			prev.setWidth(prev.getWidth() - 1);
			curr.setY(ctx.rowStart(prev.getWidth()));
			curr.setWidth(curr.getHeight());
			curr.setHeight(cols);
			prev.setHeight(prev.getHeight() - 1);
			cols = dst.rowStart(prev.getHeight() - 1) + prev.getMinX();
		}
	}
	@Override
	protected final void initDecode(ImageNode dict)
	{
		int i0 = decodeInteger(0, 262142, getSizeContext());
		int i1 = decodeInteger(0, 262142, getSizeContext());
		// Both values must be 0 before the base class continues.
		if (i0 != 0 || i1 != 0)
			throw new SystemException("Image bad dict 2");
		super.initDecode(dict);
	}
	@Override
	protected final void encodeRun(GrayBitmap ctx, int x0, int y0, int ss)
	{
		int zd = decodeInteger(-262143, 262142, getHorizontalContext());
		int zm = decodeInteger(-262143, 262142, getVerticalContext());
		int xn = x0 + zd;
		int yn = y0 + zm;
		// x & 65535 equals x only for 0 through 65535, so negative or larger positions are
		// rejected; e.g. -1 & 65535 is 65535.
		if (xn != (xn & 65535) || yn != (yn & 65535))
			throw new SystemException("Image image decoder value");
		ctx.allocate(yn, xn, 4);
	}
	@Override
	protected final void initFromImage(SymbolRegion await)
	{
		setWidth(decodeInteger(0, 262142, getSizeContext()));
		setHeight(decodeInteger(0, 262142, getSizeContext()));
		if (getWidth() == 0 || getHeight() == 0)
			throw new SystemException("Image zero size");
		await.setWidth(getWidth());
		await.setHeight(getHeight());
		super.initFromImage(await);
	}
	@Override
	protected final void encodeBlock(GrayBitmap ctx, int len, int seed, int stride, int yp, int wp)
	{
		// Rows run from seed down to 0, so seed + 1 rows are decoded.
		int init = seed;
		while (init >= 0)
		{
			// The 10-bit context takes three pixels of the stride row (bits 9 to 7), five of the
			// yp row (bits 6 to 2) and the two pixels before the current one in the wp row (bits 1
			// and 0).
			int nd = ctx.pixelAt(stride - 1) << 9;
			nd |= ctx.pixelAt(stride) << 8;
			nd |= ctx.pixelAt(stride + 1) << 7;
			nd |= ctx.pixelAt(yp - 2) << 6;
			nd |= ctx.pixelAt(yp - 1) << 5;
			nd |= ctx.pixelAt(yp) << 4;
			nd |= ctx.pixelAt(yp + 1) << 3;
			nd |= ctx.pixelAt(yp + 2) << 2;
			nd |= ctx.pixelAt(wp - 2) << 1;
			nd |= ctx.pixelAt(wp - 1);
			int tf = 0;
			while (tf < len)
			{
				int rb = decodeContextBit(getGenericContexts(), nd);
				ctx.setPixelAt(wp + ++tf - 1, rb);
				// Shifting left and masking with 0x37a drops the old bit 9 and clears bits 7, 2
				// and 0. These are refilled with the next stride-row pixel, the next yp-row pixel
				// and the bit just decoded.
				nd = ((nd << 1) & 0x37a) | ctx.pixelAt(yp + tf + 2) << 2;
				nd |= ctx.pixelAt(stride + tf + 1) << 7;
				nd |= rb;
			}
			init--;
			// shift the three row starts up by one line
			int next = ctx.rowStart(init);
			int last = wp;
			wp = next;
			stride = yp;
			yp = last;
		}
	}
	public void decodeBody(SymbolRegion await)
	{
		int mark = 0;
		// decodeOp returns the next operation code, and 11 ends the body; a start must have been
		// decoded by then.
		do
		{
			mark = decodeOp(mark, await, null, null);
		} while (mark != 11);
		if (!isStarted())
			throw new SystemException("Image no start");
	}
	@Override
	protected final void updateCtx(Window val, int dm)
	{
		if (!isStarted())
			throw new SystemException("Image no start");
		int dx = decodeInteger(1, getWidth(), getWidthContext());
		int dy = decodeInteger(1, getHeight(), getHeightContext());
		// dx and dy start at 1, so left becomes 0-based and top is dy reduced by dm.
		val.setTop(dy - dm);
		val.setLeft(dx - 1);
	}
	public void init(BinaryReader shred, ImageNode symbols)
	{
		dictionary = symbols;
		// All pixel and integer reads go through this decoder, so init must precede decodeBody.
		symbolDecoder = new BitPackingWriter(shred.getBaseStream());
	}
	@Override
	protected final int codeCount(ValueHolder<Integer> arith)
	{
		return decodeInteger(-262143, 262142, arith);
	}
	@Override
	protected final int computeLimit()
	{
		// The result indexes getBitTree2, so the range stops at its last position.
		return decodeInteger(0, getBitTree2().size() - 1, getLimitContext());
	}
	@Override
	protected final void visitNode(ImageNode page)
	{
		int rs = decodeInteger(0, 262142, getDictionaryContext());
		ImageNode group = page.getParent();
		// A page without a parent adopts the supplied dictionary only when it declares a non-zero
		// count. A page that has or gains a dictionary must declare exactly that dictionary's
		// count.
		if (group == null && rs > 0)
		{
			group = dictionary;
			if (group == null)
				throw new SystemException("Image dictionary not provided");
			page.setParent(group);
		}
		if (group != null && rs != group.getCount())
			throw new SystemException("Image dictionary is invalid");
	}
	protected final int decodeContextBit(byte[] buf, int ctx)
	{
		// buf holds one adaptive state byte per context. The byte is copied into the shared
		// holder, updated by decodeBit and stored back, so ctx must index within buf.
		byteContext.setValue(buf[ctx]);
		int bit = symbolDecoder.decodeBit(byteContext);
		buf[ctx] = byteContext.getValue();
		return bit;
	}
	public void decodeFully(ImageNode meta)
	{
		int state = 0;
		do
		{
			state = decodeSimpleOp(state, meta, null);
		} while (state != 11);
		if (!isStarted())
			throw new SystemException("Image no start");
	}
	@Override
	protected final String describe()
	{
		int len = decodeInteger(0, 262142, readLength());
		byte[] tmp = new byte[len];
		for (int jk = 0; jk < len; jk++)
		{
			// Each byte is decoded as its own integer in 0..255 before the UTF-8 conversion.
			tmp[jk] = (byte)decodeInteger(0, 255, readByteValue());
		}
		return CodePage.getUTF8().decodeToString(tmp, 0, len);
	}
	@Override
	protected final void refine(GrayBitmap bmp, int size)
	{
		int num = decodeInteger(0, 262142, getColumnContext());
		int des = decodeInteger(0, 262142, getRowContext());
		if (num != (num & 65535) || des != (des & 65535))
			throw new SystemException("Image bad number");
		bmp.allocate(des, num, size);
	}
	@Override
	public boolean decodeFlag(boolean hint, ValueHolder<Byte> ctx)
	{
		// The hint is ignored; the bit always comes from the stream.
		int bit = symbolDecoder.decodeBit(ctx);
		return bit != 0;
	}
	@Override
	protected final int computeSlot()
	{
		return decodeInteger(0, 11, getSlotContext());
	}
	private ImageNode dictionary;
	/**
	 * Null until init runs.
	 */
	private BitPackingWriter symbolDecoder;
	/**
	 * Scratch holder reused by every decodeContextBit call.
	 */
	private ValueHolder<Byte> byteContext;
}
