// Stand-in for the maker's ad service (com.viterbi.basecore, not served by a registry): the names
// of the pages that report to the ad service.
package com.viterbi.basecore;

public class PageNames {
    public static final String PAGE_ONE = "page_one";
    public static final String PAGE_TWO = "page_two";
    public static final String PAGE_MY = "page_my";

    private PageNames() {
    }
}
