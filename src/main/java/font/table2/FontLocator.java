package font.table2;

/**
 * Resolves system font directories and the default font family.
 */
public interface FontLocator {
    /**
     * Returns the array of directory paths that should be scanned for font files.
     *
     * @return an array of directory path strings
     */
    String[] getFontDirectories();

    /**
     * Returns the name of the default font family.
     *
     * @return the default font family name (e.g., {@code "Times New Roman"})
     */
    String getDefaultFamily();
}
