/*
 * Lets the user postpone a package. The caller passes its id as the "MID" extra; the user picks a
 * date and then a time and confirms; the choice is then sent with the saved credentials to
 * PackagePostPonement. The date button opens a DatePickerDialog, whose onDateSet opens a
 * TimePickerDialog, whose onTimeSet writes the combined text into that same button, and that text
 * is what gets sent. When the request completes, whether it succeeds or fails, a message is shown
 * and the activity finishes with RESULT_OK, returning the intent it was started with.
 */
package com.prinetec.clientapp.ui.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.prinetec.clientapp.R;
import com.prinetec.clientapp.adapter.WebServiceInterface;
import com.prinetec.clientapp.model.Msg;
import com.prinetec.clientapp.services.RetrofitClient;
import com.prinetec.clientapp.util.MyGlobals;
import com.prinetec.clientapp.util.ShareClass;
import com.prinetec.clientapp.util.Utils;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostPonementPopup extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    SharedPreferences sharedPrefs;
    String txtusername;
    String txtpassword;
    int year;
    int month;
    int day;
    int hour;
    int minute;
    /**
     * These fields hold the picked values, with myMonth already converted to 1-12. The year,
     * month, day, hour and minute fields above only hold the current date and time used to seed
     * the pickers.
     */
    int myYear;
    int myday;
    int myHour;
    int myMinute;
    int myMonth;

    //Object
    MyGlobals myGlobalsFunctions;
    Button btnPostPondDate;
    Button btnSave;
    ImageView ivclose;
    ImageView ivClearPostPondDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frm_post_ponement_popup);
        // Defaults to 0 when the caller sends no MID. The value is captured by the confirm
        // dialog's listener.
        Integer MID = getIntent().getIntExtra("MID", 0);

        //Initialize Controls
        btnPostPondDate = findViewById(R.id.btnPostPondDate);
        ivclose = findViewById(R.id.ivclose);
        btnSave = findViewById(R.id.btnSave);
        ivClearPostPondDate = findViewById(R.id.ivClearPostPondDate);

        //Initialize Object
        myGlobalsFunctions = new MyGlobals(PostPonementPopup.this);

        //Get stored value
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // These values are saved by MainActivity at login; they are empty strings if no login has
        // been stored.
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");

        ivClearPostPondDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After clearing, a later save sends an empty postponement date.
                btnPostPondDate.setText("");
            }
        });

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Popup with two buttons to allow user to take the appropriate action
                AlertDialog.Builder builder = new AlertDialog.Builder(PostPonementPopup.this, R.style.AlertDialogCustom);
                // The request is only sent after the user confirms. The negative button just
                // closes the dialog.
                builder.setMessage("هل انت متأكد من تأجيل الطلب ؟")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .setTitle("تنبيه")
                        .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // The date is read from the button text when the positive button
                                // is pressed, so it is empty if no date was picked or the date was
                                // cleared.
                                ProcessWithRetrofit(txtusername, txtpassword, MID, btnPostPondDate.getText().toString());
                            }
                        })
                        .setNegativeButton("لا", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog alert = builder.create();
                // Right-to-left layout direction needs API 17, so older devices show the dialog
                // with the default direction.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                alert.show();
            }
        });

        btnPostPondDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //call to show popup calendar
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                // month is stored 1-based here and converted back below. For example, March gives
                // MONTH 2, the field becomes 3, and 2 is passed to the dialog.
                month = c.get(Calendar.MONTH) + 1;
                day = c.get(Calendar.DAY_OF_MONTH);
                // DatePickerDialog expects a zero-based month
                DatePickerDialog datePickerDialog = new DatePickerDialog(PostPonementPopup.this, PostPonementPopup.this, year, month - 1, day);
                datePickerDialog.show();

            }
        });
    }

    private void ProcessWithRetrofit(String username, String password, Integer ManifestDetailID, String PostpondDate) {
        //Get user's ip address to send with the request
        String IpAddress = "";
        // If getIPAddress throws, the exception is ignored and an empty address is sent.
        try {
            IpAddress = Utils.getIPAddress(true);
        } catch (Exception e) {

        }

        //Creating an object of our api interface
        WebServiceInterface mApiService = RetrofitClient.getInterfaceService();
        Call<Msg> mService = mApiService.PackagePostPonement(username, password, ManifestDetailID, IpAddress, PostpondDate);
        //enqueue the call
        mService.enqueue(new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {

                Msg Result = response.body();
                // An unsuccessful HTTP response has no body
                ShareClass.message(PostPonementPopup.this, Result == null ? "تأكد من الاتصال بخادم المعلومات " : Result.getMsg());
                //Return with message
                Intent returnIntent = getIntent();
                // Both callbacks end the same way: show a message, set RESULT_OK on the original
                // intent so the caller gets its own extras back, then finish. The result code
                // therefore does not tell the caller whether the postponement succeeded.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
                ShareClass.message(PostPonementPopup.this, "تأكد من الاتصال بخادم المعلومات ");
                //Return with message
                Intent returnIntent = getIntent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                call.cancel();
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The year parameter shadows the field, so this stores the picked year, not the seeded
        // one.
        myYear = year;
        myday = dayOfMonth;
        // month from the picker is zero-based
        myMonth = month + 1;
        //call to show popup time picker

        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        // The time picker is seeded with the current time and follows the device's 12/24-hour
        // setting.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, this, hour, minute, DateFormat.is24HourFormat(this));
        timePickerDialog.show();

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        myHour = hourOfDay;
        myMinute = minute;
        // The parts are not zero-padded, so single-digit values stay one digit: month 3 and minute
        // 5 appear as "/3/" and ":5".
        btnPostPondDate.setText(myYear + "/" + myMonth + "/" + myday + " " + myHour + ":" + myMinute);
    }
}
