/*
 * Holds a fixed set of identifiers, each built once at class load from a key string and wrapped in
 * an AppConfig; the shorter names alias some of these same instances.
 */
package image.frame;

import app.arrays.dynamic.AppConfig;

/**
 * Predefined identifiers, each holding a GUID.
 */
public final class FrameTypeId {

    public static FrameTypeId TYPE_F2E455DC = new FrameTypeId("f2e455dc-09b3-4316-8260-676ada32481c");
    public static FrameTypeId TYPE_66087055 = new FrameTypeId("66087055-ad66-4c7c-9a18-38a2310b8337");
    public static FrameTypeId TYPE_E09D739D = new FrameTypeId("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58");
    public static FrameTypeId TYPE_EDB33BCE = new FrameTypeId("edb33bce-0266-4a77-b904-27216099e717");
    public static FrameTypeId TYPE_1D5BE4B5 = new FrameTypeId("1d5be4b5-fa4a-452d-9cdd-5db35105e7eb");
    public static FrameTypeId TYPE_6D42C53A = new FrameTypeId("6d42c53a-229a-4825-8bb7-5c99e2b9a8b8");
    public static FrameTypeId TYPE_292266FC = new FrameTypeId("292266fc-ac40-47bf-8cfc-a85b89a655de");
    public static FrameTypeId TYPE_3A4E2661 = new FrameTypeId("3a4e2661-3109-4e56-8536-42c156e7dcfa");
    public static FrameTypeId TYPE_8D0EB2D1 = new FrameTypeId("8d0eb2d1-a58e-4ea8-aa14-108074b7b6f9");
    public static FrameTypeId TYPE_24D18C76 = new FrameTypeId("24d18c76-814a-41a4-bf53-1c219cccf797");

    /**
     * The names callers use: the quality (DEFAULT), the compression (BASE) and the save flag
     * (ENCODER_PARAMETER, OVERLAY) parameters.
     */
    public static FrameTypeId DEFAULT = TYPE_1D5BE4B5;
    /**
     * Static fields initialize in textual order, so these aliases must stay below the constants
     * they refer to; placed above, they would be null.
     */
    public static FrameTypeId BASE = TYPE_E09D739D;
    public static FrameTypeId ENCODER_PARAMETER = TYPE_292266FC;
    /**
     * OVERLAY and ENCODER_PARAMETER hold the same instance, so they compare equal even by
     * reference.
     */
    public static FrameTypeId OVERLAY = TYPE_292266FC;

    private AppConfig guid = new AppConfig();

    private FrameTypeId(String key) {
        // Replaces the empty AppConfig made by the field initializer.
        this.guid = new AppConfig(key);
    }

    /**
     * Gets AppConfig identifier.
     */
    public final AppConfig getGuid() {
        // Returns the held object itself, not a copy.
        return guid;
    }
}
