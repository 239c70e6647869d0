package app.dex.io;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.Canvas2;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.IPAddress;
import app.arrays.dynamic.NoOpSink;
import encoding.charset.CodePage;
import app.exceptions.ArgumentNullException;
import flags.Marker;

/**
 * Abstract base class for text writers. Provides formatted output, newline handling, and safe/null wrappers.
 */
@Marker
public abstract
class BaseHeader implements Disposable2 {
	
	/** Shared no-op writer instance. */
	
	public static BaseHeader	nullWriter	= new NullWriter();
	
	IPAddress		buffer;
	/** Current newline sequence as characters. */
	private			char[]		newLineChars				= Blending.toCharArray(
		Canvas2.osName);
	
	/**
	 * Initializes a new instance of the BaseHeader class.
	 */
	
	protected
	BaseHeader() {
	}
	
	/**
	 * Wraps a writer with a safe wrapper if it is not already safe.
	 *
	 * @param writer The writer to wrap.
	 * @return A safe wrapper around the specified writer.
	 */
	
	public static
	BaseHeader wrap( BaseHeader writer ) {
		// A null writer is rejected here with ArgumentNullException instead of being wrapped.
		if(writer == null) {
			throw new ArgumentNullException( "writer is null" );
		}
		
		// An existing SafeWriter is returned as it is, so wrapping the same writer again never
		// nests one wrapper inside another.
		if(writer instanceof SafeWriter) {
			return writer;
		}
		
		return new SafeWriter( writer, false );
	}
	
	/**
	 * Writes a formatted text with newline.
	 *
	 * @param format
	 * 	The format string.
	 * @param args
	 * 	The arguments to format.
	 */
	
	public
	void printfLn( String format, Object ... args ) {
		printf( format, args );
		newLine();
	}
	
	/**
	 * Writes a string representation of an object.
	 *
	 * @param arg
	 * 	The object to write.
	 */
	
	public
	void print( Object arg ) {
		// A null argument writes nothing, but printLn still writes the newline after it.
		if(arg != null) {
			writeString( arg.toString() );
		}
	}
	
	/**
	 * Writes a formatted text.
	 *
	 * @param format
	 * 	The format string.
	 * @param args
	 * 	The arguments to format.
	 */
	
	public
	void printf( String format, Object ... args ) {
		writeString( Blending.formatString( format, args ) );
	}
	
	/**
	 * Disposes this writer when requested.
	 *
	 * @param disposing
	 * 	True to dispose.
	 */
	
	protected
	void disposeWriter( boolean disposing ) {
		if(disposing) {
			NoOpSink.consume( this );
		}
	}
	
	/** Closes the writer. */
	
	public
	void close() {
		// close and dispose share the same disposal path; close leaves out the extra sink call
		// that dispose makes.
		disposeWriter( true );
	}
	
	/**
	 * Gets the new line string used by the writer.
	 *
	 * @return A string containing the new line characters.
	 */
	
	public
	String getNewLine() {
		return Blending.fromCharArray( newLineChars );
	}
	
	/**
	 * Writes a character array to the stream.
	 *
	 * @param value
	 * 	The character array to write.
	 */
	
	public
	void writeChars( char[] value ) {
		// A null array is ignored rather than passed on, since reading its length would fail.
		if(value == null) {
			return;
		}
		
		writeRange( value, 0, value.length );
	}
	
	/**
	 * Writes a portion of a character buffer.
	 *
	 * @param buffer
	 * 	The source buffer.
	 * @param offset
	 * 	The starting index.
	 * @param count
	 * 	The number of characters to write.
	 */
	
	public abstract
	void writeRange( char[] buffer, int offset, int count );
    
	/**
	 * Writes a character.
	 *
	 * @param value
	 * 	The character to write.
	 */
	
	public abstract
	void writeChar( char value );
	
	/**
	 * Writes a string.
	 *
	 * @param value
	 * 	The string to write.
	 */
	
	public abstract
	void writeString( String value );
	
	/**
	 * Sets the new line string used by the writer.
	 *
	 * @param value
	 * 	The new line string.
	 */
	
	public
	void setNewLine( String value ) {
		// Passing null restores the default built from Canvas2.osName, the same value the field
		// starts with.
		newLineChars = Blending.toCharArray( value == null ? Canvas2.osName : value );
	}
	
	/**
	 * Disposes the writer and passes it to the sink.
	 */
	
	@ Override
	public
	void dispose() {
		// disposeWriter(true) already hands this writer to NoOpSink.consume once, so the next line
		// passes it to the sink a second time.
		disposeWriter( true );
		NoOpSink.consume( this );
	}
	
	/**
	 * Writes a line of text followed by a newline.
	 *
	 * @param value
	 * 	The string value to write.
	 */
	
	public
	void writeLine( String value ) {
		writeString( value );
		newLine();
	}
	
	/**
	 * Writes a formatted object and newline.
	 *
	 * @param format
	 * 	The format string.
	 * @param arg
	 * 	The single argument to format.
	 */
	
	public
	void printfLnOne( String format, Object arg ) {
		printfOne( format, arg );
		newLine();
	}
	
	/**
	 * Gets the character encoding used by the writer.
	 *
	 * @return The encoding definition.
	 */
	
	public abstract
	CodePage getEncoder();
	
	/**
	 * Writes a formatted object.
	 *
	 * @param format
	 * 	The format string.
	 * @param arg
	 * 	The single argument to format.
	 */
	
	public
	void printfOne( String format, Object arg ) {
		writeString( Blending.formatString( format, arg ) );
	}
	
	/**
	 * Writes a string representation of an object followed by a newline.
	 *
	 * @param arg
	 * 	The object to write.
	 */
	
	public
	void printLn( Object arg ) {
		print( arg );
		newLine();
	}
	
	/** Writes a newline character sequence. */
	
	public
	void newLine() {
		// The newline is routed through writeChars and from there to writeRange, so line endings
		// appear only if a subclass implements writeRange.
		writeChars( newLineChars );
	}
	
	/** Flushes any pending output; does nothing by default. */
	
	public
	void flush() {}
	
	/**
	 * Discards every write. Because writeChars and newLine end in writeRange, they write nothing
	 * here either. One instance is shared through nullWriter.
	 */
	static final
	class NullWriter extends BaseHeader {
		/**
		 * Writes a character buffer portion; no-op.
		 *
		 * @param buffer
		 * 	The source buffer.
		 * @param index
		 * 	The starting index.
		 * @param count
		 * 	The number of characters to write.
		 */
		
		@ Override
		public final
		void writeRange( char[] buffer, int index, int count ) {
		}
		
		/**
		 * Writes a string; no-op.
		 *
		 * @param value
		 * 	The string to write.
		 */
		
		@ Override
		public final
		void writeString( String value ) {
		}
		
		/**
		 * Gets the default encoder.
		 *
		 * @return The default encoder.
		 */
		
		@ Override
		public final
		CodePage getEncoder() {
			// The encoding can still be queried even though nothing is ever written.
			return CodePage.getDefault();
		}
		
		/**
		 * Writes a character; no-op.
		 *
		 * @param value
		 * 	The character to write.
		 */
		
		@ Override
		public final
		void writeChar( char value ) {
		}
	}
}
