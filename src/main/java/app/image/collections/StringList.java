package app.image.collections;

import app.collections.dictionary.ObjectList;

/**
 * Named list type for String entries; adds no members to ObjectList.
 */
public class StringList extends ObjectList<String> {
}
