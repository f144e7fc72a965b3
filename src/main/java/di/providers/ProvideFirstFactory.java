/*
 * Dagger factory that supplies a MenuSettings from AppModule.provideFirst() through one shared
 * stateless instance. Both get() and provideValue() throw a NullPointerException if the module
 * returns null.
 */
package di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFirstFactory implements Factory<MenuSettings> {
    private static final ProvideFirstFactory INSTANCE = new ProvideFirstFactory();

    public static ProvideFirstFactory getInstance() {
        return INSTANCE;
    }

    public static MenuSettings provideValue() {
        return Preconditions.checkNotNull(AppModule.provideFirst(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MenuSettings get() {
        return provideValue();
    }
}
