package lib.common.geometry;

import pdf.file.PdfFile;

final class TrueTypeFont {
	
    
    /**
     * Four slots, each null until it is assigned.
     */
    PdfFile[] files = new PdfFile[4];

}
