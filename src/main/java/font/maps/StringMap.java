package font.maps;

/** 
Maps strings to arbitrary data.
*/
public class StringMap<T> extends DefaultMap<String, T>
{

public StringMap() {
	super();
	}

public StringMap(Object defaultValue) {
	super(defaultValue);
	}

} /* class StringMap<T> */
