package app.box2;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import app.bytecode.model.MultiPageImage;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.Disposable2;
import app.imaging.multipage.BinaryReader;
import app.mapping.GenericList;
import djvu.codec.chunk.ChunkId;
import flags.FlagSet;

import java.lang.reflect.Array;

public abstract class Atom extends Disposable2 {
	private BinaryReader reader;
	private Atom parent;
	private MultiPageImage image;
	private long offset;
	private String type;
	private int depth;

	/**
	 * Case-insensitive lookup by name, where names are compared without their "form_" prefix. The
	 * first matching flag wins. Returns UNKNOWN when nothing matches.
	 */
	public static int indexOfType(final String name) {
		final String lowerName = SystemStrings.toLowerCurrent(name);
		final String[] names = FlagSet.getFlagNames(TypeUtil.typeOf(ChunkId.class));
		final DynamicArray values = FlagSet.getFlagValues(TypeUtil.typeOf(ChunkId.class));
		for (int i = 0; i < names.length; i++) {
			// Names and values are read as parallel arrays, so index i pairs a name with its
			// value.
			final Long flag = (Long) values.getObject(i);
			final String str = SystemStrings.replaceValue(SystemStrings.toLowerCurrent(names[i]), "form_", SystemStrings.EMPTY);
			if (SystemStrings.equalsString(str, lowerName))
				return flag.intValue();
		}
		return ChunkId.UNKNOWN;
	}

	/**
	 * Maps a chunk id to its subclass. Any id not listed becomes an UnknownEntry, so the result is
	 * never null. Each constructor reads from the reader and leaves it positioned after the chunk.
	 */
	public static Atom create(final BinaryReader reader, final MultiPageImage image, final Atom parent, final int id) {
		final Atom created;
		if (id == ChunkId.DIRM)
			created = new ChunkTable(reader, parent, image);
		else if (id == ChunkId.FGJP)
			created = new ContainerAtom(reader, parent, image);
		else if (id == ChunkId.SJBZ)
			created = new ObjectRefEntry(reader, parent, image);
		else if (id == ChunkId.ANTA)
			created = new ExtendedEntry(reader, parent, image);
		else if (id == ChunkId.FORM_THUM)
			created = new LeafAtom(reader, parent, image);
		else if (id == ChunkId.NAVM)
			created = new OffsetEntry(reader, parent, image);
		else if (id == ChunkId.BG44)
			created = new LazyBox(reader, parent, image);
		else if (id == ChunkId.BGJP)
			created = new SkipBox(reader, parent, image);
		else if (id == ChunkId.TH44)
			created = new RawAtom(reader, parent, image);
		else if (id == ChunkId.FORM_DJVM)
			created = new BareEntry(reader, parent, image);
		else if (id == ChunkId.DJBZ)
			created = new PointerEntry(reader, parent, image);
		else if (id == ChunkId.FORM_DJVU)
			created = new ListBox(reader, parent, image);
		else if (id == ChunkId.FGBZ)
			created = new ReferenceEntry(reader, parent, image);
		else if (id == ChunkId.TXTZ)
			created = new LargeAtom(reader, parent, image);
		else if (id == ChunkId.TXTA)
			created = new ExtraEntry(reader, parent, image);
		else if (id == ChunkId.FG44)
			created = new DataAtom(reader, parent, image);
		else if (id == ChunkId.ANTZ)
			created = new TypedAtom(reader, parent, image);
		else if (id == ChunkId.INFO)
			created = new MetricsEntry(reader, parent, image);
		else if (id == ChunkId.WMRM)
			created = new OffsetBox(reader, parent, image);
		else if (id == ChunkId.INCL)
			created = new StringAtom(reader, parent, image);
		else if (id == ChunkId.FORM_DJVI)
			created = new EmptyEntry(reader, parent, image);
		else if (id == ChunkId.FORM)
			created = new ContainerBox(reader, parent, image);
		else if (id == ChunkId.SMMR)
			created = new UnsupportedAtom(reader, parent, image);
		else
			created = new UnknownEntry(reader, parent, image);
		return created;
	}

	/**
	 * Searches depth-first. A matching atom is returned alone and its children are not searched.
	 * Only ContainerBox children are descended into, and any other non-match gives an empty array.
	 */
	private <TItem extends Atom> TItem[] collectChildren(final Atom atom, final Class<?> itemClass) {
		final TItem[] items;
		if (TypeUtil.isInstanceOf(atom, itemClass)) {
			items = (TItem[]) Array.newInstance(itemClass, 1);
			items[0] = (TItem) atom;
		} else if (!(atom instanceof ContainerBox))
			items = (TItem[]) Array.newInstance(itemClass, 0);
		else {
			final GenericList list = new GenericList();
			final Atom[] children = ((ContainerBox) atom).getChildren();
			for (final Atom child : children) {
				final TItem[] found = collectChildren(child, itemClass);
				list.addArray(found);
			}
			items = (TItem[]) list.toArray((TItem[]) Array.newInstance(itemClass, 0));
		}
		return items;
	}

	/**
	 * These four types carry no size field, so depth stays 0 for them unless a subclass sets it.
	 */
	public boolean isContainer() {
		return this.getTypeId() == ChunkId.FORM_DJVU || this.getTypeId() == ChunkId.FORM_DJVI || this.getTypeId() == ChunkId.FORM_THUM || this.getTypeId() == ChunkId.FORM_DJVM;
	}

	public String getPath() {
		// Upper-cases the flag string and turns each underscore into a colon.
		return SystemStrings.replaceValue(SystemStrings.toUpperInvariant(FlagSet.toFlagString(ChunkId.class, this.getTypeId())), "_", ":");
	}

	public String getType() {
		return this.type;
	}

	public BinaryReader getReader() {
		return this.reader;
	}

	public long getOffset() {
		return this.offset;
	}

	@SuppressWarnings("unchecked")
	public <TItem extends Atom> TItem[] getChildren(final Class<?> itemClass) {
		return collectChildren(this, itemClass);
	}

	public int getDepth() {
		return this.depth;
	}

	/**
	 * With a null reader nothing is read, and offset, depth and type keep their defaults.
	 */
	protected Atom(final BinaryReader reader, final Atom parent, final MultiPageImage context) {
		super();
		this.reader = reader;
		this.parent = parent;
		this.image = context;
		if (reader != null) {
			// The chunk's start lies 4 bytes before the current position.
			this.offset = reader.getPosition() - 4L;
			final String type = reader.readStringOfLength(4);
			if (!SystemStrings.equalsString(this.type, type))
				this.type = type;
			// container chunks have no size field after their type
			if (!this.isContainer()) {
				// A negative value is rejected before readBody runs, so subclasses never skip
				// backwards.
				final int depth = reader.readIntLittleEndian();
				if (depth < 0)
					throw new IllegalStateException(SystemStrings.formatString("Invalid chunk size {0} at offset {1}", depth, this.offset));
				if (this.depth != depth)
					this.depth = depth;
			}
			// This runs inside the base constructor, before subclass field initializers. A field
			// that readBody sets must therefore have no initializer, or the initializer would
			// overwrite it.
			this.readBody(reader);
		}
	}

	protected abstract void readBody(final BinaryReader stream);

	public abstract int getTypeId();

	@Override
	public String toString() {
		return SystemStrings.formatString("N:{0}; O:{1};", this.getPath(), this.offset);
	}

	public Atom() {
		super();
	}

	public Atom getParent() {
		return parent;
	}

	public MultiPageImage getImage() {
		return image;
	}
}
