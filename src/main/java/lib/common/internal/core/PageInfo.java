package lib.common.internal.core;

/**
 * Declares no members, so instances carry only Object's behaviour.
 */
public class PageInfo
{
}
