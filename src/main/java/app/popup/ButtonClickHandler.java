/*
 * Wraps a sheet button's click so the caller's listener runs first and the dialog is dismissed
 * after it. Either one may be null, and a null one is skipped.
 */
package app.popup;

import android.app.Dialog;
import android.view.View;

class ButtonClickHandler implements View.OnClickListener {
    private View.OnClickListener clickListener;
    private Dialog dialog;
    final BottomSheet sheet;

    ButtonClickHandler(BottomSheet sheet, Dialog dialog, View.OnClickListener clickListener) {
        this.sheet = sheet;
        this.clickListener = clickListener;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View view) {
        if(clickListener != null){
            clickListener.onClick(view);
        }
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
