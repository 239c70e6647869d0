/*
 * Keeps a table from integer keys to 16-bit values and mirrors it into a PDF stream of big-endian
 * byte pairs. Entries are read from an existing stream at construction, start empty, or give way
 * to an identity mapping in which each key returns itself. Every setValue outside loading
 * re-encodes all keys from 0 to maxKey and rewrites or creates the stream, and applyTo fills
 * entries from the font's CID decoder for a string.
 */
package lib.common.cidfont;

import app.number.value.PdfContextHolder;
import app.number.value.PdfString;
import app.stream.filter.FilteredStream;
import app.chart.items.PdfUtil;
import lib.common.encoding.CidFontDecoder;
import lib.common.encoding.GlyphCodeMapper;
import belvivia.core.impl.internal.filters.FilterChain;
import app.collections.OpenHashTable;
import app.files.stream.AsyncStream;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.files.stream.ByteArrayStream;
import app.factory.PdfFactory;
import font.opentype.table.ValueKey;
import font.opentype.table.IntValue;

public final class ShortLookupTable
{
	private CidType2Font source;
	private PdfContextHolder holder;
	/**
	 * The highest key stored; the encoded stream always holds maxKey + 1 byte pairs, so an empty
	 * table still encodes one zero entry.
	 */
	private int maxKey = 0;
	private OpenHashTable entries = new OpenHashTable();
	/**
	 * When set, valueAt returns the key itself and canApplyTo and applyTo do no lookups.
	 */
	private boolean identity = false;
	/**
	 * True while readEntries runs, so each setValue made during loading skips the rewrite in
	 * syncStream.
	 */
	private boolean loading = false;

	public ShortLookupTable(PdfContextHolder holder, CidType2Font f)
	{
		this.source = f;
		this.holder = holder;
		readEntries(holder);
	}

	public ShortLookupTable(CidType2Font f)
	{
		this.source = f;
	}

	/**
	 * Builds an identity table with no backing stream.
	 */
	public ShortLookupTable(CidType2Font f, byte b)
	{
		this.source = f;
		this.identity = true;
	}

	private void readEntries(PdfContextHolder holder)
	{
		loading = true;
		
		try
		{
			FilteredStream filteredStream = null;
			
			try
			{
				filteredStream = holder.getFilteredStream();
				AsyncStream stream = filteredStream.getDecodedData();
				BinaryReader reader = new BinaryReader(stream);
				
				try
				{
					int i = 0;
					
					// Each entry is a big-endian 16-bit value; a missing trailing byte reads as zero.
					while (stream.getPosition() < stream.getLength())
					{
						byte b = stream.getPosition() < stream.getLength() ? reader.readByte(): (byte)0;
						byte b2 = stream.getPosition() < stream.getLength() ? reader.readByte(): (byte)0;
						
						// Index i counts pairs, so bytes 0x01 0x2C at offset 4 set key 2 to 300.
						setValue(i++, ((b & 0xFF) << 8) + (b2 & 0xFF));
					}
				}
				finally
				{
					reader.dispose();
				}
			}
			finally
			{
				if (filteredStream != null)
					filteredStream.dispose();
			}
		}
		finally
		{
			// Reset in finally, so a failed read still leaves later updates syncing.
			loading = false;
		}
	}

	private byte[] encodeEntries()
	{
		byte[] bytes;
		ByteArrayStream memoryStream = new ByteArrayStream();
		
		try
		{
			BinaryWriter binaryWriter = new BinaryWriter(memoryStream);
			
			try
			{
				
				// Keys without a stored value encode as 0, with the high byte first, so 300
				// becomes 0x01 0x2C.
				for (int i = 0; i <= maxKey; i++)
				{
					int valueAt = valueAt(i);
					binaryWriter.writeByte((byte)(valueAt >> 8));
					binaryWriter.writeByte((byte)valueAt);
				}
				
				memoryStream.close();
				bytes = memoryStream.toArray();
			}
			finally
			{
				binaryWriter.dispose();
			}
		}
		finally
		{
			memoryStream.dispose();
		}
		
		return bytes;
	}

	// Writes the entries back to the backing stream, creating the stream on first use.
	private void syncStream()
	{
		if (!loading)
		{
			byte[] encodeEntries = encodeEntries();
			
			if (holder == null)
			{
				holder = PdfFactory.createStream(source, 0, encodeEntries);
				// The new stream is registered as an indirect object numbered by nextObjectNumber
				// of the font's source reference.
				PdfFactory.createIndirectRef(source, source.getSourceRef().nextObjectNumber(), 0, holder);
				return;
			}
			
			// An existing stream is encoded with filter 0 and its filtered stream is reinitialized
			// with the new bytes.
			byte[] encoded = PdfUtil.createFilter(0).encode(encodeEntries);
			holder.getFilteredStream().initialize(FilterChain.createFilter(0), holder, new ByteArrayStream(encoded));
		}
	}

	public final int valueAt(int n)
	{
		if (identity)
			return n;
		else if (entries.containsKey(n))
			return ((Integer)entries.get(n)).intValue();
		else
			return 0;
	}

	public final void setValue(int n, int n1)
	{
		int i = maxKey;
		
		// Raising maxKey from 2 to 5 adds zero entries for 3, 4 and 5 unless they are present; key
		// 5 is then set to n1.
		if (n > maxKey)
		{
			// Fill the gap up to the new key with zero entries.
			while (i + 1 <= n)
			{
				
				if (!entries.containsKey(++i))
					entries.add(i, 0);
			}
			
			maxKey = n;
		}
		
		entries.set(n, n1);
		syncStream();
	}

	public final boolean canApplyTo(PdfString s)
	{
		if (identity)
			return true;
		else
		{
			GlyphCodeMapper encoding = source.getEncoding();
			
			// Only CID decoders are checked, so any other encoding passes; gap-filled zero keys
			// count as present.
			if (encoding instanceof CidFontDecoder)
				for (int code : ((CidFontDecoder)encoding).getCodePoints(s))
				{
					
					if (!entries.containsKey(code))
						return false;
				}
			
			return true;
		}
	}

	public final void applyTo(PdfString s)
	{
		if (!identity)
		{
			GlyphCodeMapper encoding = source.getEncoding();
			
			
			if (encoding instanceof CidFontDecoder)
			{
				CidFontDecoder cidCodeConverter = (CidFontDecoder)encoding;
				int[] codePoints = cidCodeConverter.getCodePoints(s);
				ValueKey[] codes = cidCodeConverter.toCodes(s);
				
				for (int i = 0; i < codePoints.length; i++)
				{
					
					// Pairs are taken index by index; codes past the end of the array or without
					// an integer value are skipped.
					if ((i < codes.length) && ((codes[i] instanceof IntValue)))
						setValue(codePoints[i], ((IntValue)codes[i]).getValue());
				}
			}
			
			syncStream();
		}
	}

	public final PdfContextHolder getStream()
	{
		// Syncing first means a table without a stream gets one here, built from its current
		// entries.
		syncStream();
		return holder;
	}

	/**
	 * The glyph id mapped to a cid, as valueAt gives it.
	 */
	public final int getGid(int cid)
	{
		return valueAt(cid);
	}
}
