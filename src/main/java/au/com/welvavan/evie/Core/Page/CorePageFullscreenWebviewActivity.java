/*
 * Hosts FullScreenWebFragment in the fragment_holder container, passing it the templateId and
 * moduleId from the intent extras. When the activity is recreated, it reuses the fragment the
 * FragmentManager restored instead of adding a second one.
 */
package au.com.welvavan.evie.Core.Page;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import au.com.welvavan.stmary.R;

import app.ui2.FullScreenWebFragment;

public class CorePageFullscreenWebviewActivity extends FragmentActivity {
    FullScreenWebFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_holder);
        // After recreation the FragmentManager has already restored the fragment; adding another
        // would stack two in the holder.
        if (savedInstanceState != null) {
            fragment = (FullScreenWebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
            if (fragment != null) {
                return;
            }
        }

        // The intent must carry extras; with none, getExtras returns null and the next line
        // throws.
        Bundle extras = getIntent().getExtras();
        fragment = new FullScreenWebFragment();
        fragment.putArguments(extras.getInt("templateId"), extras.getInt("moduleId"));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_holder, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning true marks every touch event that reaches the activity as handled.
        return true;
    }
}
