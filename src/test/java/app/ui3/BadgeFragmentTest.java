package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui2.MenuFragmentTest;
import run.AppDriver;

/** The badge (page type 528, module 261/1470): the signed-in delegate's fields and a QR code of the badge reference. */
@RunWith(RobolectricTestRunner.class)
public class BadgeFragmentTest {

    @Test
    public void showsTheDelegatesFieldsAndAQrCodeOfTheBadgeReference() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();
        app.open(261, 1470);
        app.waitFor(1000);
        String badge = app.screen();
        assertTrue(badge, badge.contains("My badge") && badge.contains("\"Alex\"") && badge.contains("Westside Community Health") && badge.contains("SHF-1001"));

        Bitmap qr = ((BitmapDrawable) ((ImageView) app.find("badge_qr_code")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("SHF-1001", new QRCodeReader().decode(image).getText());
    }
}
