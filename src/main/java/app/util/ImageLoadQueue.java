/*
 * Holds pending ImageTarget requests on a stack that ImageLoadRunnable waits on and pops.
 * removeViewRequests drops every request for one ImageView, matched by identity, and moves the
 * index forward only when nothing was removed.
 */
package app.util;

import android.widget.ImageView;

import java.util.Stack;

class ImageLoadQueue {

    final ImageLoader loader;

    Stack<ImageTarget> stack ;

    ImageLoadQueue (ImageLoader attachedLoader) {
        loader = attachedLoader;
        stack = new Stack<ImageTarget>();
    }

    public void removeViewRequests(ImageView imageView) {

        for (int i=0;i<stack.size();) {
            if (stack.get(i).imageView==imageView) {
                stack.remove(i);
                continue;
            }
            i++;
        }
    }

}
