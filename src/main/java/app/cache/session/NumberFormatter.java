package app.cache.session;

import app.collect.ItemList;

/**
 * The chain checks registered on a stream, run in order by CompositeProcessor.
 */
final class NumberFormatter extends ItemList<BlockCipherCore> {
}
