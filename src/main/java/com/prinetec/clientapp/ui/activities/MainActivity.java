/*
 * Login screen that authenticates a user against the web service and opens the home screen on
 * success. onCreate prefills the saved username and password, stores the device's Firebase token
 * under "Token" asynchronously, and blanks the session keys left by any earlier login. Login
 * validates the fields and checks connectivity, then ProcessWithRetrofit sends the username,
 * password and token. Its callback either reports the server's message or, when the returned
 * permissions allow access, saves the credentials and profile to the default SharedPreferences and
 * replaces this screen with home. The progress bar shows while a request is pending and is hidden
 * on every outcome.
 */
package com.prinetec.clientapp.ui.activities;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.prinetec.clientapp.R;
import com.prinetec.clientapp.adapter.WebServiceInterface;
import com.prinetec.clientapp.model.LoginInfo;
import com.prinetec.clientapp.services.RetrofitClient;
import com.prinetec.clientapp.util.MyGlobals;
import com.prinetec.clientapp.util.ShareClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    //Object
    MyGlobals myGlobalsFunctions;
    SharedPreferences sharedPrefs;

    //Controls
    EditText etUserName;
    EditText etPassword;
    Button btnLogin;
    ProgressBar Progress;
    TextView tvTitle;
    TextView tvTitle2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title must be requested before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        //Initialize Objects
        myGlobalsFunctions = new MyGlobals(getApplicationContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        Typeface typeface = ResourcesCompat.getFont(MainActivity.this, R.font.light);
        Typeface typefacebold = ResourcesCompat.getFont(MainActivity.this, R.font.bold);

        //Initialize Controls
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle2 = findViewById(R.id.tvTitle2);
        Progress = findViewById(R.id.progressBar1);

        //Initialize Font
        tvTitle.setTypeface(typefacebold);
        tvTitle2.setTypeface(typefacebold);
        etUserName.setTypeface(typeface);
        etPassword.setTypeface(typeface);
        btnLogin.setTypeface(typefacebold);

        //Get stored value
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty strings are used when nothing has been saved yet, so the fields start blank on
        // first run.
        String txtusername = sharedPrefs.getString("txtusername", "");
        String txtpassword = sharedPrefs.getString("txtpassword", "");
        etUserName.setText(txtusername);
        etPassword.setText(txtpassword);

        // This editor is used at the end of onCreate to blank ID, ClientName, ClientID, Position,
        // Name and Permissions, so no profile from an earlier login carries into this session.
        // commit writes those values synchronously.
        final SharedPreferences.Editor editor;
        editor = sharedPrefs.edit();

        //Get device token to create notification
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the stored token is left unchanged, so a later login sends
                        // whatever was last stored, or the empty default if nothing ever was.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        String token = task.getResult().getToken();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("Token", token);
                        editor.commit();
                    }
                });

        //Call to allow the library to initialize itself.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        //Clear saved user information before
        editor.putString("ID", "");
        editor.putString("ClientName", "");
        editor.putString("ClientID", "");
        editor.putString("Position", "");
        editor.putString("Name", "");
        editor.putString("Permissions", "");
        editor.commit();
    }

    /**
     * Returns early when either field is empty, showing a message and moving focus to that field.
     * The username is checked first.
     */
    public void Login(View view) {

        //Validate user inputs
        if (etUserName.getText().length() == 0) {
            ShareClass.message(getApplicationContext(), "يرجى ادخال اسم المستخدم");
            etUserName.requestFocus();
            return;
        } else if (etPassword.getText().length() == 0) {
            ShareClass.message(getApplicationContext(), "يرجى ادخال كلمة السر");
            etPassword.requestFocus();
            return;
        }

        Progress.setVisibility(View.VISIBLE);

        //Check network connection
        if (myGlobalsFunctions.isNetworkAvailable()) {
            //Try to connect to WebService with retrofit
            try {
                // The catch only covers errors thrown while building or enqueuing the request.
                // Network and server failures arrive later, in the callback's onFailure.
                ProcessWithRetrofit(etUserName.getText().toString(), etPassword.getText().toString());
            } catch (Exception e) {
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(getApplicationContext(), "حدث خطا في عملية الاتصال بشبكة الانترنت");
            }
        } else {
            ShareClass.message(getApplicationContext(), "تأكد من الاتصال بخادم المعلومات ");
            Progress.setVisibility(View.INVISIBLE);
        }

    }

    private void ProcessWithRetrofit(String username, String password) {
        final SharedPreferences.Editor editor;
        editor = sharedPrefs.edit();
        // The token is read when the call is made, so if the Firebase task started in onCreate has
        // not finished yet, the empty default is sent.
        String Token = sharedPrefs.getString("Token", "");

        //Creating an object of our api interface
        WebServiceInterface mApiService = RetrofitClient.getInterfaceService();

        Call<LoginInfo> mService = mApiService.authenticate(username, password, Token);

        //enqueue the call
        mService.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {

                //save the data and go to main menu
                LoginInfo Result = response.body();
                // An unsuccessful HTTP response has no body
                if (Result == null) {
                    Progress.setVisibility(View.INVISIBLE);
                    ShareClass.message(getApplicationContext(), "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                // An ID of -1 means the login was refused: the server's Msg is shown and nothing
                // is stored. Otherwise, access requires the Permissions string to contain ",19,"
                // as a comma-delimited entry. For example, ",5,19,20," passes, while ",119," and
                // "19,20," fail, the latter because the match needs a comma before the 19.
                if (Result.getID().equals(-1)) {
                    ShareClass.message(getApplicationContext(), Result.getMsg());
                    Progress.setVisibility(View.INVISIBLE);
                } else {
                    //Check if user have permissions to use the application
                    if (Result.getPermissions().contains(",19,")) {
                        //store login information
                        editor.putString("txtusername", etUserName.getText().toString());
                        // The password is saved alongside the username so the next launch can
                        // prefill it and PostPonementPopup can send it. commit finishes writing
                        // before home starts, so the next screen reads the new values.
                        editor.putString("txtpassword", etPassword.getText().toString());
                        editor.putString("ID", Result.getID().toString());
                        editor.putString("ClientName", Result.getClientName());
                        editor.putString("ClientID", Result.getClientID().toString());
                        editor.putString("Position", Result.getPosition());
                        editor.putString("Name", Result.getName());
                        editor.putString("Permissions", Result.getPermissions());
                        editor.commit();
                        // finish removes the login screen from the back stack, so pressing Back
                        // from home does not return here.
                        Intent intent = new Intent(getApplicationContext(), home.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ShareClass.message(getApplicationContext(), "ليس لديك الصلاحية الكافية للدخول");
                    }
                    // This line hides the progress bar for both permission branches. The null-body
                    // and -1 branches hide it themselves.
                    Progress.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(getApplicationContext(), "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }
}
