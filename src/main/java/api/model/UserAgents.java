/*
 * Builds the user agent string from two static labels, falling back to a fixed metered agent
 * otherwise.
 */
package api.model;

import app.arrays.dynamic.SystemStrings;
import app.buffer.view.Labels;

public final class UserAgents {


    // region UserAgent

    /**
     * Gets the user agent.
     * @return The user agent.
     */
    public static String getUserAgent() {
        // All three checks must pass: the primary label is non-empty and matches the fixed name,
        // and the secondary label is non-empty.
        if (!SystemStrings.isNullOrEmpty(Labels.primaryLabel)
                && SystemStrings.equalsWithComparison(Labels.primaryLabel, "Aspose.Imaging", (short) 2)
                && !SystemStrings.isNullOrEmpty(Labels.secondaryLabel)) {
            // A secondary label "X" yields the primary label, a space, then "X".
            return SystemStrings.concatAll(Labels.primaryLabel, " ", Labels.secondaryLabel);
        }
        return "Aspose.Metered 1.0";
    }

    // endregion
}
