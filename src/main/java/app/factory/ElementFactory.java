/*
 * Looks up a code page either by numeric code or by name, handing each call straight to CodePage.
 */
package app.factory;

import encoding.charset.CodePage;

public final class ElementFactory {

    public static CodePage ofCode(int code) {
        return CodePage.getCodePage(code);
    }

    public static CodePage ofName(String name) {
        return CodePage.getEncoding(name);
    }
}
