/*
 * Supplies paint attributes whose constructor marks them as filled from creation.
 */
package lib.common.internal.render;

import lib.common.geometry.PaintAttributes;

final class IsolatedGroup extends PaintAttributes {
    IsolatedGroup(PageRenderer pageRenderer) {
        this.setFilled(true);
    }
}
