/*
 * Wraps a caller-supplied HashTable and returns the value stored under key 1230, cast to a list of
 * doubles.
 */
package app.bytes;

import app.mapping.GenericList;
import app.collections2.HashTable;

public class DataReader
{
private HashTable tableMap;

public DataReader(HashTable tableMap) {
	super();
	this.tableMap = tableMap;
	}

public final GenericList<Double> getDoubleTable() {
	return (GenericList<Double>)tableMap.fetch(1230);
	}

} /* class DataReader */
