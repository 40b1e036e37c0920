/*
 * Shows one notification in a popup screen. onCreate drops the title bar, fills the title and
 * details views from the "Title" and "Details" extras of the launching intent, and lets the close
 * image finish the activity.
 */
package com.prinetec.clientapp.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetec.clientapp.R;

public class NotificationPopup extends AppCompatActivity {

    TextView tvTitle;
    TextView tvDetails;
    ImageView ivclose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because requesting it after
        // the content is installed throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_popup);

        //Initialize Controls
        tvTitle = findViewById(R.id.tvTitle);
        tvDetails = findViewById(R.id.tvDetails);
        ivclose = findViewById(R.id.ivclose);

        tvTitle.setText(getIntent().getStringExtra("Title"));
        tvDetails.setText(getIntent().getStringExtra("Details"));

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
