/*
 * Final Primitive subtype that declares no members of its own.
 */
package lib.common.data;

public final class Anchor extends Primitive {
}
