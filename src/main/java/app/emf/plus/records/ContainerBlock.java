package app.emf.plus.records;

import app.image.metafile.EmfMetafile;
import app.image.metafile.MetafileRecord;
import emf.parse.MetafileParser;
import wmf.header.MetaHeader;
import wmf.header.PlaceableHeader;
import wmf.header.WmfHeader;

import java.util.List;

/**
 * A block of records enclosed in a container
 */
public class ContainerBlock extends AbstractRecordList {
	
	/**
	 * The creator of this block
	 */
	private WmfHeader containerSource = null;
	
	/**
	 * The stream source, or null
	 */
	private PlaceableHeader streamSource = null;
	
	/**
	 * The parent WMF block, or null
	 */
	private MetaHeader parentBlock = null;
	
	/**
	 * The first embedded metafile, or null
	 */
	private EmfMetafile pathRecord;

	/**
	 * Initializes internals
	 */
	public ContainerBlock(WmfHeader containerSource, PlaceableHeader streamSource) {
		this.containerSource = containerSource;
		this.streamSource = streamSource;
	}
	
	/**
	 * Extracts the embedded metafiles from the records and keeps the first one
	 */
	public void readRecords() {
		// Only the first parsed metafile is kept. pathRecord stays null if none is found.
		final List<EmfMetafile> list = MetafileParser.parseEscapes(this.getRecords());
		if ( ! list.isEmpty()) {
			this.pathRecord = list.get(0);
		}
	}
	
	/**
	 * Adds the record before the final record in the buffer.
	 */
	public void insertBeforeLast(final MetafileRecord r) {
		// The list must not be empty; with no records the index is -1 and add throws.
		this.records.add(this.records.size() - 1, r);
	}
	
	/**
	 * The creator of this block
	 */
	public WmfHeader getContainerSource() {
		return this.containerSource;
	}
	
	/**
	 * The parent WMF block; always null
	 */
	public MetaHeader getParentBlock() {
		// The parentBlock field is ignored here.
		return null;
	}
	
	/**
	 * The first embedded metafile
	 */
	public EmfMetafile getPathRecord() {
		return this.pathRecord;
	}
	
	/**
	 * Returns an iterator over the records of this block
	 */
	public RecordStream iterator() {
		// Each call returns a fresh iterator; ContainerIterator decides whether the embedded
		// metafile's records or this block's records are used.
		return new ContainerIterator(this);
	}
	
	public PlaceableHeader getStreamSource() {
		return this.streamSource;
	}
}
