/*
 * An activity that shows one local image file with its description and a rotate button. The file
 * path comes from the "imageUrl" extra and the caption from "imageDesc". Picasso loads the file
 * into the view downscaled, showing a placeholder while it loads, and RotateClickListener handles
 * rotation.
 */
package au.com.welvavan.evie.Views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import java.io.File;

public class FullImageView extends Activity {

    Uri imageUri;
    ImageView imageView;
    float rotation;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.image_log_view_fragment);

        imageView = (ImageView) findViewById(R.id.imageLog_full);
        TextView description = (TextView) findViewById(R.id.description);
        ImageButton rotateBtn = (ImageButton) findViewById(R.id.rotateBtn);

        description.setText(getIntent().getStringExtra("imageDesc"));
        // The extra is treated as a filesystem path; if it is missing, the File constructor throws
        // a NullPointerException.
        imageUri = Uri.fromFile(new File(getIntent().getStringExtra("imageUrl")));

        // centerInside keeps the aspect ratio within an 800x800 box, so a 1600x1200 file loads as
        // 800x600.
        Picasso.get().load(imageUri).resize(800, 800).centerInside().placeholder(R.drawable.no_data).into((imageView));

        rotateBtn.setOnClickListener(new RotateClickListener(this));
    }
}
