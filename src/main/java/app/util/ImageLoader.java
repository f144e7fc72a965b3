/*
 * Loads bitmaps for image views from app assets, an on-disk cache directory or a remote server.
 * The static helpers look in assets first, then in the cache directory. Failing both, they
 * download into the cache directory, either inline or through ImageDownloadTask on the AsyncTask
 * thread pool. An instance built with useCache adds a soft-reference memory cache and one lazily
 * started worker thread: display shows a cached bitmap or pushes an ImageTarget onto the queue's
 * stack. Other helpers tint bitmaps, cross-fade or animate them into views, and attach a scaling
 * pre-draw listener.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.tasks.ImageDownloadTask;

import au.com.welvavan.stmary.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class ImageLoader {

    /**
     * When set, fetchBitmap treats the name as a YouTube video id, caches it under the name plus
     * .jpg, and downloads the thumbnail from YouTube's image host.
     */
    public boolean useYoutube = false;

    private File cacheDir;
    private Context context;

    public boolean enabled = true;
    /**
     * memoryCache, queue and workerThread exist only when built with useCache, and display needs
     * all three. Soft references let the garbage collector clear bitmaps under memory pressure,
     * which leaves the key in place with an empty reference.
     */
    HashMap<String, SoftReference<Bitmap>> memoryCache;
    ImageLoadQueue queue;
    private Thread workerThread;

    /**
     * fetchBitmap requests baseUrl followed directly by the filename, with nothing inserted
     * between them.
     */
    protected String baseUrl = ApiConfig.imagesUrl;

    /**
     * Checks the cache directory before AppConfig's asset list, the reverse of loadAny's order.
     */
    public static boolean isCached(String filename, Context context){
        if(existsInCacheDir(filename, context)) {
            return true;
        } else{
            AppConfig config = AppConfig.getInstance(context);
            return config.hasAsset(filename);
        }
    }

    /**
     * The cache directory is created for every instance, cached or not, since fetchBitmap writes
     * downloads there without creating it.
     */
    public ImageLoader(Context context, boolean useCache){
        this.context = context;

        if(useCache) {
            this.memoryCache = new HashMap<String, SoftReference<Bitmap>>();
            this.queue = new ImageLoadQueue(this);
            // Created but not started; enqueueLoad starts it on the first queued request, one
            // priority step below normal.
            this.workerThread = new Thread(new ImageLoadRunnable(this));
            this.workerThread.setPriority(Thread.NORM_PRIORITY - 1);
        }

        cacheDir = AppUtils.getCacheDirectory(context);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Any exception while resolving the directory counts as not cached.
     */
    public static boolean existsInCacheDir(String filename, Context context){
        try {
            File dir = AppUtils.getCacheDirectory(context);
            File dest = new File(dir, filename);
            return dest.exists();
        } catch(Exception exe){

        }
        return false;
    }

    /**
     * Shows a local bitmap at once. Otherwise an ImageDownloadTask with this base url runs on the
     * thread pool executor, so several downloads can proceed in parallel. Unlike loadImage, it has
     * no null or empty filename check.
     */
    @SuppressLint("NewApi")
    public static void loadBitmapInto(Context context, ImageView imageView, String filename, String baseUrl){
        Bitmap bitmap = loadAny(context, filename);
        if(bitmap != null){
            imageView.setImageBitmap(bitmap);
        } else {
            new ImageDownloadTask(context, imageView, filename, baseUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * A null view, or a null or empty name, does nothing. The callback flag goes to
     * ImageDownloadTask only when a download is needed.
     */
    @SuppressLint("NewApi")
    public static void loadImage(Context context, ImageView imageView, String filename, boolean callback){
        if(filename == null || imageView == null || filename.length() == 0) return;

        Bitmap bitmap = loadAny(context, filename);
        if(bitmap != null){
            imageView.setImageBitmap(bitmap);
        } else {
            new ImageDownloadTask(context, imageView, filename, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns a local copy if loadAny finds one. Otherwise it downloads baseUrl plus filename into
     * the cache directory, creating the directory if needed, and decodes the saved file. A failed
     * mkdirs or any exception returns null.
     */
    public static Bitmap downloadBitmap(Context context, String baseUrl, String filename){
        try {
            Bitmap bitmap = loadAny(context, filename);
            if(bitmap != null){
                return bitmap;
            }

            File dir = AppUtils.getCacheDirectory(context);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return null;
                }
            }
            File dest = new File(dir, filename);

            //download file
            URLConnection con = new URL(baseUrl + filename).openConnection();
            BufferedInputStream in = new BufferedInputStream(con.getInputStream());
            FileOutputStream fout = new FileOutputStream(dest);
            // A read or write error is logged; the partly written file is deleted and null is
            // returned, so no truncated image stays in the cache.
            try {
                int c;
                // Copies one byte per call; BufferedInputStream serves these from its buffer, not
                // from the network each time.
                while ((c = in.read()) != -1) {
                    fout.write(c);
                }
                in.close();
                fout.flush();
                fout.close();
            } catch (IOException io) {
                dest.delete();
                Log.i("EVENTAPP", io.getMessage());
                return null;
            }

            // Decoding the saved file means a later loadAny finds it without downloading.
            return BitmapFactory.decodeFile(dest.getPath());
        } catch(Exception exe){
            Log.i("EVENTAPP", "getBitmap: " + exe.getMessage());
        }
        return null;
    }

    /**
     * SRC_ATOP paints the colour only where the source has pixels and keeps its alpha shape, so an
     * opaque icon on transparency becomes a solid-colour icon. The input is recycled, so callers
     * must use only the returned copy. A null input returns null.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color){
        if(bitmap == null){
            return null;
        }
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, new Matrix(), paint);
        bitmap.recycle();
        return resultBitmap;
    }

    /**
     * Opens the asset only when AppConfig lists the name; any open or decode error yields null.
     */
    public static Bitmap loadFromAssets(Context context, String name){
        AppConfig config = AppConfig.getInstance(context);
        if(config.hasAsset(name)) {
            AssetManager assetManager = context.getAssets();
            InputStream istr;
            Bitmap bitmap = null;
            try {
                istr = assetManager.open(name);
                bitmap = BitmapFactory.decodeStream(istr);
            } catch (Exception e) {
            }
            return bitmap;
        }
        return null;
    }

    public static Bitmap loadFromCacheDir(Context context, String name){
        try {
            File dir = AppUtils.getCacheDirectory(context);
            File dest = new File(dir, name);
            if (dest.exists()) {
                return BitmapFactory.decodeFile(dest.getPath());
            }
        } catch(Exception exe){
        }
        return null;
    }

    /**
     * An asset takes precedence over a cached download of the same name.
     */
    public static Bitmap loadAny(Context context, String name){
        Bitmap bitmap = loadFromAssets(context, name);
        if(bitmap != null){
            return bitmap;
        }
        bitmap = loadFromCacheDir(context, name);
        if(bitmap != null){
            return bitmap;
        }
        return null;
    }

    /**
     * inMutable lets the result be drawn on with a Canvas; lookup and failure rules match
     * loadFromAssets.
     */
    @SuppressLint("NewApi")
    public static Bitmap loadMutableFromAssets(Context context, String name){
        AppConfig config = AppConfig.getInstance(context);
        if(config.hasAsset(name)) {
            AssetManager assetManager = context.getAssets();
            InputStream istr;
            Bitmap bitmap = null;
            try {
                istr = assetManager.open(name);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                bitmap = BitmapFactory.decodeStream(istr, null, options);
            } catch (Exception e) {}
            return bitmap;
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static Bitmap loadMutableFromCacheDir(Context context, String name){
        try {
            File dir = AppUtils.getCacheDirectory(context);
            File dest = new File(dir, name);
            if (dest.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                return BitmapFactory.decodeFile(dest.getPath(), options);
            }
        } catch(Exception exe){
        }
        return null;
    }

    public static Bitmap loadMutable(Context context, String name){
        Bitmap bitmap = loadMutableFromAssets(context, name);
        if(bitmap != null){
            return bitmap;
        }
        bitmap = loadMutableFromCacheDir(context, name);
        if(bitmap != null){
            return bitmap;
        }
        return null;
    }

    /**
     * Like tintBitmap, but it decodes a drawable resource first. resId must decode to a bitmap.
     * That decoded copy is recycled once the tint is drawn.
     */
    public static Bitmap tintResource(Context context, int resId, int color){
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, new Matrix(), paint);
        bitmap.recycle();
        return resultBitmap;
    }

    /**
     * Only for loaders built with useCache. The view's tag is set to the url it now wants. The
     * view is passed to removeViewRequests before the new target is pushed.
     */
    private void enqueueLoad(final String url, final ImageView imageView) {
        final ImageLoader loader = this;
        imageView.setTag(url);

        queue.removeViewRequests(imageView);
        ImageTarget target = new ImageTarget(loader, url, imageView);

        // notifyAll requires holding the stack's monitor, and it wakes any thread waiting on the
        // stack.
        synchronized (queue.stack) {
            queue.stack.push(target);
            queue.stack.notifyAll();
        }

        Thread not = workerThread;

        // A Thread can be started only once, so it is started only while still NEW; later requests
        // just wake it.
        if (not.getState() == Thread.State.NEW) {
            not.start();
        }
    }

    /**
     * Building the drawable with the view's resources gives it their screen density.
     */
    public static void setBitmapCrossFade(ImageView imageView, Bitmap bitmap){
        Resources resources = imageView.getResources();
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        setDrawableCrossFade(imageView, drawable);
    }

    /**
     * When the view already has a drawable, a 350 ms TransitionDrawable fades the old image out as
     * the new one fades in. The view keeps that TransitionDrawable, so a later cross-fade uses it
     * as the old layer.
     */
    public static void setDrawableCrossFade(ImageView imageView, Drawable drawable){
        Drawable old = imageView.getDrawable();
        if(old != null) {
            Drawable[] layers = {old, drawable};
            TransitionDrawable cross = new TransitionDrawable(layers);
            cross.setCrossFadeEnabled(true);
            imageView.setImageDrawable(cross);
            cross.startTransition(350);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * The bitmap is set before fade_in starts, so the animation shows the new image.
     */
    public static void setBitmapAnimated(ImageView imageView, Bitmap bitmap){
        Animation fadeIn = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.fade_in);
        imageView.setImageBitmap(bitmap);
        imageView.startAnimation(fadeIn);
    }

    /**
     * A live memory-cache hit is shown synchronously; anything else goes to enqueueLoad.
     */
    public void display(final String url, ImageView imageView) {

        //perform checks first - nulls and cache
        if (url == null || url.length() == 0) {
            return;
        }
        // A cleared soft reference leaves the key present but the bitmap gone; the view is then
        // queued for a reload.
        if (memoryCache.containsKey(url)) {
            Bitmap b = memoryCache.get(url).get();
            if(b == null){
                enqueueLoad(url, imageView);
            } else {
                imageView.setImageBitmap(b);
            }
        } else {
            enqueueLoad(url, imageView);
        }
    }

    /**
     * Checks assets, then the cache file, then downloads into that file and decodes it; any error
     * gives null. A missing cache file makes decodeFile return null, and that is what leads to the
     * download.
     */
    public Bitmap fetchBitmap(String filename) {
        try {
            Bitmap bitmap = loadFromAssets(context, filename);
            if(bitmap != null){
                return bitmap;
            }

            File dest;
            if(useYoutube) {
                dest = new File(cacheDir, filename+ ".jpg");
            } else {
                dest = new File(cacheDir, filename);
            }
            //check cache dir
            Bitmap cacheBitmap = BitmapFactory.decodeFile(dest.getPath());
            if (cacheBitmap != null){
                return cacheBitmap;
            }
            //download file
            URLConnection con;
            if(useYoutube){
                con = new URL("http://img.youtube.com/vi/" + filename + "/2.jpg").openConnection();
            } else {
                con = new URL(baseUrl + filename).openConnection();
            }
            BufferedInputStream in = new BufferedInputStream(con.getInputStream());
            FileOutputStream fout = new FileOutputStream(dest);
            try {
                int c;
                while ((c = in.read()) != -1) {
                    fout.write(c);
                }
                in.close();
                fout.flush();
                fout.close();
            } catch (IOException io) {
                dest.delete();
                Log.i("EVENTAPP", io.getMessage());
                return null;
            }

            return BitmapFactory.decodeFile(dest.getPath());
        } catch(Exception exe){
            Log.i("EVENTAPP", "getBitmap: " + exe.getMessage());
        }
        return null;
    }

    /**
     * The ImageScaleListener, given this direction and ratio, runs before each draw pass; every
     * call adds another listener.
     */
    public static void applyOnPreDraw(ImageView imageView, float ratio, int[] direction){
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ImageScaleListener(imageView, direction, ratio));
    }
}
