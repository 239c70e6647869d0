/*
 * Row-wise delta coding of 16-bit samples in front of a zlib stage: encode replaces each row with
 * differences and then passes the bytes to an EndianReverser wrapping a ZlibFilter, while decode
 * runs that chain first and rebuilds the samples by running sums.
 */
package color;

import app.arrays.dynamic.ByteConverter;
import codec.bytes.ByteCodec;
import lib.common.geometry.Size;

public class DeltaFilter extends BaseFilter
{




	private final BaseFilter inner;



	public DeltaFilter(byte[] existingData, Size input)
	{
		super(input.copy(), 16);
		ZlibFilter zlib = new ZlibFilter(existingData, input.copy(), 16);

		inner = new EndianReverser(zlib);


	}




	@Override
	public void encode(byte[] planarData)
	{
		if (planarData.length == 0)
			return;

		Size info = this.getImageInfo();
		final int height = info .getHeight();
		final int width = info .getWidth();

		int sourceOp = 0;
		for (int row = 0; row < height; row++)
		{
			int nextS = sourceOp + (width << 1);

			int[] tarray = new int[width];
			for (int x = 0; x < width; x++)
			{
				tarray[x] = ByteConverter.readUnsignedShort(planarData, sourceOp + (x << 1));
			}

			// Walks right to left so tarray[x - 1] still holds the original sample, and the first
			// sample stays raw; mod 65536, the row [100, 103, 101] becomes [100, 3, 65534].
			for (int x = width - 1; x > 0; x--)
			{
				tarray[x] = (tarray[x] & 65535) - (tarray[x - 1] & 65535) & 65535;
				ByteCodec.encoder.writeUInt16(tarray[x], planarData, sourceOp + (x << 1));
			}

			sourceOp = nextS;
		}

		inner.encode(planarData);
	}

	@Override
	protected final boolean needsCopy(){return true;}

	@Override
	public void decode(byte[] encodedData)
	{
		if (encodedData.length == 0)
			return;

		// The inner chain restores the deltas in place before the running sums read them.
		inner.decode(encodedData);

		Size info = getImageInfo();
		final int height = info.getHeight();
		final int width = info.getWidth();

		int sourceOp = 0;
		for (int row = 0; row < height; row++)
		{
			int nextS = sourceOp + (width << 1);

			int[] tarray = new int[width];
			tarray[0] = ByteConverter.readUnsignedShort(encodedData, sourceOp + 0);

			// Left to right, adding the neighbour that was already restored: [100, 3, 65534] gives
			// 100, then 103, then (65534 + 103) & 65535 = 101.
			for (int x = 1; x < width; x++)
			{
				tarray[x] = ByteConverter.readUnsignedShort(encodedData, sourceOp + (x << 1));
				tarray[x] = (tarray[x] & 65535) + (tarray[x - 1] & 65535) & 65535;
				ByteCodec.encoder.writeUInt16(tarray[x], encodedData, sourceOp + (x << 1));
			}

			sourceOp = nextS;
		}
	}


	@Override
	public byte[] getData()
	{
		return inner .getData();
	}



}
