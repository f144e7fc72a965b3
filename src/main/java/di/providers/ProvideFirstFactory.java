package di.providers;

import x7.b_2;
import x7.d_2;

/**
 * Singleton factory that hands out the MenuSettings value from AppModule.provideFirst.
 */
public final class ProvideFirstFactory implements b_2<MenuSettings> {
    private static final ProvideFirstFactory INSTANCE = new ProvideFirstFactory();

    public static ProvideFirstFactory getInstance() {
        return INSTANCE;
    }

    public static MenuSettings provideValue() {
        // A null from the module fails at this point with the message shown, not later where the
        // value is used.
        return d_2.c(AppModule.provideFirst(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MenuSettings get() {
        return provideValue();
    }
}
