/*
 * A PDF stream object that keeps its dictionary and data in a FilteredStream accessor, or forwards
 * value, accessor and parent to a target holder when one is set. Dictionary lookups and edits go
 * through the accessor's params, so when linked they reach the target's dictionary. Each accessor
 * installed through setValue gets a change listener that marks this object dirty, and the previous
 * accessor is unhooked and disposed. The nested StreamWriter reads a dictionary followed by stream
 * data from a lexer, and writes the dictionary, an updated Length and the raw bytes back out. When
 * the declared Length does not land on the endstream keyword, the reader sizes the data by
 * scanning for that keyword instead.
 */
package app.number.value;

import app.bitstream.AsciiUtil;
import app.bitstream.SubStream;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;
import app.host.tags.Attribute;
import app.host.tags.Node2;
import app.host.tags.Printer;
import app.host.tags.SerializationException;
import app.stream.filter.ChangeListener;
import app.stream.filter.DecodedStream;
import app.stream.filter.FilteredStream;
import app.factory.PdfFactory;
import belvivia.core.impl.internal.filters.Filter;
import belvivia.core.impl.internal.filters.FilterChain;
import app.array.ArgumentOutOfRangeException;
import app.array.NullArgumentException;
import app.array.SystemException;
import app.array.SystemType;
import app.collections.IndexedCollection;
import app.collections.ResettableIterator;
import app.files.stream.AsyncStream;
import app.collect.ObjectUtil;

import java.util.Iterator;

public class LazyStream extends PdfObject2 implements PdfContextHolder, Node2 {

	/**
	 * Built once with kind 7 and a ValueReader, and used only by consume, which asks it before
	 * matching the stream keyword.
	 */
	private static PdfObject placeholder = PdfFactory.createPdfObject(7, new ValueReader());
	private static SystemType handlerType = ObjectUtil.typeOf(LazyStream.StreamWriter.class);
	/**
	 * When non-null, getValue, getAccessor, getParent, setParent and setValue forward here, and
	 * the writer emits this target instead of its own bytes; both readers reset it to null.
	 */
	private PdfContextHolder target;
	/**
	 * Must be the same instance that was added to the current accessor's listeners so removal
	 * finds it, which is why it is replaced together with the accessor.
	 */
	private ChangeListener dirtyListener;
	private FilteredStream accessor;

	/**
	 * The reference constructor runs first and installs an empty byte stream through setValue
	 * while target is still null; only after that is target set, so from then on accessor reads go
	 * to the holder.
	 */
	public LazyStream(PdfContextHolder holder) {
		this((ReferenceHolder) holder);
		this.target = holder;
	}

	/**
	 * Starts with an empty stream using filter 0 and a dictionary built from the reference;
	 * setValue then swaps in its own fresh listener, registers it and marks the object dirty.
	 */
	public LazyStream(ReferenceHolder reference) {
		super(reference);
		LazyStream self = this;
		this.dirtyListener = new ChangeListener() {
			@Override
			public final void onChange() {
				self.markDirty(true);
			}
		};
		this.setValue(PdfFactory.createByteStream(FilterChain.createFilter(0), PdfFactory.createDictionary(reference), new byte[0]));
	}

	/**
	 * The chained constructor already installed the empty stream; this replaces the accessor field
	 * with the given one and registers the current listener on it, throwing NullArgumentException
	 * for null.
	 */
	public LazyStream(ReferenceHolder reference, FilteredStream streamAccessor) {
		this(reference);
		if (streamAccessor == null) {
			throw new NullArgumentException("accessor");
		} else {
			this.accessor = streamAccessor;
			ObjectUtil.cast(streamAccessor, DecodedStream.class).listeners.add(this.dirtyListener);
		}
	}

	private boolean hasTarget() {
		return this.target != null;
	}

	/**
	 * Uses getAccessor rather than the field, so a linked object reads and edits the target's
	 * dictionary.
	 */
	private PdfDictionary resolveDictionary() {
		return this.getAccessor().getParams();
	}

	@Override
	public PdfObject getObject(String key) {
		return this.resolveDictionary().getObject(key);
	}

	@Override
	public PdfObject getChild(String key) {
		return this.resolveDictionary().getChild(key);
	}

	@Override
	public int getKind() {
		// Same code 9 that the writer and readers push as their context marker.
		return 9;
	}

	@Override
	public Printer getDocumentContext() {
		return new StreamWriter();
	}

	@Override
	public boolean hasKey(PdfNamed name) {
		return this.resolveDictionary().hasKey(name);
	}

	/**
	 * Looks ahead: a kind 7 probe built with this object must accept the lexer, then the
	 * dictionary is parsed, whitespace skipped and the next six characters must read "stream". The
	 * lexer is sought back to where the probe left it, and when the probe rejects, no lookahead
	 * happens and false is returned.
	 */
	@Override
	public boolean accepts(PdfLexer lexer) {
		Object[] args = new Object[1];
		boolean result = false;
		args[0] = this;
		PdfObject probe;
		PdfObject parsed = probe = PdfFactory.createPdfObject(7, args);
		if (((Node2) probe).accepts(lexer)) {
			long position = lexer.getPosition();
			// Parse the dictionary ahead and check whether the stream keyword follows it.
			PdfFactory.createNullObject().printAll(lexer, new PdfObject[]{parsed});
			lexer.skipWhitespace();
			result = "stream".equals(lexer.readString(6));
			lexer.seek(position, 0);
		}

		return result;
	}

	@Override
	public IndexedCollection getIndirectStream() {
		return this.resolveDictionary().getIndirectStream();
	}

	@Override
	public PdfContextHolder getMetadata() {
		return this.resolveDictionary().getMetadata();
	}

	@Override
	public PdfEncryptable getParent() {
		return this.hasTarget() ? this.target.getParent() : super.getParent();
	}

	@Override
	public Object getValue() {
		// Unlinked objects return the accessor itself as their value.
		return this.hasTarget() ? this.target.getValue() : this.accessor;
	}

	public int getTypeCode2() {
		return 9;
	}

	@Override
	public FilteredStream getAccessor() {
		return this.hasTarget() ? this.target.getAccessor() : this.accessor;
	}

	@Override
	public IndexedCollection getParentRef() {
		return this.resolveDictionary().getParentRef();
	}

	@Override
	public void setParent(PdfEncryptable parent) {
		if (this.hasTarget()) {
			this.target.setParent(parent);
		} else {
			super.setParent(parent);
		}

	}

	@Override
	public PdfObject getValueForKey(PdfNamed name) {
		return this.getObject(name.getName());
	}

	@Override
	public boolean isReadOnly() {
		return this.resolveDictionary().isReadOnly();
	}

	@Override
	public ResettableIterator resettableIterator() {
		return this.resolveDictionary().resettableIterator();
	}

	@Override
	public Iterator iterator() {
		return this.resettableIterator();
	}

	@Override
	public SystemType getHandlerType() {
		return handlerType;
	}

	@Override
	protected final PdfObject createNull() {
		return PdfFactory.createEmptyStream(this);
	}

	@Override
	public void putEntry(String key, PdfObject value) {
		this.resolveDictionary().putEntry(key, value);
	}

	@Override
	public void putNameEntry(PdfNamed name, PdfObject value) {
		this.resolveDictionary().putNameEntry(name, value);
	}

	/**
	 * Copies through the base class, converts the result to a stream, then links it with
	 * createIndirectRef using this object's source object number and 0.
	 */
	@Override
	public PdfObject copy() {
		PdfContextHolder copy = super.copy().asStream();
		PdfFactory.createIndirectRef(this, this.getSourceRef().getObjectNumber(), 0, copy);
		return copy;
	}

	@Override
	public void putIndirectEntry(String key, PdfObject value) {
		this.resolveDictionary().putIndirectEntry(key, value);
	}

	@Override
	public void remove(String key) {
		this.resolveDictionary().remove(key);
	}

	/**
	 * Linked objects pass the value through. Otherwise it must cast to FilteredStream or
	 * ArgumentOutOfRangeException is thrown; the old accessor loses its listener and is disposed,
	 * and a fresh listener is registered on the new one before marking dirty.
	 */
	@Override
	public void setValue(Object value) {
		if (this.hasTarget()) {
			this.target.setValue(value);
		} else {
			FilteredStream newAccessor = ObjectUtil.cast(value, FilteredStream.class);
			if (newAccessor == null) {
				throw new ArgumentOutOfRangeException();
			} else {
				FilteredStream oldAccessor = this.accessor;
				if (oldAccessor != null) {
					ObjectUtil.cast(oldAccessor, DecodedStream.class).listeners.remove(this.dirtyListener);
					this.accessor.dispose();
				}

				LazyStream self = this;
				this.dirtyListener = new ChangeListener() {
					@Override
					public final void onChange() {
						self.markDirty(true);
					}
				};
				this.accessor = newAccessor;
				ObjectUtil.cast(newAccessor, DecodedStream.class).listeners.add(this.dirtyListener);
				this.markDirty(true);
			}
		}
	}

	/**
	 * Detaches the listener, disposes the accessor and clears all three fields; a second call
	 * skips the null accessor and changes nothing.
	 */
	public void release() {
		FilteredStream current = this.accessor;
		if (current != null) {
			ObjectUtil.cast(current, DecodedStream.class).listeners.remove(this.dirtyListener);
			this.accessor.dispose();
		}

		this.accessor = null;
		this.target = null;
		this.dirtyListener = null;
	}

	@Override
	public boolean consume(byte[] bytes) {
		// Accepts bytes the placeholder accepts or that match the ASCII keyword stream.
		return ((Node2) placeholder).consume(bytes) || AsciiUtil.matchesAscii(bytes, "stream");
	}

	@Override
	public boolean containsKey(String key) {
		return this.resolveDictionary().containsKey(key);
	}

	/*package*/ static class StreamWriter implements Printer {
		/**
		 * Writes either the object's own dictionary and data or, when linked, delegates to the
		 * target; positions[0] receives the dictionary offset only when withPosition is set.
		 */
		private static void writeStream(ByteChannel writer, PdfObject object, boolean withPosition, long[] positions) {
			try {
				Printer printer;
				LazyStream stream;
				boolean linked;
				try {
					printer = PdfFactory.createNullObject();
					stream = (LazyStream) object;
					linked = stream.hasTarget();
					if (!linked) {
						// The marker is pushed only on the unlinked path and popped after writing
						// or in the catch blocks.
						Attribute marker = PdfFactory.createIntegerObject(9);
						writer.getContext().push(marker);
						AsyncStream data = stream.getAccessor().getRawData();
						if (PdfObjectUtils.isNullOrEmpty(writer.getContext())) {
							data = stream.getContextRef().encryptStream(data, stream);
						}

						// Length is set to the size of the data actually written, after any
						// encryption.
						PdfObject length = stream.getAccessor().getParams().getObject("Length");
						if (length == null) {
							// A missing Length is added; read-only is lifted for the put and set
							// back to true in finally even if the put fails.
							PdfObject newLength = PdfFactory.createPdfObject(10, (double) data.getLength());
							try {
								((CompoundTag) stream.getAccessor().getParams()).setReadOnly(false);
								stream.getAccessor().getParams().putEntry("Length", newLength);
							} finally {
								((CompoundTag) stream.getAccessor().getParams()).setReadOnly(true);
							}
						} else {
							// An existing Length is updated in place through unwrapValue.
							PdfObjectUtils.unwrapValue(length).setValue((double) data.getLength());
						}

						if (withPosition) {
							// Offset recorded before the dictionary is written.
							positions[0] = writer.getPosition();
						}

						printer.endObject(writer, stream.accessor.getParams());
						writer.writeString("stream");
						writer.writeChar('\r');
						writer.writeChar('\n');
						byte[] buffer = new byte[1024];
						// The copy starts at the first byte. For 1500 bytes the loop copies 1024
						// and then 476.
						data.seek(0L, 0);

						while (true) {
							int read = data.read(buffer, 0, 1024);
							// Copying ends at the first read that returns zero or less.
							if (read <= 0) {
								break;
							}

							writer.write(buffer, 0, read);
						}

						writer.writeChar('\r');
						writer.writeChar('\n');
						writer.writeString("endstream");
					}
				} catch (ClassCastException e) {
					writer.getContext().pop();
					throw new SerializationException();
				} catch (Throwable e) {
					writer.getContext().pop();
					throw e;
				}

				if (!linked) {
					writer.getContext().pop();
					return;
				}

				// A linked stream is written through its target.
				try {
					// Linked streams push no marker; the target is written with startObject when
					// an offset is wanted, else endObject.
					if (withPosition) {
						printer.startObject(writer, stream.target, positions);
					} else {
						printer.endObject(writer, stream.target);
					}
				} catch (ClassCastException e) {
					throw new SerializationException();
				}
			} catch (Throwable thrown) {
				// Passes any throwable up unchanged, checked or not.
				throw rethrow(thrown);
			}
		}

		/**
		 * Called after the dictionary has been read: the top lexer context entry is popped and
		 * marker 9 pushed, so depth is unchanged and the marker stays after return.
		 */
		public static void loadStream(PdfLexer lexer, PdfObject[] objects, CompoundTag dictionary) {
			try {
				Attribute marker = PdfFactory.createIntegerObject(9);
				lexer.getContext().pop();
				lexer.getContext().push(marker);
				LazyStream stream = (LazyStream) objects[0];
				// Cleared so setValue below installs the accessor on this object instead of a
				// target.
				stream.target = null;
				PdfFactory.createNullObject();
				int contextWrap = 1;
				stream.setReading(true);
				stream.setParent(dictionary.getParent());
				ObjectUtil.cast(dictionary, CompoundTag.class).setReading(true);

				try {
					PdfObject filterEntry = dictionary.getObject("Filter");
					// With no Filter entry, filter 0 is used.
					Filter filter = filterEntry == null ? FilterChain.createFilter(0) : FilterChain.fromPdfObject(filterEntry);
					PdfObject lengthEntry = dictionary.getObject("Length");
					double length = 0.0D;
					PdfNumber number;
					// A PdfEncryptable entry with a value supplies its number, a direct PdfNumber
					// is used as is, and anything else leaves 0; a negative length becomes 0 at
					// the SubStream, so Length -5 gives an empty substream.
					if (lengthEntry instanceof PdfEncryptable && lengthEntry.getValue() != null) {
						number = (PdfNumber) lengthEntry.getValue();
						length = number.getIntValue();
					} else if (lengthEntry instanceof PdfNumber) {
						number = (PdfNumber) lengthEntry;
						length = number.getIntValue();
					}

					lexer.skipWhitespace();
					// Moves six bytes forward past the stream keyword, then one more skip step;
					// the resulting position is where data begins.
					lexer.seek(6, 1);
					lexer.skip();
					long position = lexer.getPosition();
					SubStream subStream = new SubStream(lexer.getSource(), (long) Math.max(length, 0.0D));
					AsyncStream data = subStream;
					lexer.skipWhitespace();
					// The declared length is not trusted: scan forward for the endstream keyword.
					if (!"endstream".equals(lexer.readString(9))) {
						lexer.seek(position, 0);
						skipToEndstream(lexer);

						// Example: data starting at 500 with endstream found at 620 gives length
						// 120, including any line break before the keyword.
						subStream.setLength(lexer.getPosition() - position);
					}

					// Moves past the nine bytes of endstream.
					lexer.seek(9, 1);

					try {
						// XRef streams are never passed to decryptStream.
						int wrap = dictionary.asDictionary().containsKey("Type")
								&& "XRef".equals(dictionary.asDictionary().getObject("Type").toString()) ? 0 : contextWrap;
						// Decryption applies only for non-XRef streams when isNullOrEmpty holds
						// for the lexer context.
						stream.setValue(PdfFactory.createRawStreamFromSource(filter, dictionary,
								PdfObjectUtils.isNullOrEmpty(lexer.getContext()) && wrap != 0
										? stream.getContextRef().decryptStream(data, stream)
										: data));
					} catch (SystemException e) {
						// Accessor creation failures are rethrown as RowInfo carrying the cause.
						throw new RowInfo("Can't initialize IPdfStreamAccessor", e);
					}
				} finally {
					stream.setReading(false);
					ObjectUtil.cast(dictionary, CompoundTag.class).setReading(false);
				}
			} catch (ClassCastException e) {
				// A wrong object type surfaces as SerializationException wrapping the cast
				// failure.
				throw new SerializationException(new SystemException(e));
			}
		}

		@Override
		public void startObject(ByteChannel writer, PdfObject object, long[] positions) {
			// Zeroed first, then set by writeStream to the dictionary offset.
			positions[0] = 0L;
			writeStream(writer, object, true, positions);
		}

		@Override
		public void endObject(ByteChannel writer, PdfObject object) {
			// Passes a scratch array because no offset is wanted.
			writeStream(writer, object, false, new long[]{0L});
		}

		/**
		 * Pushes marker 9 and pops it in finally, so the context is balanced on every path. The
		 * dictionary is parsed into a kind 7 object; if that parse already yields a LazyStream it
		 * replaces objects[0] and nothing more is read, otherwise the data is read as in
		 * loadStream.
		 */
		@Override
		public void printAll(PdfLexer lexer, PdfObject[] objects) {
			try {
				Attribute marker = PdfFactory.createIntegerObject(9);
				lexer.getContext().push(marker);
				LazyStream stream = (LazyStream) objects[0];
				stream.target = null;
				Printer printer = PdfFactory.createNullObject();
				int contextWrap = 1;
				PdfObject parsed = PdfFactory.createPdfObject(7, ObjectUtil.cast(stream, ReferenceHolder.class));
				stream.setReading(true);
				parsed.setParent(stream.getParent());
				PdfObject[] result = {parsed};
				printer.printAll(lexer, result);
				PdfObject read = result[0];
				// The nested parse produced a whole stream, so it is returned in place of the
				// caller's object.
				if (read instanceof LazyStream) {
					objects[0] = read;
				} else {
					ObjectUtil.cast(read, CompoundTag.class).setReading(true);
					try {
						PdfObject filterEntry = ((PdfDictionary) read).getObject("Filter");
						Filter filter = filterEntry == null ? FilterChain.createFilter(0) : FilterChain.fromPdfObject(filterEntry);
						PdfObject lengthEntry = ((PdfDictionary) read).getObject("Length");
						double length = 0.0D;
						PdfNumber number;
						if (lengthEntry instanceof PdfEncryptable && lengthEntry.getValue() != null) {
							number = (PdfNumber) lengthEntry.getValue();
							length = number.getIntValue();
						} else if (lengthEntry instanceof PdfNumber) {
							number = (PdfNumber) lengthEntry;
							length = number.getIntValue();
						}

						lexer.skipWhitespace();
						lexer.seek(6, 1);
						lexer.skip();
						long position = lexer.getPosition();
						SubStream subStream = new SubStream(lexer.getSource(), (long) Math.max(length, 0.0D));
						AsyncStream data = subStream;
						lexer.skipWhitespace();
						// The declared length is not trusted: scan forward for the endstream keyword.
						if (!"endstream".equals(lexer.readString(9))) {
							lexer.seek(position, 0);
							skipToEndstream(lexer);

							subStream.setLength(lexer.getPosition() - position);
						}

						lexer.seek(9, 1);

						try {
							int wrap = read.asDictionary().containsKey("Type")
									&& "XRef".equals(read.asDictionary().getObject("Type").toString()) ? 0 : contextWrap;
							// XRef streams and a non-empty lexer context keep the data
							// undecrypted.
							AsyncStream source = PdfObjectUtils.isNullOrEmpty(lexer.getContext())
									&& wrap != 0 ? stream.getContextRef().decryptStream(data, stream) : data;
							stream.setValue(PdfFactory.createRawStreamFromSource(filter, (PdfDictionary) read, source));
						} catch (SystemException e) {
							throw new RowInfo("Can't initialize IPdfStreamAccessor", e);
						}
					} finally {
						stream.setReading(false);
						ObjectUtil.cast(read, CompoundTag.class).setReading(false);
					}
				}
			} catch (ClassCastException e) {
				throw new SerializationException(new SystemException(e));
			} finally {
				lexer.getContext().pop();
			}
		}

		// Advances the lexer to the next endstream keyword, failing at the end of the source.
		private static void skipToEndstream(PdfLexer lexer) {
			while (!"endstream".equals(lexer.readString(9))) {
				long before = lexer.getPosition();
				lexer.readByte();
				// A read that leaves the position unchanged counts as end of source; without this
				// check the loop would never end.
				if (lexer.getPosition() <= before) {
					throw new SerializationException();
				}
			}
		}

		// Rethrows any throwable without declaring it.
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// The cast to T is erased, so a checked throwable passes without being declared; the
			// RuntimeException return type lets callers write throw rethrow(e), though it never
			// returns.
			throw (T) thrown;
		}
	}
}
