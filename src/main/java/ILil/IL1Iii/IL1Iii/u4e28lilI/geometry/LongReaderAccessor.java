package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

import app.buffer.view.LongReader;
import app.io.streams.AsyncStream;
import flags.ItemList;

/**
 * The registered position readers; each new instance replaces the shared static reader on
 * AbstractStreamWriter with one that calls every reader of this list in order.
 */
final class LongReaderAccessor extends ItemList<LongReader>
{
	LongReaderAccessor()
	{
		AbstractStreamWriter.longReader = new LongReader()
		{
			@Override
			public final void readLongs(long[] values, AsyncStream stream)
			{
				for (LongReader child : LongReaderAccessor.this.items)
				{
					child.readLongs(values, stream);
				}
			}
		};
	}
}
