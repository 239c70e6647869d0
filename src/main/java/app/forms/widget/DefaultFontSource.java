package app.forms.widget;

/**
 *  The font source that stands for the system font folders: each one in a repository's list makes
 *  it scan those folders.
 */
public final class DefaultFontSource extends BaseNode {

    /**
     *  Initializes a new instance of the DefaultFontSource class.
     */
    public DefaultFontSource() {
    }

}
