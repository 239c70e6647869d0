package xpath.expression;

/**
 * What a RecordWriter receives with each record, beside the key of its sender.
 */
public class ValueSink {
}
