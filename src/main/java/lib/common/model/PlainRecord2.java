package lib.common.model;

/**
 * A record whose body is only filler: it declares no members of its own beyond BaseValue.
 */
public class PlainRecord2 extends BaseValue {
}
