/*
 * Timer task that clears MenuFragment.clickLocked so menu taps dispatch again; it runs on the
 * Timer's thread.
 */
package app.renlefen;

import java.util.TimerTask;

class ClickLockResetTask extends TimerTask
{
    final MenuFragment fragment;

    ClickLockResetTask(MenuFragment menuFragment)
    {
        fragment = menuFragment;
    }

    @Override
    public void run()
    {
        fragment.clickLocked = false;
    }
}
