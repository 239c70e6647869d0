package xmlschema.model;

final class ForwardingHandler extends BaseHeader
{
    private ValidatingReader reader;

    ForwardingHandler(ValidatingReader reader)
    {
        this.reader = reader;
    }

    @Override
    public final void handle(Object sender, BoolDecoder args)
    {
        reader.handleValidationError(sender, args);
    }
}
