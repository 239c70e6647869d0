package lib.common.model;

/**
 * No members of its own; point handling comes from RefHolder.
 */
public class ReferenceRecord extends RefHolder {
}
