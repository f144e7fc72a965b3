package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * One card of the tablet detail stack: a white frame whose view id is the container id the card's
 * fragment is placed in. The stack moves it by its left margin; it never narrows below cardOffset,
 * so a card pushed to the right edge slides off instead of squeezing its content.
 */
public class StackCardView extends FrameLayout {

    private int slideViewId;
    private int cardOffset;

    public StackCardView(Context context, int slideViewId, int cardOffset) {
        super(context);
        this.slideViewId = slideViewId;
        this.cardOffset = cardOffset;
        setId(slideViewId);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
    }

    public int getSlideViewId() {
        return slideViewId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getSize(widthMeasureSpec) < cardOffset) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(cardOffset, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
