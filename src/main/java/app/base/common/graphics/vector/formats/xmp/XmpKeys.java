package app.base.common.graphics.vector.formats.xmp;

import app.arrays.dynamic.Blending;

/**
 * The type Xmp keys.
 */
public final class XmpKeys {
    /**
     * The constant CREATOR_TOOL.
     */
    public static final String CREATOR_TOOL = Blending.concatAll("xmp", ":creatortool");

    /**
     * The constant CREATE_DATE.
     */
    public static final String CREATE_DATE = Blending.concatAll("xmp", ":createdate");

    /**
     * The constant MODIFY_DATE.
     */
    public static final String MODIFY_DATE = Blending.concatAll("xmp", ":modifyDate");

    /**
     * The constant METADATA_DATE.
     */
    public static final String METADATA_DATE = Blending.concatAll("xmp", ":metadatadate");

    /**
     * The constant RATING.
     */
    public static final String RATING = Blending.concatAll("xmp", ":rating");

    /**
     * The constant LABEL.
     */
    public static final String LABEL = Blending.concatAll("xmp", ":label");

    /**
     * The constant IDENTIFIER.
     */
    public static final String IDENTIFIER = Blending.concatAll("xmp", ":identifier");
}
