/*
 * Shows a single MappingFragment in a window without a title bar. The fragment is placed using the
 * templateId and moduleId ints from the launching intent's extras.
 */
package au.com.welvavan.evie.TabletUI;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import au.com.welvavan.stmary.R;

import app.ui3.MappingFragment;

public class TabletMappingActivity extends FragmentActivity {

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_holder);

        // The intent must carry extras; getExtras returns null when it has none.
        Bundle args = getIntent().getExtras();
        MappingFragment oldJsonTransportFragment = new MappingFragment();
        oldJsonTransportFragment.setLocation(args.getInt("templateId"),args.getInt("moduleId"));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_holder, oldJsonTransportFragment);
        transaction.commit();
    }
}
