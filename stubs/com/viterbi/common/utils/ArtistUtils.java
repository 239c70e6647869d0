// Stand-in for the maker's base library (com.viterbi, not served by a registry): the artist text of
// an audio row.
package com.viterbi.common.utils;

public class ArtistUtils {
    private ArtistUtils() {
    }

    public static String toDisplayText(String artist) {
        if (artist == null || artist.trim().isEmpty()) {
            return "未知艺术家";
        }
        return artist;
    }
}
