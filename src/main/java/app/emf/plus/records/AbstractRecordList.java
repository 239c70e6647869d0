package app.emf.plus.records;

import app.image.metafile.MetafileRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list for MetafileRecord objects
 */
public abstract class AbstractRecordList {

	/**
	 * The internal records list
	 */
	protected List<MetafileRecord> records = new ArrayList<MetafileRecord>();
	
	/**
	 * Subclasses may override this, as EmfPlusContainer does to merge records.
	 */
	public void addRecord(final MetafileRecord record) {
		this.records.add(record);	
	}
	
	/**
	 * The records
	 */
	public Collection<MetafileRecord> getRecords() {
		// Returns the live list, so changes made through it change this block.
		return this.records;
	}
}
