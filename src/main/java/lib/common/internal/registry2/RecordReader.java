/*
 * Reads consecutive records from the stream until fewer bytes remain than one header. Each header
 * selects a body parser. Accepted records are appended both to the cache's header list and to the
 * returned array, and any bytes a parser left unread are skipped.
 */
package lib.common.internal.registry2;

import app.core.internal.imaging.formats.common.registry2.ChunkHandler;
import app.mapping.GenericList;
import app.io.streams.AsyncStream;
import app.net.log.Log2;
import font.error.FontException;
import wmf.cache.RecordCache;
import app.layout.node.ExtHeader;
import app.layout.node.RecordBase;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

public class RecordReader {

	private final RecordCache parser;

	private final AsyncStream stream;


	public RecordReader(RecordCache parser, AsyncStream stream) {

		this.parser = parser;
		this.stream = stream;
	}


	public final RecordBase[] readRecords(int size) {

		RecordBase previous = null;

		// 12 bytes: the record header
		if (size < 12) {
			// Returns null rather than an empty array when not even one header fits.
			return null;
		}

		GenericList<RecordBase> records = new GenericList<RecordBase>();
		int count = 0;

		do {

			RecordBase header = new RecordBase(parser);

			long previousReading = 0;
			previousReading = stream.getPosition();

			RecordParser.parseRecord(header, stream);

			// The parser is chosen by the header id, which keeps its default when parseRecord did
			// not recognise it.
			RecordParser ctrlParser = ChunkHandler.getParser(header.getSid());
			RecordBase[] record = new RecordBase[] { header };
			boolean gotRecord = ctrlParser.readBody(record, stream);

			if ((gotRecord)) {

				// a record repeating the previous extension header's handler is not added again
				boolean skippable = ((previous instanceof ExtHeader && record[0] instanceof ExtHeader) && 
						((ExtHeader)previous).getHandler() == 
						((ExtHeader)record[0]).getHandler());

				if (!skippable) {
					parser.getHeaders().add(record[0]);
					records.add(record[0]);
					previous = record[0];
				}
			}
			// Covers the header and the body, measured from the record's start position.
			int currentReading = (int) (stream.getPosition() - previousReading);

			// For example, a declared size of 40 with 32 bytes consumed gives dif 8. The stream
			// seeks 8 bytes forward from its current position, and the gap is logged because it
			// exceeds 4.
			int dif = record[0].getSize() - currentReading;

			if (dif > 0) {
				stream.seek(dif, 1);

				Log2.logIf(dif > 4, 
						SystemStrings.formatString(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
								" Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"), 
								dif, record[0].getSid(), stream.getPosition(), count));
			} else if (dif < 0) {
				throw new FontException("Readed more bytes than the record size.");
			}
			count++;

			// Remaining size drops by the declared record size, whether or not the record was
			// kept.
			size -= record[0].getSize();
		} while (size >= 12);
		return records.toArray(new RecordBase[] {});
	}
}
