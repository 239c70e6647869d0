package app.model.binding;

final class StringAdapter extends TypeAdapters.AdapterBase<Object>
{

	StringAdapter()
	{
		// The byte only picks the package-visible base constructor; it is ignored.
		super((byte) 0);
	}

}
