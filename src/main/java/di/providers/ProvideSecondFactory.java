package di.providers;

import x7.b_2;
import x7.d_2;

/**
 * Singleton factory that hands out the MenuSettings value from AppModule.provideSecond.
 */
public final class ProvideSecondFactory implements b_2<MenuSettings> {
    private static final ProvideSecondFactory INSTANCE = new ProvideSecondFactory();

    public static ProvideSecondFactory getInstance() {
        return INSTANCE;
    }

    public static MenuSettings provideValue() {
        // A null from the module fails at this point with the message shown, not later where the
        // value is used.
        return d_2.c(AppModule.provideSecond(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MenuSettings get() {
        return provideValue();
    }
}
