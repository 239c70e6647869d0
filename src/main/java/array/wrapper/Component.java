package array.wrapper;

import app.dex.util.access.ValueBase;

/**
 * Self-typed ValueBase subclass that declares no members of its own.
 */
public class Component extends ValueBase<Component>
{
}
