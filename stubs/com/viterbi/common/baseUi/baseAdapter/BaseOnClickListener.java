// Stand-in for the maker's base library (com.viterbi, not served by a registry): the callback of a
// tap on a row's control, with the row and its item.
package com.viterbi.common.baseUi.baseAdapter;

import android.view.View;

public interface BaseOnClickListener {
    void baseOnClick(View view, int position, Object bean);
}
