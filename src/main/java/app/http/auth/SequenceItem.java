package app.http.auth;

/**
 * An item visited through a Sequence; its own sequence, when set, replaces the default.
 */
class SequenceItem {
	Sequence sequence;
}
