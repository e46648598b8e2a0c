// Stand-in for the root mapper the Android build generates for an app using data binding (no such
// build here): it merges the app's own com.telrono.caipudaquan.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telrono.caipudaquan.DataBinderMapperImpl());
    }
}
