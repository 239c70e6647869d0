// Stand-in: the data-binding mapper of the library com.viterbi.common (not served by the registry); its
// stand-in binds no layout of its own, so it answers no layout id.
package com.viterbi.common;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
