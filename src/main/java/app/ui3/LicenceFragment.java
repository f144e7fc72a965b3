/*
 * Shows the text of the bundled licenses.txt asset in a TextView, padding the view below the
 * status bar when AppUtils reports one.
 */
package app.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.io.IOException;
import java.io.InputStream;

import app.util.AppUtils;

public class LicenceFragment extends androidx.fragment.app.Fragment {

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it with the platform
     * default charset. Any IOException is swallowed and the text stays empty, so the screen shows
     * no text rather than failing.
     */
    private String readAsset(String asset) {
        String text = "";
        try {
            InputStream is = getActivity().getAssets().open(asset);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            text = new String(buffer);
        } catch (IOException e) {
        }
        return text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View licenceView = inflater.inflate(R.layout.licence, null, false);

        if (AppUtils.hasStatusBar()) {
            licenceView.setPadding(0, AppUtils.getStatusBarHeight(getContext()), 0, 0);
        }

        String licenceText = readAsset("licenses.txt");
        TextView licence = (TextView) licenceView.findViewById(R.id.licence_text);
        licence.setText(licenceText);

        return licenceView;
    }

}
