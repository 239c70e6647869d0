package app.forms.widget.imaging.icc;

import app.array.ClassNameHelper;

final class ProfileFlags
        extends ClassNameHelper {
    static {
        ClassNameHelper.register(new NamedValues(ProfileFlags.class, Long.class) {
            {
                put("EmbeddedProfile", 1L);
                put("UseWithEmbeddedDataOnly", 2L);
            }
        });
    }

    private ProfileFlags() {
    }
}
