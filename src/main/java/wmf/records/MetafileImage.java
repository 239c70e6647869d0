package wmf.records;

import app.exceptions.InvalidOperationException;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.imaging.ImageTypeDetector;
import app.dex.io.BinaryReader;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

/*
	Reads the headers of EMF and WMF images.
	Types: 1 is a plain WMF file, 2 a WMF file with a placeable header, 3 to 5 enhanced files.
*/

public class MetafileImage {
	
	// These values are the default values when an image is prepared for rendering.
	static final FloatRectangle defaultBounds = new FloatRectangle(0f, 0f, 1280f, 1024f);
	static final FloatDimension defaultSize = new FloatDimension(1280f, 1024f);
	
	private final AsyncStream input;
	private final int type; // The type of the content.
	private FloatRectangle bounds = FloatRectangle.EMPTY.copyRect(); // The bounds computed for plain WMF files.
	
	/*
		Either the enhanced header or the WMF headers are set, never both.
	*/
	
	private PlaceableHeader wmfParser; // Used to parse enhanced files.
	private MetafileHeader placeableParser; // Used to parse WMF files embedded in a placeable header.
	private PaddingRecord paddingRecord; // It is used to get the object count of the WMF header.
	private int streamLength;
	
	final AsyncStream getInput() {
		return input;
	}

	// This instance method allows Metafile parsing.
	public MetafileImage(AsyncStream sourceStream) {
		input = sourceStream;
		
		// Detect type and assign.
		type = ImageTypeDetector.detectType(sourceStream);
		
		// Get the stream and detect the parser that should be used.
		sourceStream.setPosition(0L);
		
		BinaryReader binReader = new BinaryReader(sourceStream);
		
		// Detect the content type and parse it.
		if (isEnhancedMetafile()) { // Parse an Enhanced File.
			wmfParser = new PlaceableHeader();
			wmfParser.read(binReader);
		} else { // This file could be a WMF file, PlaceableMetafile or not supported file.
			// WMF Placeable Metafile
			if (isPlaceableMetafile()) {
				placeableParser = new MetafileHeader();
				placeableParser.read(binReader);
			}
			
			paddingRecord = new PaddingRecord();
			paddingRecord.read(binReader); // Read and advance...
		}
		
		streamLength = (int)sourceStream.getPosition();
	}
	
	// This instance method allows Metafile parsing.
	public MetafileImage(byte[] buffer) {
		this(new ByteBuffer2(buffer));
	}
	
	// This method allows to determine if the file is a enhanced type.
	private boolean isEnhancedMetafile() {
		return type == 3 || type == 5 || type == 4;
	}
	
	// Returns the resolution from the placeable header, or 96 by default.
	private float getDpi() {
		if (isPlaceableMetafile()) {
			return placeableParser.getUnitsPerInch();
		} else {
			return 96f;
		}
	}
	
	// This method return a boolean value that indicates if the file is WMF with a placeable header.
	private boolean isPlaceableMetafile() {
		return type == 2;
	}
	
	// Returns the horizontal value from the enhanced header, or the resolution for WMF files.
	public float getWidth() {
		switch(type) {
			case 1: case 2:
				return getDpi();
			case 3: case 4: case 5:
				return wmfParser.getWidthMm();
			default:
				throw new InvalidOperationException("Unknown metafile type.");
		}
	}
	
	// The stream position after the headers were read.
	final int getStreamLength() {
		return streamLength;
	}
	
	// Returns the vertical value from the enhanced header, or the resolution for WMF files.
	public float getHeight() {
		switch(type) {
			case 1: case 2:
				return getDpi();
			case 3: case 4: case 5:
				return wmfParser.getHeightMm();
			default:
				throw new InvalidOperationException("Unknown metafile type.");
		}
	}
	
	// This method allows the retrieving of the type.
	final int getMetafileType() {
		return type;
	}
	
	// Allow reading the size of this file.
	public FloatDimension getSize() {
		FloatRectangle bounds = getBounds();
		return bounds.getSize();
	}
	
	// This method will retrieve the bounds of this file. Plain WMF files are played once in order to compute them.
	public FloatRectangle getBounds() {
		switch(type) {
			case 1:
				// the bounds is calculated in the Render process.
				if (bounds.isEmpty()) {
					AbstractPainter player = new RecordPlayer();
					
					ChunkBase chunk = new ChunkBase(player);
					
					player.begin(this, chunk, new MetafileMarker());
					chunk.buildRect().copyInto(bounds);
					
					return bounds;
				}
				
				return bounds;
			case 2:
				if (placeableParser.hasArea())
					return placeableParser.getBounds();
				else return defaultBounds;
			case 3: case 4: case 5:
				return wmfParser.computeDeviceRect();
			default:
				throw new InvalidOperationException("Unknown metafile type.");
		}
	}
	
	// The number of object slots the WMF header declares (its 16-bit field at byte 10).
	final int getObjectCount() {
		return paddingRecord.getPaddingValue();
	}

	// This method is used to retrieve the size of the headers in order to skip the present bytes before start to parse the WMF streams.
	final int getHeaderSize() {
		if (isEnhancedMetafile()) {
			return 0;
		} else {
			return streamLength;
		}
	}
}
