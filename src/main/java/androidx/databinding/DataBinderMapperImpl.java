package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it joins the mappers of the app and its
 * library modules, each of which brings its own dependencies along.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The app's mapper, de.bravaria.DataBinderMapperImpl, goes here once it is built: it lists the
    // generic alert dialog's mapper among its dependencies.
    addMapper(new com.jalnotia.genericalertdialog.DataBinderMapperImpl());
  }
}
