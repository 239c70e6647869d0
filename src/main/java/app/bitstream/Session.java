package app.bitstream;

import app.array.Disposable2;
import app.collections.GrowableList;
import app.files.stream.AsyncStream;
import app.number.value.DocumentContext;
import app.number.value.PdfDictionary;
import app.number.value.ReferenceHolder;

/**
 * A disposable reference holder that exposes its dictionary, trailer list and source stream.
 */
public interface Session extends ReferenceHolder, Disposable2 {

	PdfDictionary 		wrap();
	
	@Override
	DocumentContext 	getContext();
	
	GrowableList 			getTrailers();
	
	AsyncStream 			getSource();
}
