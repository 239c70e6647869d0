package app.net.session;

import flags.ItemList;

/**
 * The session lookups a CompositeResolver asks in turn.
 */
final class ResolverList extends ItemList<SessionLookup> {
}
