package app.emf.plus.records;

import app.image.metafile.MetafileRecord;
import lookup.exception.ChainedException;

import java.util.Iterator;

/**
 * An iterator for records, where the caller might need to call back into the iterator to reset a position
 */
public interface RecordStream extends Iterator<MetafileRecord> {
	
	/**
	 * Handles an exception raised while processing the current record
	 */
	public void handleException(Exception e) throws ChainedException;

}
