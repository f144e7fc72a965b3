/*
 * Shows MappingFragment full screen for the templateId and moduleId passed in the launch intent's
 * extras. On phones the status bar is made translucent, and the holder gets a configured
 * background colour and a top padding equal to the status bar height, so content starts below the
 * bar; tablets get no padding.
 */
package au.com.welvavan.evie.PhoneUI;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ui3.MappingFragment;
import app.util.AppConfig;
import app.util.AppUtils;

import au.com.welvavan.stmary.R;

public class PhoneMappingActivity extends FragmentActivity {

	@Override
	 @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Remove title bar
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.fragment_holder);

		if (getResources().getBoolean(R.bool.is_tablet)) {
			findViewById(R.id.fragment_holder_main).setPadding(0, 0, 0, 0);
		} else {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.fragment_holder_main).setBackgroundColor(AppConfig.getInstance(this).getColor(8));
			findViewById(R.id.fragment_holder_main).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		
		Bundle b = getIntent().getExtras();
		
		MappingFragment frag = new MappingFragment();
		// getInt gives 0 for a key that the extras do not hold.
		frag.setLocation(b.getInt("templateId"), b.getInt("moduleId"));
		
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.add(R.id.fragment_holder, frag);
		t.commit();
	}
}
