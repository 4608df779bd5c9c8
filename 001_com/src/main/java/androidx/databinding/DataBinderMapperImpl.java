package androidx.databinding;

/**
 * The app's merged mapper, read by DataBindingUtil: the app module's mapper and, through its
 * dependencies, those of the libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Only the app module's mapper is added; the libraries' mappers come in through its
        // dependencies.
        addMapper(new com.lanrorex.game.DataBinderMapperImpl());
    }
}
