package pdf.file;

import font.opentype.table.FontProgram;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * A font face. open reads it from a file, whose path comes from the FontProgram resolved from the
 * file's absolute path; the public constructors build it by name or by attributes.
 */
public final class PdfFile extends Font {

	private String filePath;

	public PdfFile(String name, int style, int size)
	{
		super(name, style, size);
	}

	public PdfFile(Map attributes)
	{
		super(attributes);
	}

	private PdfFile(Font font)
	{
		super(font);
	}

	private PdfFile(FontProgram name) throws IOException {
		super(load(name.getPath()));
		this.filePath = name.getPath();
	}

	private PdfFile(File file, int ff) throws IOException {
		this(FontProgram.fromName(ff,file.getAbsolutePath()));
	}

	
	public static PdfFile open(int ff, File file) throws PdfFileException, IOException
	{
		return new PdfFile(file, ff);
	}

	// Reads the font face from the program's file.
	private static Font load(String path) throws IOException
	{
		try
		{
			return Font.createFont(Font.TRUETYPE_FONT, new File(path));
		}
		catch (FontFormatException e)
		{
			throw new IOException(e);
		}
	}

	// The derived faces stay PdfFile, since callers cast them back.
	@Override
	public PdfFile deriveFont(int style)
	{
		return new PdfFile(super.deriveFont(style));
	}

	@Override
	public PdfFile deriveFont(int style, float size)
	{
		return new PdfFile(super.deriveFont(style, size));
	}

	@Override
	public PdfFile deriveFont(AffineTransform trans)
	{
		return new PdfFile(super.deriveFont(trans));
	}

	@Override
	public PdfFile deriveFont(Map attributes)
	{
		return new PdfFile(super.deriveFont(attributes));
	}
}
