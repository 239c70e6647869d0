package app.font.registry;

import app.font.format.FontSupport;

import java.io.File;

/**
 * The font files installed with the system: the files of the system font folder, by name.
 */
public final class FontFileList {

    /**
     * The file names, relative to the font folder; none when the folder is missing or cannot be
     * read.
     */
    public String[] names() {
        String[] names = new File(FontSupport.getFontDirectory()).list();
        return names == null ? new String[0] : names;
    }
}
