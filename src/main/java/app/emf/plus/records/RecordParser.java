package app.emf.plus.records;

import app.dex.io.BinaryReader;
import lib.common.internal.registry2.RecordReader;
import app.io.streams.ByteBuffer2;
import app.layout.node.RecordBase;
import wmf.cache.RecordCache;
import app.imaging.core.internal.formats.common.comment.ArgumentNullException;

import java.util.Arrays;
import java.util.List;

/**
 * Converts a Comment record to a list of EMF+ records
 */
public class RecordParser {

	/**
	 * Returns null, not an empty list, when the data lacks the signature, so callers must check
	 * for null.
	 */
	static public List<RecordBase> parse(final ArgumentNullException r) {
		// if the initial 4-byte integer is 726027589, then the rest of the record 
		// has the format of EMF+ records.
		
		final ByteBuffer2 buffer= new ByteBuffer2(r.getData());
		final BinaryReader reader= new BinaryReader(buffer);
		final int SIGNATURE_EMFPLUS= 726027589;
		final int n= reader.readInt32();
		if (n == SIGNATURE_EMFPLUS) {
			final RecordCache cache= new RecordCache();
			// The reader continues in the same buffer, just past the 4-byte signature, over the rest
			// of the data, and collects the records into the cache.
			RecordReader d= new RecordReader(cache, buffer);
			d.readRecords(r.getDataSize() - 4);
			
			return Arrays.asList(cache.getHeaders().toArray(new RecordBase[0]));
		}
		
		return null;
	}
}
