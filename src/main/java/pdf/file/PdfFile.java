package pdf.file;

import font.opentype.table.FontProgram;

import java.io.File;
import java.io.IOException;

/**
 * Only open creates instances; the path comes from the FontProgram resolved from the file's
 * absolute path.
 */
public final class PdfFile {

	private String filePath;

	private PdfFile(FontProgram name){
		
		this.filePath = name.getPath();
	}

	private PdfFile(File file, int ff){
		this(FontProgram.fromName(ff,file.getAbsolutePath()));
	}

	
	public static PdfFile open(int ff, File file) throws PdfFileException, IOException
	{
		return new PdfFile(file, 0);
	}
}
