package xpath.expression;

/**
 * Holds the handler that its adapters hand every validation event on to; the events go to the
 * handlers added to it.
 */
class HandlerOwner {

    final ChildrenNode dispatcher = new ChildrenNode();
}
