package com.galnolix.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writesACodeOfTheAskedSizeWithOrWithoutALogo() {
        Bitmap plain = QRCodeUtil.generateQrCodeBitmap(context, "https%3A%2F%2Fgame.example%2F", null);
        assertEquals(800, plain.getWidth());
        assertEquals(800, plain.getHeight());
        Bitmap logo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap withLogo = QRCodeUtil.generateQrCodeBitmap(context, "https%3A%2F%2Fgame.example%2F", logo, "tag");
        assertEquals(800, withLogo.getWidth());
        assertNotEquals(plain.getPixel(400, 400), withLogo.getPixel(400, 400));
    }

    @Test
    public void emptyOrTooLongContentGivesNothing() {
        assertNull(QRCodeUtil.generateQrCodeBitmap(context, "", null));
        assertFalse(QRCodeUtil.createQRImage("", 800, 800, null, context.getFilesDir() + "/qr.png"));
        assertNull(QRCodeUtil.generateQrCodeBitmap(context, "x".repeat(3000), null));
    }
}
