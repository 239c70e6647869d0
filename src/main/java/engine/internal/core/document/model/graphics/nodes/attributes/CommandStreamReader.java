/*
 * Turns a content stream into command objects in batches of at most 10000, keeping only the
 * current batch in `commands` and walking it with `cursor`. The constructor parses the first batch
 * from the caller's stream. If bytes remain, it copies the whole stream into an in-memory buffer,
 * and next() parses each later batch from that buffer once the cached one runs out. streamPosition
 * and lastSpan locate the current batch's bytes, so flushChanges can rebuild the buffer as prefix,
 * rewritten commands and suffix. readCount counts commands returned since the last rewind. size()
 * drains the reader once to fix totalCount, and seekTo rewinds by reparsing from byte 0.
 */
package engine.internal.core.document.model.graphics.nodes.attributes;

import app.pdf.parse.ByteChannel;
import app.pdf.parse.ObjectReader;
import app.number.value.PdfCommentable;
import app.number.value.PdfObject;
import pdf.page.content.StandardRegistry;
import app.pdf.core.model.content.stream.operators.CommandNames;
import pdf.page.operators.inlineimage.InlineImageDict;
import app.factory.PdfFactory;
import app.array.IndexOutOfRangeException;
import io.InvalidDataException;
import app.array.NotSupportedException;
import app.array.Producer;
import app.array.StringUtil;
import app.array.SystemArray;
import app.collections.GrowableList;
import app.collections.dictionary.ObjectList;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.collect.ObjectUtil;

import java.util.Iterator;
import java.util.Objects;

public class CommandStreamReader implements Iterable<ContentCommand>,
	Iterator<ContentCommand> {


	/**
	 * Holds only the current batch and is replaced on every parse.
	 */
	private ObjectList<ContentCommand> commands = new ObjectList<ContentCommand>();
	/**
	 * Byte offset just past the last parsed batch, where the next batch starts.
	 */
	private long streamPosition = 0;
	/**
	 * Byte length of the last parsed batch, so streamPosition - lastSpan is where it began.
	 */
	private long lastSpan = 0;
	private int cursor = 0;
	/**
	 * Counts commands returned across all batches since the last rewind; seekTo compares target
	 * indexes against it.
	 */
	private int readCount = 0;
	/**
	 * While true, totalCount is not yet known; the no-argument constructor clears it, so an empty
	 * reader reports size 0.
	 */
	private boolean indexing = true;
	private int totalCount = 0;
	/**
	 * Set when a parse pass consumed no bytes, which stops further batches even if buffered bytes
	 * remain.
	 */
	private boolean endReached = false;

	/**
	 * Holds a copy of the whole stream when one batch was not enough; otherwise null.
	 */
	private AsyncStream buffer = null;
	private boolean dirty = false;
	private StandardRegistry registry = new StandardRegistry();

	public CommandStreamReader()
	{
		indexing = false;
	}

	public CommandStreamReader(AsyncStream stream)
	{
		Objects.requireNonNull(stream, "stream");
		stream.setPosition(0);

		parseStream(stream);

		// A copy is kept only when the first batch stopped short of the end, so later batches and
		// rewinds read from byte 0 of the buffer.
		if (streamPosition < stream.getLength() && !endReached)
		{
			ensureBuffer();
			stream.setPosition(0);
			byte[] data = new byte[(int)stream.getLength()];
			stream.read(data, 0, data.length);
			buffer.write(data, 0, data.length);
		}
		else
		{
			// Everything fit in one batch, so the buffer created by parseStream is released.
			closeBuffer();
		}
		indexing = true;
	}

	private void parseStream(AsyncStream stream)
	{

		ensureBuffer();

		GrowableList operandBuffer = new GrowableList();
		commands = new ObjectList<ContentCommand>();
		cursor = 0;

		long start = streamPosition;
		stream.setPosition(start);

		ObjectReader reader = null;

		try
		{
			reader = PdfFactory.openDocumentReadOnly(stream);

			long end = reader.getLength();

			// The 10000 cap bounds the size of a batch; any remaining bytes are parsed
			// in the next batch.
			while (start < end && commands.size() < 10000)
			{
				// Tokens before an operator word collect as operands; PdfCommentable objects are
				// dropped and never bound.
				PdfObject pdfObject = reader.findToken(null);
				while (pdfObject != null)
				{
					if (pdfObject instanceof PdfCommentable)
					{
					}
					else
					{
						operandBuffer.add(pdfObject);
					}

					pdfObject = reader.findToken(null);
				}

				String word = reader.readWord();

				if (isKnownCommand(word, registry))
				{
					ContentCommand command = CommandStreamReader.createCommand(word, registry);

					// The command takes the collected operands; the list is cleared after the
					// command is added.
					command.bindTable(operandBuffer);
					commands.add3(command);

					// Special Case: Inline Image
					if (word.equals(CommandNames.BEGIN_INLINE_IMAGE_DATA))
					{
						// the image data starts right after this command
						InlineImageDict iidict = (InlineImageDict)command;

						ChunkHandler.skipLineBreak(reader);

						byte[] iidata;

						// without a filter and with 1 bit per component the data is read verbatim
						if (iidict.getFilter() != null || iidict.getBitsPerComponent() != 1)
						{
							GrowableList buffer = new GrowableList();

							while (true)
							{
								// inline image data ends with an end marker

								// check if the next token is the end marker
								String endStreamOperator = reader.readString(2);
								if (endStreamOperator.equals(CommandNames.END_INLINE_IMAGE) && ChunkHandler.isEndOfInlineImage(reader))
								{
									reader.seek(2, 1);
									break;
								}

								// read all content bytes (the actual image data)
								buffer.add(reader.readByte());
								if (reader.isOpen())
								{
									break;
								}
							}

							iidata = (byte[])SystemArray.toArray(buffer.toArray(ObjectUtil.typeOf(byte.class)));
						}
						else
						{
							// the data size follows from the image dimensions
							long rowBytes = ((((long)iidict.getBitsPerComponent() * iidict.getWidth()) + 7) & ~7L) >> 3;
							// rowBytes rounds bits up to whole bytes: with 1 bit per component and
							// width 10, (10+7)&~7 = 16 bits, >>3 = 2 bytes, so height 5 gives
							// dataSize 10.
							long dataSize = rowBytes * iidict.getHeight();
							// Negative sizes from overflow, or a size beyond the remaining bytes,
							// reject the stream before any allocation.
							if (rowBytes < 0 || dataSize < 0 || dataSize > reader.getLength() - reader.getPosition())
							{
								throw new InvalidDataException("Corrupt content.");
							}
							int numberOfBytes = (int)dataSize;
							iidata = new byte[numberOfBytes];
							reader.readInto(iidata, 0, iidata.length);

							// skip forward to the end marker
							while (true)
							{
								String esword = reader.readString(2);
								if (esword.equals(CommandNames.END_INLINE_IMAGE))
								{
									reader.seek(2, 1);
									break;
								}

								reader.readByte();

								if (reader.isOpen())
								{
									break;
								}
							}
						}

						// The raw image bytes become the only operand of an end-image command
						// added right after the begin-data command.
						ContentCommand endStreamCommand = CommandStreamReader.createCommand(CommandNames.END_INLINE_IMAGE, registry);

						operandBuffer.clear();
						operandBuffer.add(iidata);

						endStreamCommand.bindTable(operandBuffer);
						commands.add3(endStreamCommand);
					}

					operandBuffer.clear();
				}
				else if (!word.equals("") && !reader.isOpen())
				{
					// two commands can follow each other without whitespace;
					// split the word into known commands
					String bufWord = "";

					// Greedy prefix match: each time the accumulated text is a known command, it
					// is emitted with the pending operands and accumulation restarts. Leftover
					// text that never matches throws.
					for (int ci = 0; ci < word.length(); ci++)
					{
						bufWord = bufWord + StringUtil.toText(bufWord, word.charAt(ci));

						if (CommandStreamReader.isKnownCommand(bufWord, registry))
						{
							ContentCommand command = CommandStreamReader.createCommand(bufWord, registry);

							command.bindTable(operandBuffer);
							commands.add3(command);

							operandBuffer.clear();
							bufWord = "";
						}
					}

					if (!bufWord.equals(""))
					{
						throw new InvalidDataException("Corrupt content.");
					}
				}

				long newStart = reader.getPosition();

				// No bytes consumed means parsing cannot advance, so endReached blocks further
				// batches.
				if (start == newStart && !reader.isOpen())
				{
					endReached = true;
					return;
				}
				else
				{
					start = newStart;
				}
			}
		}
		finally
		{
			// The finally block records the batch's length and end offset even on an early return
			// or exception.
			lastSpan = start - streamPosition;
			streamPosition = start;

			if (reader != null)
				reader.dispose();
		}

	}

	private void ensureBuffer()
	{
		if (buffer == null)
		{
			buffer = new ByteArrayStream();
		}
	}

	private void flushChanges()
	{
		if (dirty)
		{
			ensureBuffer();

			// The prefix is every byte before the current batch.
			byte[] head = new byte[(int)(((streamPosition - lastSpan)))];

			// the buffer is rebuilt as prefix, re-serialized commands, suffix

			ObjectList<ContentCommand> commands = this.commands;

			ByteArrayStream modstream = new ByteArrayStream();

			ByteChannel utilWriter = PdfFactory.createStreamFromBytes(modstream);

			for (int i = 0; i < commands.size(); i++)
			{
				commands.get(i).write(utilWriter);
			}

			byte[] body = modstream.toByteArray();

			byte[] suffixData = null;

			// The suffix is every byte after the current batch, if any.
			if (buffer.getLength() - streamPosition > 0)
			{
				suffixData = new byte[(int)(buffer.getLength() - streamPosition)];
			}

			buffer.read(head, 0, head.length);

			// Jumps over the old bytes of the current batch to reach the suffix.
			buffer.setPosition(streamPosition);

			if (suffixData != null)
				buffer.read(suffixData, 0, suffixData.length);

			if (buffer != null)
				buffer.close();

			closeBuffer();

			ensureBuffer();
			buffer.write(head, 0, head.length);
			buffer.write(body, 0, body.length);

			if (suffixData != null)
				buffer.write(suffixData, 0, suffixData.length);
		}

		dirty = false;
	}

	/**
	 * Matches the exact operator name against the registry; null is never known.
	 */
	private static boolean isKnownCommand(String command, StandardRegistry registry)
	{
		if (command == null)
		{
			return false;
		}

		return registry.getRegistry().containsKey(command);
	}

	/**
	 * Writes one command into a fresh byte array; a null command throws NullPointerException.
	 */
	public static byte[] serialize(ContentCommand command) {
		Objects.requireNonNull(command, "command");

		ByteArrayStream stream = new ByteArrayStream();
		ByteChannel chan = PdfFactory.createStreamFromBytes(stream);

		command.write(chan);

		return stream.toByteArray();
	}

	/**
	 * Builds a new, empty command from the registry's producer; an unregistered name throws
	 * InvalidDataException.
	 */
	private static ContentCommand createCommand(String word, StandardRegistry registry)
	{
		Producer creator = registry.getRegistry().getOrNull(word);

		if (creator == null)
		{
			throw new InvalidDataException("Command doesn't exist.");
		}

		return (ContentCommand)creator.produce();
	}

	/**
	 * More batches exist only while the buffer holds bytes past streamPosition and no stalled pass
	 * was seen; with no buffer this is false.
	 */
	private boolean hasPendingStream()
	{
		boolean hasPendingCommands = (buffer != null && streamPosition < buffer.getLength());
		if (endReached)
		{
			hasPendingCommands = false;
		}

		return hasPendingCommands;
	}

	public boolean hasCachedCommand()
	{
		return cursor < commands.size();
	}

	/**
	 * Serves the cached batch first; when it is exhausted, flushes edits, parses the next batch
	 * from the buffer and retries; returns null when nothing remains. The first time the last
	 * command is returned, readCount becomes totalCount.
	 */
	@Override
	public ContentCommand next() {
		if (hasCachedCommand())
		{
			ContentCommand command = commands.getAt(cursor);
			cursor++;
			readCount++;

			if (!hasNext() && indexing)
			{
				totalCount = readCount;
				indexing = false;
			}

			return command;
		}

		if (hasPendingStream())
		{
			flushChanges();
			parseStream(buffer);

			return next();
		}

		return null;
	}

	/**
	 * Accepts 0 through size() inclusive, and checking the range may drain the reader. Backward
	 * seeks reparse from byte 0, then next() advances until readCount equals index; for example,
	 * readCount 5 and seekTo(3) resets and calls next three times.
	 */
	public void seekTo(int index)
	{
		if (index < 0 || index > size())
		{
			throw new IndexOutOfRangeException("index=" + index);
		}

		if (index < readCount)
		{
			readCount = 0;
			cursor = 0;
			streamPosition = 0;

			// Without a buffer, the cached batch is the whole stream, so resetting cursor is
			// enough.
			if (buffer != null)
			{
				parseStream(buffer);
			}
		}

		if (index == readCount)
		{
			return;
		}

		while (hasNext())
		{
			if (readCount == index)
			{
				return;
			}
			else
			{
				next();
			}
		}
		return;
	}

	/**
	 * Expects buffer to be non-null.
	 */
	public void closeBuffer()
	{
		buffer.dispose();
		buffer = null;
	}

	@Override
	public boolean hasNext()
	{
		if (hasCachedCommand())
		{
			return true;
		}

		return hasPendingStream();
	}

	/**
	 * Returns this same object rewound, so two iterations share one position.
	 */
	@Override
	public Iterator<ContentCommand> iterator()
	{
		seekTo(0);
		return this;
	}

	/**
	 * An index equal to size() seeks to the end and returns null.
	 */
	public ContentCommand getAt(int index)
	{
		seekTo(index);
		return next();
	}

	@Override
	public void remove()
	{
		throw new NotSupportedException();
	}

	/**
	 * On the first call, drains every batch so next() records totalCount; this leaves the reader
	 * at the end.
	 */
	public int size()
	{
		if (!indexing)
		{
			return totalCount;
		}

		while (hasNext())
		{
			next();
		}

		indexing = false;

		return size();
	}
}
