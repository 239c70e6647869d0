package lib.common.data;

import lib.common.geometry.Bounds;
import app.dex.util.access.TypeUtil;

public final class Attachment extends Value {
    private Bounds owner;
    private FloatArrayBase[] slots;

    /**
     * Keeps the caller's array itself, so later changes to that array show here.
     */
    public final void setSlots(FloatArrayBase[] slots) {
        this.slots = slots;
    }

    public final Bounds getOwner() {
        return this.owner;
    }

    public final void setOwner(Bounds owner) {
        this.owner = owner;
    }

    // First slot viewed as the requested type; null while no slots are set.
    public final IntArray getFirstAsIntArray() {
        FloatArrayBase[] slots = this.slots;
        if (slots != null) {
            // Only element 0 is read, so a non-null empty array throws
            // ArrayIndexOutOfBoundsException.
            return TypeUtil.castTo(slots[0], IntArray.class);
        }
        return null;
    }

    /**
     * Same rule as getFirstAsIntArray, but views element 0 as a FloatArray.
     */
    public final FloatArray getFirstAsSlotArray() {
        FloatArrayBase[] slots = this.slots;
        if (slots != null) {
            return TypeUtil.castTo(slots[0], FloatArray.class);
        }
        return null;
    }

    public final FloatArrayBase[] getSlots() {
        return this.slots;
    }
}
