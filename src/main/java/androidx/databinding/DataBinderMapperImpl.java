/*
 * Combines two binding mappers into one, so a layout lookup is answered by whichever added mapper
 * knows that layout.
 */
package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil creates: the adapters' mapper and the live room's, whose
 * dependencies come along.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper(new com.baijiayun.live.ui.DataBinderMapperImpl());
  }
}
