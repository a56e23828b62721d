/*
 * The constructor registers the app module's mapper and the alert dialog module's mapper with the
 * merged mapper, which then answers binding lookups by asking each mapper it holds.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it joins the mappers of the app and its
 * library modules, each of which brings its own dependencies along.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The app's mapper lists the generic alert dialog's mapper among its dependencies too; a
    // mapper class is added only once.
    addMapper(new de.bravaria.DataBinderMapperImpl());
    addMapper(new com.jalnotia.genericalertdialog.DataBinderMapperImpl());
  }
}
