/*
 * Reports a missing file, optionally carrying the file name and a cause. When no message was
 * passed but a file name was, getMessage builds one by formatting the name into a fixed template
 * with the current culture. toString then joins that message, the name, the cause's message and
 * the stack frames into one text.
 */
package io;

import app.core.base.lib.system.runtime.globalization.CultureInfo;
import encoding.charset.TextBuilder;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UserDirs;
import flags.Marker;

/**
 * The exception that is thrown when an attempt to access a file that does not exist on disk fails.
 */
@Marker() public class FileNotFoundException2 extends IOException2
{
	public FileNotFoundException2()
    {
        super("Unable to find the specified file.");
    }

    public FileNotFoundException2(String message)
    {
        super(message);
    }

    public FileNotFoundException2(String message, String fileName)
    {
        super(message);
        _fileName = fileName;
    }
    
    public FileNotFoundException2(String message, String fileName, Throwable inner)
    {
        super(message,inner);
        _fileName = fileName;
    }

    public FileNotFoundException2(String message, Throwable inner)
    {
        super(message,inner);
    }

    /**
     * Builds a default message from the file name when no message was given.
     */
    @Override()
	public String getMessage()
    {
        // Only a null message triggers the template, and only the two-string or three-argument
        // constructors can give a null message with a file name; an empty message is returned
        // unchanged.
        if (super.getMessage() == null && _fileName != null)
        {
            // The concatenated pieces form one template whose single {0} placeholder receives
            // _fileName.
            String fileNotFoundText = SystemStrings.concat("Could not load file or assembly '{0}' or one of",
            	" its dependencies. The system cannot find the",
            	" file specified.");
            return SystemStrings.format(CultureInfo.getCurrent(), fileNotFoundText, _fileName);
        }
        else
        {
            return super.getMessage();
        }
    }
    
    /**
     * Message, file name, inner message and stack trace, one per line.
     */
    @Override()
	public String toString()
    {
        // The fixed type name is followed by ": " and getMessage(), so a templated message shows
        // here too.
        TextBuilder sb = new TextBuilder("com.aspose.tmp.ms.System.IO.FileNotFoundException");

        sb.appendFormat(": {0}", this.getMessage());
        // Both null and empty file names are left out of the text.
        if ((_fileName != null) && (_fileName.length() > 0))
        {
            // UserDirs.osName goes before the file name and before each stack frame, acting as the
            // separator between parts.
            sb.appendString(UserDirs.osName);
            sb.appendFormat("File name: '{0}'", _fileName);
        }
        if (this.getCause() != null)
        {
            // Only the cause's message is added, not its type or stack trace.
            sb.appendFormat(" ---> {0}", this.getCause().getMessage());
        }
        if (this.getStackTrace() != null)
        {
            for(StackTraceElement ste : this.getStackTrace())
            {
                sb.appendString(UserDirs.osName);
                sb.appendString(ste.toString());
            }
        }
        return (sb.toString());
    }
    
    /**
     * Set only by the constructors that take a fileName; null otherwise.
     */
    private String _fileName;
}
