package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.render;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;

/**
 * Attributes passed when drawPicture loads an image. They are always marked filled.
 */
final class IsolatedGroup extends PaintAttributes {
    IsolatedGroup(PageRenderer pageRenderer) {
        this.setFilled(true);
    }
}
