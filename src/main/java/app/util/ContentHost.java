package app.util;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * The activity that hosts the module fragments (phone shell, tablet shell, single fragment
 * holder): shows and removes fragments and answers the host questions the fragments ask.
 */
public interface ContentHost {

    /**
     * The host activity as a context.
     */
    Context getContext();

    /**
     * True for the two-pane tablet shell, whose detail cards don't sit under a translucent
     * status bar.
     */
    boolean isTablet();

    /**
     * Shows a fragment on top of the current one. On the tablet, animation 1000 clears the detail
     * stack first; backable adds the change to the back stack on the phone.
     */
    void showFragment(Fragment fragment, int animation, Boolean backable);

    /**
     * Removes the given fragment together with everything shown above it.
     */
    void popToFragment(Fragment fragment);

    /**
     * Focus request from the tablet's menu column; hosts without a second column ignore it.
     */
    default void requestSecondColumnFocus() {
    }

    LayoutInflater getLayoutInflater();

    /**
     * Acts on a deep link or scanned route ("sa~...", "sm~...", "sc~...", "sk~...").
     */
    void handleDeepLink(Context context, String data);

    void showProgress(String text, boolean cancelable);

    void hideProgress();

    void showError(String title, String message);

    void goToProject(String projectId);

    void refreshMenu();
}
