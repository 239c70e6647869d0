/*
 * Opens a paged image from a stream and exposes it as a raster image. The constructor checks the
 * file header and parses a root ContainerBox. It builds one PageView per qualifying child
 * container, pairing each page in order with the next queued RawAtom and, in the non-"DJVU"
 * layout, the next flagged Options entry. It then makes the first page active, derives the
 * neighbour and end pages, and reports each change through firePropertyChange to the handler
 * field. Size, frame count and dimensions come from the active page, while resize, flush and
 * dispose go to every page.
 */
package app.bytecode.model;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.box2.Atom;
import app.box2.ChunkTable;
import app.box2.ContainerBox;
import app.box2.EmptyEntry;
import app.box2.OffsetEntry;
import app.box2.RawAtom;
import app.buffer.view.ArrayOps;
import app.buffer.view.CallerGuard;
import app.collections3.RingDeque;
import app.dex.util.access.TypeUtil;
import app.errors.ConfigError;
import app.exceptions.ManagedException;
import app.exceptions.NotImplementedException;
import flags.Handler2;
import flags.NamedKey;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.IntRectangle;
import app.image.codec.PixelConvertible;
import app.imaging.multipage.BinaryReader;
import app.imaging.multipage.DelegatingChannel;
import app.imaging.multipage.Selectors;
import app.io.streams.AsyncStream;
import app.mapping.GenericList;
import app.model.config.Options;
import pdf.navigation.PageLinkBuilder;
import thread.sched.ManagedThread;
import djvu.codec.chunk.ChunkId;

public final class MultiPageImage extends BaseRasterImage {

	Handler2 handler;

	/**
	 * Directory chunk cached by getRoot; stays null when the container has no DIRM child.
	 */
	private ChunkTable rootCache;

	private int identifier;

	private BinaryReader reader;

	private ContainerBox container;

	private PageView[] pages;

	/**
	 * Navigation source: the NAVM chunk if present, otherwise the PageLinkBuilder installed by the
	 * constructor.
	 */
	private PixelConvertible listeners;

	private PageView activePage;

	private PageView previousPage;

	private PageView nextPage;

	private PageView lastPage;

	private PageView firstPage;

	/**
	 * Memory taken by the stream, as BaseImage.trackMemory reports it.
	 */
	private long preserveWhitespace;

	public MultiPageImage(AsyncStream stream, PaintAttributes info) {
		// The caller check is taken once here; memory tracking at the end of construction runs
		// only when it returns false.
		this(stream, info, CallerGuard.isCallerAllowed());
	}

	private MultiPageImage(AsyncStream stream, PaintAttributes info, boolean callerAllowed) {

		new ListenerRegistration(this);

		// Rejects an empty stream before any parsing starts.
		if (stream.getLength() == 0L) {
			throw new ConfigError("Stream is empty");
		}

		if (this.identifier != 0) {
			this.identifier = 0;
			this.firePropertyChange("Identifier");
		}

		this.reader = new BinaryReader(stream);

		this.setStream(new OffsetStream(this.reader.getBaseStream()));

		if (info != null) {
			this.setRawValue(info.getValue());
		}

		this.setProvidedSource(new DelegatingChannel(this));

		BinaryReader headerReader = this.reader;

		// Uses its own OffsetStream over the same base stream; checkFileHeader seeks to 0 itself,
		// and passing true makes a bad header throw ManagedException.
		checkFileHeader(new OffsetStream(headerReader.getBaseStream()), true);

		this.container = new ContainerBox(headerReader, null, this);

		// Raw atoms are consumed front to back, one per page; once the queue is empty, later pages
		// get a null RawAtom.
		RingDeque rawAtoms = new RingDeque<>(DynamicArray.asListOf(this.container.getChildren(RawAtom.class)));

		EmptyEntry[] emptyEntries = (EmptyEntry[]) this.container.getChildren(EmptyEntry.class);

		GenericList pageList = new GenericList<>();

		Atom[] children = this.container.getChildren();
		RingDeque optionsQueue;
		int pageNumber;
		// In the "DJVU" layout the first ContainerBox child becomes page 1 with no Options, and
		// numbering continues at 2; if no child is a container, numbering starts at 1.
		if (children.length > 0 && "DJVU".equals(children[0].getType())) {
			int index = 0;

			while (true) {
				if (index < children.length) {
					Atom child = children[index];
					if (!TypeUtil.isInstanceOf(child, ContainerBox.class)) {
						index++;
						continue;
					}
					ContainerBox box = (ContainerBox) child;
					box.setChildren(children);
					// The queues are rebuilt after setChildren, so they reflect the container as
					// it stands after the reassignment.
					rawAtoms = new RingDeque<>(DynamicArray.asListOf(this.container.getChildren(RawAtom.class)));
					emptyEntries = (EmptyEntry[]) this.container.getChildren(EmptyEntry.class);
					RawAtom rawAtom = ArrayOps.count(rawAtoms) > 0 ? (RawAtom) rawAtoms.removeFirst() : null;

					pageNumber = 2;
					pageList.add6(new PageView(1, this, null, rawAtom, emptyEntries, box));
				} else {
					pageNumber = 1;
				}
				optionsQueue = null;
				break;
			}
		} else {
			// Otherwise the Options entries come from the root directory, keeping only those
			// PageItemFilter accepts.
			optionsQueue = new RingDeque<>(DynamicArray.asListOf(ArrayOps.filter(this.getRoot().getEntries(), new PageItemFilter(this), Options.class)));
			pageNumber = 1;
		}

		for (Atom child : children) {
			if (TypeUtil.isInstanceOf(child, ContainerBox.class)) {
				ContainerBox box = (ContainerBox) child;
				// A container becomes a page only when at least one of its children passes
				// ObjectTypeFilter; for example, three such boxes in the non-"DJVU" layout become
				// pages 1, 2 and 3, taking the first three Options and raw atoms.
				if (ArrayOps.anyMatch(box.getChildren(), new ObjectTypeFilter(this))) {
					Options options = ArrayOps.count(optionsQueue) > 0 ? (Options) optionsQueue.removeFirst() : null;
					RawAtom rawAtom = ArrayOps.count(rawAtoms) > 0 ? (RawAtom) rawAtoms.removeFirst() : null;

					int nextNumber = pageNumber + 1;
					pageList.add6(new PageView(pageNumber, this, options, rawAtom, emptyEntries, box));
					pageNumber = nextNumber;
				}
			}
		}

		PageView[] pageArray = (PageView[]) pageList.toArray(new PageView[0]);
		if (this.getPages() != pageArray) {
			this.pages = pageArray;
			this.firePropertyChange("Pages");
		}

		// Prefers a NAVM chunk found by getListeners and builds a PageLinkBuilder only when none
		// exists.
		if (this.getListeners() == null) {
			PageLinkBuilder linkBuilder = new PageLinkBuilder(this);
			if (this.getListeners() != linkBuilder) {
				this.listeners = linkBuilder;
			}
		}

		PageView page = ArrayOps.first(this.getPages());

		this.ensureNotDisposed();

		// The null check skips all active-page setup, including the updater thread, when
		// ArrayOps.first yields no page.
		if (page != null && this.activePage != page) {
			if (page.getParent() != this && page.getParent() != null) {
				throw new ConfigError("The active page cannot be set as it belongs to another image.");
			}

			this.activePage = page;
			PageView[] pageViews = this.getPages();
			int index = 0;

			while (index < pageViews.length) {
				if (pageViews[index] != this.getActivePage()) {
					index++;
					continue;
				}

				// Indices are clamped rather than left out of range: with three pages and index 0,
				// previous is index 0, the active page itself, and next is 1; at index 2, next
				// stays at 2.
				int previousIndex = Maths.maxInt(index - 1, 0);
				int nextIndex = Maths.minInt(index + 1, pageViews.length - 1);
				PageView previous = pageViews[previousIndex];
				if (this.previousPage != previous) {
					this.previousPage = previous;
					this.firePropertyChange("PreviousPage");
				}

				PageView next = pageViews[nextIndex];
				if (this.nextPage != next) {
					this.nextPage = next;
					this.firePropertyChange("NextPage");
				}
				break;
			}

			ArrayOps.forEach(ArrayOps.filter(this.getPages(), new ViewIdentityFilter(this, this), PageView.class), new TypedListener(this));

			ManagedThread updater = new ManagedThread(new BaseLayer(this, this));

			updater.setPriority(0);

			updater.setDaemon(true);

			updater.start();

			// Fired only after the neighbours are set and the updater has started.
			this.firePropertyChange("ActivePage");
		}

		PageView last;
		if (this.getPages().length > 0) {
			last = Selectors.last(this.getPages());
		} else {
			// With no pages this falls back to getActivePage, which throws ConfigError when no
			// active page was set, so construction fails in that case.
			last = this.getActivePage();
		}

		if (this.lastPage != last) {
			this.lastPage = last;
			this.firePropertyChange("LastPage");
		}

		PageView first;
		if (this.getPages().length > 0) {
			first = Selectors.first(this.getPages());
		} else {
			first = this.getActivePage();
		}

		if (this.firstPage != first) {
			this.firstPage = first;
			this.firePropertyChange("FirstPage");
		}

		if (!callerAllowed) {
			// A one-element array lets trackMemory write the updated size back, which is then
			// stored in the field.
			long[] size = new long[]{this.preserveWhitespace};
			BaseImage.trackMemory(size, stream);

			this.preserveWhitespace = size[0];
		}

	}

	private PixelConvertible getListeners() {

		// Lazy lookup; if no NAVM chunk is found the cache stays null and the search repeats on
		// the next call.
		if (this.listeners == null) {
			this.listeners = (OffsetEntry) Selectors.findOrDefault(this.container.getChildren(), ChunkId.NAVM, new TagMatcher(this));
		}

		return this.listeners;

	}

	private ChunkTable getRoot() {

		if (this.rootCache == null) {
			// Lazy lookup of the DIRM chunk; a null result is not cached, so a missing directory
			// is searched for again on each call.
			this.rootCache = (ChunkTable) Selectors.findOrDefault(this.container.getChildren(), ChunkId.DIRM, new ObjectSubtypeFilter(this));
		}

		return this.rootCache;

	}

	public static boolean checkFileHeader(OffsetStream source, boolean throwOnInvalid) {
		byte[] header = new byte[4];
		AsyncStream stream = source.getStream();
		boolean valid;
		// Seeking and reading happen under a lock on the source value so another reader cannot
		// move the position between the two; the position is left just after the four bytes.
		synchronized (source.getValue()) {
			stream.setPosition(0L);
			valid = false;
			stream.read(header, 0, 4);
		}

		// "AT&T" signature
		if (header[0] == 65) {
			if (header[1] == 84) {
				if (header[2] == 38) {
					if (header[3] == 84) {
						valid = true;
					}
				}
			}
		}

		if (!valid && throwOnInvalid) {
			throw new ManagedException("File header is invalid");
		}

		return valid;
	}

	private void firePropertyChange(String propertyName) {
		// Read once into a local so the null check and the call see the same handler; with no
		// handler this does nothing.
		Handler2 currentHandler = this.handler;
		if (currentHandler != null) {
			currentHandler.handle(this, new NamedKey(propertyName));
		}
	}

	public final PageView getNextPage() {
		this.ensureNotDisposed();
		PageView page = this.nextPage;
		if (page == null) {
			throw new ConfigError("The next page can not be found");
		}
		return page;
	}

	@Override
	public final boolean isReadOnly() {
		PageView[] pageViews = this.getPages();
		// True only when every page is read-only; the loop stops at the first writable page, and
		// an empty page array yields true.
		boolean readOnly = true;

		for (int i = 0; i < pageViews.length; ++i) {
			readOnly = pageViews[i].isReadOnly();
			if (!readOnly) {
				break;
			}
		}
		return readOnly;
	}

	@Override
	protected final void onDispose() {
		this.ensureNotDisposed();

		try {
			PageView[] pageViews = this.pages;

			// Disposes every page before clearing the references; the finally block runs the base
			// dispose even when a page throws.
			for (PageView page : pageViews) {
				page.dispose();
			}

			this.pages = null;
			this.firstPage = null;
			this.lastPage = null;
			this.nextPage = null;
			this.previousPage = null;
			this.activePage = null;
		} finally {
			super.onDispose();
		}

	}

	public final PageView getPreviousPage() {
		this.ensureNotDisposed();
		PageView page = this.previousPage;
		if (page == null) {
			throw new ConfigError("The previous page can not be found");
		}
		return page;
	}

	@Override
	public final long getDataSize() {
		// Fixed value, regardless of page count or content.
		return 1024L;
	}

	@Override
	public final void resizeInternal(int first, int second, int third) {
		this.ensureNotDisposed();
		PageView[] pageViews = this.pages;

		for (PageView pageView : pageViews) {
			// Passes the same three arguments unchanged to every page.
			pageView.resizeInternal(first, second, third);
		}

	}

	@Override
	public final int getFrameCount() {
		this.ensureNotDisposed();
		// Throws ConfigError through getActivePage when no page is active.
		return this.getActivePage().getFrameCount();
	}

	@Override
	protected final void writeContent(AsyncStream stream) {
		throw new NotImplementedException();
	}

	@Override
	public final int getHeight() {
		this.ensureNotDisposed();
		// Reports 0 for an image with no pages instead of asking the active page.
		return this.pages.length > 0 ? this.getActivePage().getHeight() : 0;
	}

	@Override
	public final int getWidth() {
		this.ensureNotDisposed();
		return this.pages.length > 0 ? this.getActivePage().getWidth() : 0;
	}

	@Override
	public final void flushPending() {
		PageView[] pageViews = this.pages;

		for (PageView pageView : pageViews) {
			pageView.flushPending();
		}

	}

	/**
	 * Throws ConfigError instead of returning null, so callers need no null check.
	 */
	public final PageView getActivePage() {
		this.ensureNotDisposed();
		PageView page = this.activePage;
		if (page == null) {
			throw new ConfigError("There is no active page selected.");
		}
		return page;
	}

	public final PageView[] getPages() {
		this.ensureNotDisposed();
		// Returns the field itself, so changes made to the array by callers are visible inside the
		// image.
		return this.pages;
	}

	/**
	 * Resolves a name in two stages: it finds an Options entry in the root directory with
	 * NameFilter, then keeps the container children of the given type that FrameFlags accepts
	 * against that entry and returns the first. It returns null when there is no root, no matching
	 * entry or no child of that type.
	 */
	public final <TItem extends Atom> TItem findChild(String name, Class<?> type) {
		Atom result = null;
		if (this.getRoot() == null) {
			return null;
		} else {
			Options[] matches = new Options[]{Selectors.findUuid(this.getRoot().getEntries(), new NameFilter(this, name))};
			if (matches[0] == null) {
				return null;
			} else {
				Atom[] candidates = this.container.getChildren(type);
				return candidates.length > 0 ? (TItem) Selectors.firstOrDefault(ArrayOps.filter(candidates, new FrameFlags(this, matches), type), ChunkId.DIRM) : (TItem) result;
			}
		}
	}

	@Override
	protected final void processPixels(IntRectangle viewBox, int[] pixels) {
		throw new NotImplementedException();
	}

}
