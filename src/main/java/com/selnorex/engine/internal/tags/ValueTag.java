/*
 * Empty marker interface with no members for implementers to provide.
 */
package com.selnorex.engine.internal.tags;

public abstract interface ValueTag
{
}
