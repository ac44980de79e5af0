/*
 * Shows the user's payment details from GetQRDetail. When e-collect is enabled it shows the bank
 * account number and IFSC; otherwise it shows a QR image encoding the returned upi string. Two
 * intent booleans choose the case, and with neither set no request is made and a notice is shown.
 * qrBitmap draws the ZXing bit matrix into a square bitmap SIZE pixels wide.
 */
package com.melvevia.ybspaynew.QRScan.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvevia.ybspaynew.NetworkApiHit.APIUtilsMethod;
import com.melvevia.ybspaynew.R;

public class QRCodePaymentActivity extends AppCompatActivity {

    /**
     * Side of the square bitmap in pixels; 400 × 400 gives 160000 pixels to fill.
     */
    private static final int SIZE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_payment);
        ImageView qrImage = findViewById(R.id.qrImage);
        TextView detailTv = findViewById(R.id.detailTv);
        boolean isECollectEnable = getIntent().getBooleanExtra("isECollectEnable", false);

        // E-collect wins when both extras are true: both true shows account details, not the QR.
        if (isECollectEnable || getIntent().getBooleanExtra("isQRMappedToUser", false)) {
            APIUtilsMethod.INSTANCE.GetQRDetail(this, isECollectEnable, null, dto -> {
                JsonObject detail = (JsonObject) dto;
                // The same flag picks which reply keys are read: accountNo and ifsc, or upi.
                if (isECollectEnable) {
                    detailTv.setText("Account No: " + detail.get("accountNo").getAsString() + "\nIFSC: " + detail.get("ifsc").getAsString());
                } else {
                    qrImage.setImageBitmap(qrBitmap(detail.get("upi").getAsString()));
                }
            });
        } else {
            detailTv.setText("No QR is mapped to your account");
        }
    }

    private Bitmap qrBitmap(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int i = 0; i < pixels.length; i++) {
                // The array is row-major, so index i maps to x = i % SIZE and y = i / SIZE; for
                // example, i = 401 is x 1, y 1.
                pixels[i] = matrix.get(i % SIZE, i / SIZE) ? Color.BLACK : Color.WHITE;
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // On an encoding failure this returns null, and setImageBitmap(null) leaves the view
            // with no image.
            return null;
        }
    }
}
