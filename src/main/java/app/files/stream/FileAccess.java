package app.files.stream;

import app.array.ClassNameHelper;

/// <summary>
/// Specifies whether access is granted to read and write data within the file.
/// </summary>


public final class FileAccess extends ClassNameHelper {
	static {
		
	    // Registering in the static initializer makes the name table available once the class
	    // loads.
	    ClassNameHelper.register(new FileAccessMap(FileAccess.class,Integer.class));
	
	}
}
