/*
 * Sizes three button containers once the host view has been measured. The listener is registered
 * for the next draw pass; it unregisters itself and derives each container's width and height from
 * the view's width and a 16dp margin. Containers whose flag in the visibilities array is false are
 * hidden. All three still receive the computed layout params.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

class ButtonLayoutArranger implements ViewTreeObserver.OnPreDrawListener  {

    final View view;
    final int count;
    final InteractiveSessionMiscButtons buttons;
    final boolean[] visibilities;


    ButtonLayoutArranger(InteractiveSessionMiscButtons buttons, View view, int count,  boolean[] visibilities)
    {
        this.view = view;
        this.count = count;
        this.buttons = buttons;
        this.visibilities = visibilities;
    }


    @Override
    public boolean onPreDraw() {
        // Removing the listener first makes this a one-shot pass. If it stayed registered, every
        // frame would reset the params and request another layout.
        view.getViewTreeObserver().removeOnPreDrawListener(this);

        int viewWidth = view.getWidth();
        int baseMargin = AppUtils.dpToPx(16, buttons.getContext());

        // Splits the width among count buttons with count + 1 margins. For example, a width of
        // 1080 px, a margin of 48 px and a count of 3 give (1080 - 192) / 3 = 296 px. A count of
        // zero throws ArithmeticException.
        int buttonWidth =  (viewWidth - ((count + 1) * baseMargin)) / count;
        // Integer division by three before scaling to 70%
        int height = (int)(((viewWidth - (4 * baseMargin)) / 3) * 0.7f);


        // visibilities must have at least three entries, because the loop indexes it with the same
        // 0..2 positions as this array.
        View[] layouts = new View[] {buttons.item1Layout, buttons.item2Layout, buttons.item3Layout};

        for (int j = 0; j < 3; j++)
        {
            if (!visibilities[j])
            {
                layouts[j].setVisibility(View.GONE);
            }


            ViewGroup.MarginLayoutParams params =  (ConstraintLayout.LayoutParams) layouts[j].getLayoutParams();
            params.width = buttonWidth;
            params.height = height;
            params.leftMargin = baseMargin;
            params.topMargin = baseMargin;
            params.bottomMargin = baseMargin;

            layouts[j].setLayoutParams(params);
        }

        // Returning false cancels the current draw, so the frame is drawn again with the new sizes
        // instead of the stale ones.
        return false;
    }


 }
