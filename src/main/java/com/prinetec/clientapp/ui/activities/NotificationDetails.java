/*
 * Shows the details carried by a tapped notification. The title, barcode, invoice number, customer
 * name and reject reason come from the intent extras written by MyFCMService. A non-empty closeimg
 * names a file that DownloadImageTask fetches from the server on a background thread and places in
 * the image view. Both Back and the Close handler leave by starting MainActivity with
 * FLAG_ACTIVITY_NEW_TASK and finishing this screen.
 */
package com.prinetec.clientapp.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetec.clientapp.R;

import java.io.InputStream;
import java.net.URL;

public class NotificationDetails extends AppCompatActivity {

    TextView tvTitle;
    ImageView ivCloseImg;
    TextView tvBarcode;
    TextView tvInvoiceNo;
    TextView tvCustomerName;
    TextView tvRejectReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_details);

        // getString returns null for a missing key, and setText(null) leaves the view empty.
        String title = getIntent().getExtras().getString("title");
        String barcode = getIntent().getExtras().getString("barcode");
        String invoiceno = getIntent().getExtras().getString("invoiceno");
        String customername = getIntent().getExtras().getString("customername");
        String rejectreason = getIntent().getExtras().getString("rejectreason");
        String closeimg = getIntent().getExtras().getString("closeimg");

        tvTitle = findViewById(R.id.tvTitle);
        ivCloseImg = findViewById(R.id.ivCloseImg);
        tvBarcode = findViewById(R.id.tvBarcode);
        tvInvoiceNo = findViewById(R.id.tvInvoiceNo);
        tvCustomerName = findViewById(R.id.tvCustomerName);
        tvRejectReason = findViewById(R.id.tvRejectReason);

        tvTitle.setText(title);
        tvBarcode.setText(barcode);
        tvInvoiceNo.setText(invoiceno);
        tvCustomerName.setText(customername);
        tvRejectReason.setText(rejectreason);

        if (closeimg != null && closeimg.length() > 0) {
            try {
                // The view is made visible at once, before the download finishes. The bitmap is
                // set later, in onPostExecute.
                new DownloadImageTask(ivCloseImg).execute("http://api.clientapp.example/Files/" + closeimg);
                ivCloseImg.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back does the same as Close: it opens MainActivity and finishes this screen.
        Intent intObj = new Intent(this, MainActivity.class);
        intObj.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intObj);
        finish();
    }

    public void Close(View view) {
        Intent intObj = new Intent(this, MainActivity.class);
        intObj.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intObj);
        finish();
    }

    /**
     * Downloads the first URL on a background thread and hands the decoded bitmap to the UI thread
     * for the stored ImageView.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            // Stays null when opening or decoding the stream fails, and onPostExecute then sets a
            // null bitmap, leaving the view with no image.
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

}
