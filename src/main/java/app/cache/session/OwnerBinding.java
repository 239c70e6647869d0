package app.cache.session;

import app.collect.ItemList;

/**
 * A list of MessageHandler items bound to a layer.
 */
final class OwnerBinding extends ItemList<MessageHandler> {

    /*
     * Parent layer.
     */
    private BaseLayer owner;

    /**
     * Initializes a new instance of the OwnerBinding class.
     *
     * @param target The layer which contains dispatch objects.
     */
    OwnerBinding(BaseLayer target) {
        super();

        owner = target;
        // Points the layer's dispatcher at this list, replacing any dispatcher the layer already
        // held.
        target.dispatcher = new CompositeDispatcher(this);
    }
}
