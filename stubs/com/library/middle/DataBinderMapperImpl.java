// Stand-in: the data-binding mapper of the library com.library.middle (not served by the registry); its
// stand-in binds no layout of its own, so it answers no layout id.
package com.library.middle;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
