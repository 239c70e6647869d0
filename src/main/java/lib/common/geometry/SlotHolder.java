package lib.common.geometry;

import pdf.file.PdfFile;

/**
 * The fonts of one family, one slot for each style: FontCache indexes it by PLAIN, ITALIC and
 * BOLD ored together.
 */
final class SlotHolder {
	final PdfFile[] fonts = new PdfFile[4];
}
