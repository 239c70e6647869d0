/*
 * Builds a FlagState holding one boolean copied from an image descriptor's sorted flag, and
 * defines FlagState as a value type that copies, compares and clones that flag. create reads the
 * flag only when the image's data size, cast to int, is 4; for any other size it returns a state
 * whose flag is false.
 */
package app.gif.export.handlers;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.render.api.GifImage;
import lib.common.geometry.BaseImage;

public final class FlagStateFactory {
    public static FlagState create(BaseImage image) {
        FlagState state = new FlagState();

        // The cast to GifImage below relies on this data size check, and for other sizes the
        // descriptor is never read.
        if ((int)image.getDataSize() == 4) {
            GifImage gifImage = TypeUtil.cast(image, GifImage.class);
            state.setEnabled(gifImage.getDescriptor().isSorted());
        }
        return state;
    }

    static final class FlagState extends ValueBase<FlagState> {
        private boolean enabled;

        /**
         * Shared by accept and get so both copy exactly the one field.
         */
        private void copyFieldsTo(FlagState flagState) {
            flagState.enabled = this.enabled;
        }

        @Override
        public final void accept(Object obj) {
            copyFieldsTo((FlagState)obj);
        }

        public final boolean getEnabled() {
            return this.enabled;
        }

        @Override
        public final boolean equals(Object object) {
            if (ObjectChecks.isSame(null, object)) {
                return false;
            }

            if (ObjectChecks.isSame(this, object)) {
                return true;
            }

            if (!(object instanceof FlagState)) {
                return false;
            }

            FlagState flagState = (FlagState)object;

            return flagState.enabled == this.enabled;
        }

        @Override
        public final int hashCode() {
            return super.hashCode();
        }

        @Override
        public final Object get() {
            FlagState flagState = new FlagState();
            copyFieldsTo(flagState);
            return flagState;
        }

        public final void setEnabled(boolean value) {
            this.enabled = value;
        }
    }
}
