/*
 * Dagger factory that supplies a MenuSettings from AppModule.provideSecond() through one shared
 * stateless instance. Both get() and provideValue() throw a NullPointerException with a fixed
 * message if the module returns null.
 */
package di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSecondFactory implements Factory<MenuSettings> {
    private static final ProvideSecondFactory INSTANCE = new ProvideSecondFactory();

    public static ProvideSecondFactory getInstance() {
        return INSTANCE;
    }

    public static MenuSettings provideValue() {
        return Preconditions.checkNotNull(AppModule.provideSecond(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MenuSettings get() {
        return provideValue();
    }
}
