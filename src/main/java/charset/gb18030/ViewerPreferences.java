package charset.gb18030;

/**
 * Code page 50227 (Chinese Simplified (ISO-2022)).
 */
public final class ViewerPreferences extends CodePageDataEncoding {

    public ViewerPreferences() {
        super(50227);
    }
}
