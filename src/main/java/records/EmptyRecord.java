/*
 * Carries no state or behavior and does not extend Record.
 */
package records;

public final class EmptyRecord {
}
