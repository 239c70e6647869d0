package app.codec.field;

/**
 * A record whose payload is an object index, as the select-object and delete-object records
 * carry it.
 */
public interface WmfObjectId
{
	short getValue();
}
