/*
 * Mutable holder of reader state: file, read and current offsets, total size, names, page
 * descriptors, block and page counts, and the loader flags. Every field except loader has a plain
 * getter and setter with no checks. Callers must keep related values consistent, such as pages
 * with pageCount.
 */
package app.stream.state;

import lib.common.internal.core.PageInfo;
import image.flags.ImageFlags;

public class ReaderConfig {
	private boolean closed = false;
	private ImageFlags loader;
	private long currentOffset;
	private long readOffset;
	private long fileOffset;
	private long totalSize;
	private String[] names;
	private PageInfo[] pages;
	private int blockCount;
	private long pageSize;
	private long pageCount;

	/**
	 * Package-private, so only app.stream.state can create one. Only loader is set here, and the
	 * other fields keep Java defaults of zero or null until their setters run.
	 */
	ReaderConfig(boolean seamless, ImageFlags loader) {
		this.loader = loader;
	}

	public void setCurrentOffset(long currentOffset) {
		this.currentOffset = currentOffset;
	}

	public int getBlockCount() {
		return blockCount;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setBlockCount(int blockCount) {
		this.blockCount = blockCount;
	}

	public void setFileOffset(long fileOffset) {
		this.fileOffset = fileOffset;
	}

	/**
	 * The caller's array is kept itself, not copied, so later edits to it show through getNames.
	 */
	public void setNames(String[] names) {
		this.names = names;
	}

	public void setPages(PageInfo[] pages) {
		this.pages = pages;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

		public void setPageCount(long pageCount) {
		this.pageCount = pageCount;
	}

	public String[] getNames() {
		return names;
	}

		public void setReadOffset(long readOffset) {
		this.readOffset = readOffset;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public PageInfo[] getPages() {
		return pages;
	}

	public long getCurrentOffset() {
		return currentOffset;
	}

	public long getReadOffset() {
		return readOffset;
	}

	public long getPageCount() {
		return pageCount;
	}

	public long getFileOffset() {
		return fileOffset;
	}

	public ImageFlags getLoader() {
		return loader;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}
}
