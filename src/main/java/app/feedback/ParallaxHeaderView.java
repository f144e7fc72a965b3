/*
 * Header item for a parallax list. It inflates a standalone header layout, colours its background
 * and both text labels from the app config, and exposes the root view and its height. The header
 * does not follow the parallax offset: the setter ignores its value and the getter always returns
 * 0.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.popup.ParallaxItem;
import app.util.AppConfig;
import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

public class ParallaxHeaderView implements ParallaxItem {

  private TextView subtitleView, titleView;
  private RelativeLayout root;

  public ParallaxHeaderView(Context context, RelativeLayout.LayoutParams parameters){

    AppConfig config = AppConfig.getInstance(context);

    LayoutInflater inflater = LayoutInflater.from(context);
    root = (RelativeLayout) inflater.inflate(R.layout.interactive_standalone_header, null);
    // Config colour 8 is the background, and colour 9 is the text colour of both labels.
    root.setBackgroundColor(config.getColor(8));
    root.setLayoutParams(parameters);

    ScalableImageView iconView = (ScalableImageView) root.findViewById(R.id.sh_blur);
    // 0.5625 is 9/16.
    iconView.aspectRatio = 0.5625f;

    titleView = (TextView) root.findViewById(R.id.sh_title);
    subtitleView = (TextView) root.findViewById(R.id.sh_subtitle);

    titleView.setTextColor(config.getColor(9));
    subtitleView.setTextColor(config.getColor(9));

  }

  public void setSubtitle(String text){
    subtitleView.setText(text);
  }

  public void setTitle(String text){
    titleView.setText(text);
  }

  @Override
  public void setParallaxOffset(int offset) {}

  @Override
  public int getParallaxOffset() {
    return 0;
  }

  @Override
  public int getHeight() {
    // This is 0 until the root has been laid out.
    return root.getHeight();
  }

  @Override
  public View getView() {
    return root;
  }

}
