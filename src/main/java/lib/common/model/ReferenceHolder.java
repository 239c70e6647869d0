package lib.common.model;

/**
 * Adds nothing; point copying comes from RefHolder.
 */
public class ReferenceHolder extends RefHolder {
}
