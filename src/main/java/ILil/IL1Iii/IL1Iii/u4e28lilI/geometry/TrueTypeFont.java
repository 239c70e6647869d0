package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

import pdf.file.PdfFile;

final class TrueTypeFont {
	
    
    /**
     * Four slots, each null until it is assigned.
     */
    PdfFile[] files = new PdfFile[4];

}
