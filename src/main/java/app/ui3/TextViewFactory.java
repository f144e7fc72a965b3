/*
 * Supplies the TextViews that a TextSwitcher alternates between for voting messages; each is
 * centred, 22 sp, in one fixed opaque colour.
 */
package app.ui3;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class TextViewFactory implements ViewSwitcher.ViewFactory {
        final VotingFragment fragment;

        @Override
        public View makeView() {
            // Built on the fragment's activity, so the fragment must be attached when the switcher
            // asks for views.
            TextView t = new TextView(fragment.getActivity());
            t.setTextSize(22);
            t.setTextColor(0xff2d2d2d);
            t.setGravity(Gravity.CENTER);
            return t;
        }

        TextViewFactory(VotingFragment fragment) {
            this.fragment = fragment;
        }
    }
