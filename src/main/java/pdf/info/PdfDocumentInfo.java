/*
 * Holds metadata key names, each built by SystemStrings.concatAll from the prefix "pdf" and a
 * property suffix.
 */
package pdf.info;

import app.arrays.dynamic.SystemStrings;

public final class PdfDocumentInfo 
{	
    public final static String keywords =
    	SystemStrings.concatAll("pdf", ":keywords");
    
    public final static String pdfVersion = 
    	SystemStrings.concatAll("pdf", ":PDFVersion");
    
    public final static String producer = 
    	SystemStrings.concatAll("pdf", ":producer");
    
    public final static String trapped = 
    	SystemStrings.concatAll("pdf", ":trapped");
}
