/*
 * Keeps a gradient descriptor and a Series notifier in step. read stores the descriptor and writes
 * its items into the notifier. Each notifier change then triggers apply through the registered
 * forwarder, which copies notifier values back into the stored descriptor.
 */
package app.layers.effects;

import psd.effect.descriptor.DescriptorUtil;
import app.model.observable.Observable2;
import app.model.observable.Series;
import lib.common.resources.KeyedElement;
import app.tags.ObjectTag;

public class GradientNode extends Effect
{
    private Series       notifier;
    private ObjectTag spec;

    public GradientNode()
    {
        notifier = new Series();
        notifier.listeners.add(new NodeChangeForwarder(this));
    }

    @Override
    public void apply()
    {
        DescriptorUtil.fillDescriptorValues(notifier, spec);
    }

    @Override
    public Observable2 getPaint()
    {
        return notifier;
    }

    @Override
    public void read(KeyedElement node)
    {
        // spec stays null until this runs, so an earlier apply passes null; it is set before the
        // write below so a triggered apply sees it.
        spec = (ObjectTag)node;
        DescriptorUtil.writeDescriptorItems(notifier, node);
    }
}
