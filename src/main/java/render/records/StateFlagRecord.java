package render.records;

/**
 * Marks the records after which the drawing records are counted under a state with bit 4 set.
 */
interface StateFlagRecord {
}
