/*
 * Node2 callback that passes the given awaiter to ViewerPreferences.complete.
 */
package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.Node2;

final class ForwardingHandler extends Node2
{
    @Override
    public final void apply(Awaiter awaiter)
    {
        ViewerPreferences.complete(awaiter);
    }
}
