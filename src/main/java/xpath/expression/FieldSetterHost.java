package xpath.expression;

/**
 * Keeps the last validation event dispatched to it through a FieldSetterAdapter.
 */
class FieldSetterHost {

    private ValidationEvent event;

    static void invokeSetter(FieldSetterHost host, Object sender, ValidationEvent event) {
        host.event = event;
    }
}
