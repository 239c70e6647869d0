// Stand-in for PictureSelector's SelectMimeType (com.luck.picture.lib; the served release's
// resources are beyond the build's aapt): the kinds of media to pick.
package com.luck.picture.lib.config;

public final class SelectMimeType {
    public static final int TYPE_IMAGE = 1;

    private SelectMimeType() {
    }

    /** Pick images. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
