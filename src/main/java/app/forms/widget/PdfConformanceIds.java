package app.forms.widget;

import app.array.ClassNameHelper;

/**
 * Registers the names and ids of the PDF format and conformance levels.
 */
public final class PdfConformanceIds
        extends ClassNameHelper {

    static {
        // Runs once, when the class is first loaded. The ids are fixed values and do not follow
        // version order; for example, PDF_A_3A is 3 while PDF_A_2B is 4. Compare ids for equality
        // only.
        register(new ClassNameHelper.Color2(PdfConformanceIds.class, Integer.class) {
            {
                add("PDF_A_1A", 0L);
                add("PDF_A_1B", 1L);
                add("PDF_A_2A", 2L);
                add("PDF_A_3A", 3L);
                add("PDF_A_2B", 4L);
                add("PDF_A_2U", 5L);
                add("PDF_A_3B", 6L);
                add("PDF_A_3U", 7L);
                add("v_1_3", 8L);
                add("v_1_4", 9L);
                add("v_1_5", 10L);
                add("v_1_6", 11L);
                add("v_1_7", 12L);
                add("PDF_UA_1", 13L);
                add("PDF_X_1A_2001", 14L);
                add("PDF_X_1A", 15L);
                add("PDF_X_3", 16L);
            }
        });
    }

    /**
     * Private so the class is never instantiated. It exists only for its static registration.
     */
    private PdfConformanceIds() {
    }
}
