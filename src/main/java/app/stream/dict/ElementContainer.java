/*
 * Dictionary entry that also holds child entries and looks them up by key.
 */
package app.stream.dict;

public interface ElementContainer extends DictionaryEntry,EntryCollection,DictionaryAccess {
	public DictionaryEntry findChild(String key);
	
	@Override
	public int getType();
}
