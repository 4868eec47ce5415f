/*
 * Drives QRCodeScanner through Robolectric's camera with a made-up preview frame that holds a QR
 * code. scan starts the scanner with the expected key and gives the library's preview a surface.
 * It then paints a QR code of the given text into an NV21 frame inside the viewfinder area and
 * delivers it through the preview callback. A frame with the key must finish with RESULT_OK and
 * store the scan time; any other text leaves the scanner open and no time stored.
 */
package com.calrario.truebeautyaesthetics.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;
import android.view.ViewGroup;

import com.calrario.truebeautyaesthetics.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerTest {
    private static final String KEY = "TRUE-BEAUTY-LOYALTY-STAMP";

    @Test
    public void frameWithTheKeyReturnsItAndStoresTheTime() throws Exception {
        QRCodeScanner scanner = scan(KEY);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(KEY, shadowOf(scanner).getResultIntent().getStringExtra("code"));
        long stored = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(lastStampTime(scanner)).getTime();
        // The stored time only goes down to the minute, so a two-minute window (120000 ms) covers
        // the cut-off seconds and the time the test takes.
        assertTrue(Math.abs(System.currentTimeMillis() - stored) < 120000);
    }

    @Test
    public void frameWithOtherTextIsIgnored() throws Exception {
        QRCodeScanner scanner = scan("ANOTHER-CODE");
        assertFalse(scanner.isFinishing());
        assertEquals("", lastStampTime(scanner));
    }

    private static String lastStampTime(Context context) {
        String pref = context.getString(R.string.str_shared_pref_lastTimeStamp);
        // One string resource names both the preferences file and the key; "" means no scan time
        // is stored.
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE).getString(pref, "");
    }

    /** Shows the scanner, on Robolectric's camera, a QR code of text. */
    private static QRCodeScanner scan(String text) throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // one back camera
        QRCodeScanner scanner = Robolectric.buildActivity(QRCodeScanner.class, new Intent().putExtra("key", KEY)).setup().get();
        idle(); // the camera opens on the library's thread
        ZXingScannerView view = (ZXingScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's SurfaceView gets no surface: hand the preview one, as the system does.
        CameraPreview preview = ReflectionHelpers.getField(view, "mPreview");
        preview.surfaceChanged(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface(new SurfaceTexture(0));
            }
        }, 0, 0, 0);
        idle();

        Camera camera = ReflectionHelpers.<CameraWrapper>getField(view, "mCameraWrapper").mCamera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The library decodes only the part under its viewfinder.
        Rect rect = view.getFramingRectInPreview(size.width, size.height);
        // The QR code is square, so its side is the shorter side of the framing rectangle.
        int side = Math.min(rect.width(), rect.height());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // For a w×h preview, NV21 holds w*h luminance bytes followed by w*h/2 chroma bytes; only
        // luminance is written below.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: luminance first
        // 255 is white luminance, so everything outside the code reads as blank.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Luminance is stored row by row: pixel (x, y) of the code lands at row rect.top +
                // y and column rect.left + x, and dark modules are 0.
                frame[(rect.top + y) * size.width + rect.left + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // This idle lets the decode and its result reach the activity before the scanner is
        // returned.
        idle();
        return scanner;
    }

    private static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        // The main looper is idled last once more, since work on the other loopers can post back
        // to it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
