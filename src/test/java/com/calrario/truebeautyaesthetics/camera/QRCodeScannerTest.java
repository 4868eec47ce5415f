package com.calrario.truebeautyaesthetics.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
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
import java.util.Date;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerTest {
    private static final String KEY = "TRUE-BEAUTY-LOYALTY-STAMP";

    @Test
    public void frameWithTheKeyReturnsItAndStoresTheStampTime() throws Exception {
        QRCodeScanner scanner = scan(KEY);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(KEY, shadowOf(scanner).getResultIntent().getStringExtra("code"));
        Date stored = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(lastStampTime(scanner));
        assertTrue(Math.abs(new Date().getTime() - stored.getTime()) < 120000);
    }

    @Test
    public void frameWithOtherTextIsIgnored() throws Exception {
        QRCodeScanner scanner = scan("ANOTHER-CODE");
        assertFalse(scanner.isFinishing());
        assertEquals("", lastStampTime(scanner));
    }

    private static String lastStampTime(Context context) {
        String pref = context.getString(R.string.str_shared_pref_lastTimeStamp);
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE).getString(pref, "");
    }

    /** Opens the scanner on Robolectric's camera and shows it one frame holding a QR code of text. */
    private static QRCodeScanner scan(String text) throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // one back camera
        Intent intent = new Intent().putExtra("key", KEY);
        QRCodeScanner scanner = Robolectric.buildActivity(QRCodeScanner.class, intent).setup().get();
        idle(); // the library opens the camera on its own thread
        ZXingScannerView view = (ZXingScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's SurfaceView never gets a surface: hand the preview one, as the system does.
        CameraPreview preview = ReflectionHelpers.getField(view, "mPreview");
        final Surface surface = new Surface(new SurfaceTexture(0));
        preview.surfaceChanged(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        }, PixelFormat.RGBA_8888, preview.getWidth(), preview.getHeight());
        idle();

        Camera camera = ((CameraWrapper) ReflectionHelpers.getField(view, "mCameraWrapper")).mCamera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The library decodes only the part of the frame under its viewfinder.
        Rect rect = view.getFramingRectInPreview(size.width, size.height);
        int side = Math.min(rect.width(), rect.height());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: luminance plane first
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    frame[(rect.top + y) * size.width + rect.left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        idle();
        return scanner;
    }

    private static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
