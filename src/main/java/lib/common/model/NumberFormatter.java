package lib.common.model;

/**
 * Base of the records that hold one point; adds nothing to RefHolder.
 */
public class NumberFormatter extends RefHolder
{
}
