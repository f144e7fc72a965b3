/*
 * A list adapter that always reports one row and draws it as a centered placeholder message: the
 * menu string for AppLogger.CODE_311, in the textSubDefault color, with 100dp padding above and
 * below. getView ignores the recycled view and builds a new TextView on each call. getItem returns
 * null and getItemId returns 0.
 */
package app.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

public class EmptyMessageAdapter extends BaseAdapter {

    public EmptyMessageAdapter() {

    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TextView emptyMsg = new TextView(viewGroup.getContext());
        int pad = AppUtils.dpToPx(100,viewGroup.getContext());
        emptyMsg.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        emptyMsg.setPadding(0, pad, 0, pad);
        emptyMsg.setTextColor(viewGroup.getContext().getResources().getColor(R.color.textSubDefault));
        emptyMsg.setText(AppConfig.getInstance(viewGroup.getContext()).getMenuString(AppLogger.CODE_311));
        emptyMsg.setBackgroundResource(0);

        return emptyMsg;
    }


}
