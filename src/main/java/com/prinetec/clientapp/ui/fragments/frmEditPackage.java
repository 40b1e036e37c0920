/*
 * Loads one package record from the web service, shows its barcode, customer, up to four invoice
 * numbers and amounts and its payment kinds (cash, cheque, collecting), and lets the user change
 * those payment kinds, cancel the package or open a postponement screen. onCreateView reads the
 * stored credentials and permission list, wires every listener and starts ProcessWithRetrofit,
 * whose response goes to SetMID to fill the form. SetMID records which payment kinds were loaded
 * in the CurrentIs flags, and the update button compares the checkboxes against those flags to
 * build the change list it sends. A successful update or cancel reloads the record through
 * ProcessWithRetrofit, so MID, the CurrentIs flags and myCalendar are shared across these calls.
 */
package com.prinetec.clientapp.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prinetec.clientapp.R;
import com.prinetec.clientapp.adapter.WebServiceInterface;
import com.prinetec.clientapp.model.ManifestDetail;
import com.prinetec.clientapp.model.ManifestDetailNote;
import com.prinetec.clientapp.model.ManifestDetailsList;
import com.prinetec.clientapp.model.Msg;
import com.prinetec.clientapp.services.RetrofitClient;
import com.prinetec.clientapp.ui.activities.PostPonementPopup;
import com.prinetec.clientapp.util.MyGlobals;
import com.prinetec.clientapp.util.ShareClass;
import com.prinetec.clientapp.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment holding the edit form; most view fields are bound once in onCreateView and then read by
 * the listeners and Retrofit callbacks declared there.
 */
public class frmEditPackage extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Shown before the first load and hidden again by the load callbacks and by the failure
     * callbacks of cancel and update.
     */
    public ProgressBar Progress;
    private String mParam1;
    private String mParam2;
    String txtusername;
    String txtpassword;
    String Permissions;
    private Context context;
    public ListView lv;
    public TextView tvTitle;
    TextView tvBarCodeTitle;
    Button btnCancel;
    Button btnPostponement;
    TextView tvBarCode;
    TextView tvCustomerTitle;
    TextView tvCustomer;
    TextView tvTitleInvoice;
    TextView tvInvoice1;
    TextView tvInvoice2;
    TextView tvInvoice3;
    TextView tvInvoice4;
    TextView tvTitleAmount;
    TextView tvInvoiceAmount1;
    TextView tvInvoiceAmount2;
    TextView tvInvoiceAmount3;
    TextView tvInvoiceAmount4;
    TextView tvTitle3;
    TextView tvPostpondDate;
    CheckBox cbCash;
    EditText etCashValue;
    CheckBox cbCheque;
    EditText etChequeValue;
    EditText etChequeDate;
    CheckBox cbCollecting;
    EditText etCollectingValue;
    Button btnUpdate;
    /**
     * Package id used by every request; -1 is the value the buttons treat as no package chosen,
     * and SetMID overwrites it with the id of the loaded record.
     */
    public Integer MID = -1;
    ImageView ivback;
    CardView cvResult;
    SharedPreferences sharedPrefs;
    MyGlobals myGlobalsFunctions;
    /**
     * Date shared by the cheque date picker, updateLabel and SetMID, so the picker opens on the
     * last chosen or loaded cheque date rather than today.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Payment kinds as last loaded or last saved; SetMID only sets them to true and a successful
     * update overwrites all three with the submitted checkbox states.
     */
    public Boolean CurrentIsCash = false;
    public Boolean CurrentIsCheque = false;
    public Boolean CurrentIsCollecting = false;


    public frmEditPackage() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments bundle; param1 must be an integer string because
     * onCreateView parses it into MID.
     */
    public static frmEditPackage newInstance(String param1, String param2) {
        frmEditPackage fragment = new frmEditPackage();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the arguments into mParam1 and mParam2 so onCreateView can read them; with no
     * arguments both stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, binds every view, wires all listeners and then starts the first
        // load, so no listener can fire before the views it uses are assigned.
        View rootView = inflater.inflate(R.layout.fragment_editpackage, container, false);
        context = getContext();
        // Throws NumberFormatException if param1 is not a whole number, e.g. an empty string.
        MID = Integer.parseInt(mParam1);
        Typeface tfbold = ResourcesCompat.getFont(context, R.font.bold);
        myGlobalsFunctions = new MyGlobals(getContext());

        Progress = rootView.findViewById(R.id.progressBar1);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        // Credentials and the comma-separated permission list come from default shared
        // preferences; missing keys give empty strings, so an empty permission list fails every
        // permission check below.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        Permissions = sharedPrefs.getString("Permissions", "");
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnPostponement = rootView.findViewById(R.id.btnPostponement);
        tvBarCodeTitle = rootView.findViewById(R.id.tvBarCodeTitle);
        tvBarCode = rootView.findViewById(R.id.tvBarCode);
        tvCustomerTitle = rootView.findViewById(R.id.tvCustomerTitle);
        tvCustomer = rootView.findViewById(R.id.tvCustomer);
        tvTitleInvoice = rootView.findViewById(R.id.tvTitleInvoice);
        tvInvoice1 = rootView.findViewById(R.id.tvInvoice1);
        tvInvoice2 = rootView.findViewById(R.id.tvInvoice2);
        tvInvoice3 = rootView.findViewById(R.id.tvInvoice3);
        tvInvoice4 = rootView.findViewById(R.id.tvInvoice4);
        tvTitleAmount = rootView.findViewById(R.id.tvTitleAmount);
        tvInvoiceAmount1 = rootView.findViewById(R.id.tvInvoiceAmount1);
        tvInvoiceAmount2 = rootView.findViewById(R.id.tvInvoiceAmount2);
        tvInvoiceAmount3 = rootView.findViewById(R.id.tvInvoiceAmount3);
        tvInvoiceAmount4 = rootView.findViewById(R.id.tvInvoiceAmount4);
        tvTitle3 = rootView.findViewById(R.id.tvTitle3);
        cbCash = rootView.findViewById(R.id.cbCash);
        etCashValue = rootView.findViewById(R.id.etCashValue);
        cbCheque = rootView.findViewById(R.id.cbCheque);
        etChequeValue = rootView.findViewById(R.id.etChequeValue);
        etChequeDate = rootView.findViewById(R.id.etChequeDate);
        cbCollecting = rootView.findViewById(R.id.cbCollecting);
        etCollectingValue = rootView.findViewById(R.id.etCollectingValue);
        tvPostpondDate=rootView.findViewById(R.id.tvPostpondDate);

        btnUpdate = rootView.findViewById(R.id.btnUpdate);
        cvResult = rootView.findViewById(R.id.cvResult);

        // Value fields stay disabled until their checkbox is ticked; the checkbox listeners and
        // SetMID enable them.
        etCashValue.setEnabled(false);
        etChequeDate.setEnabled(false);
        etChequeValue.setEnabled(false);
        etCollectingValue.setEnabled(false);

        tvTitle3.setTypeface(tfbold);
        tvTitle.setTypeface(tfbold);
        tvTitleAmount.setTypeface(tfbold);
        tvTitleInvoice.setTypeface(tfbold);
        tvBarCodeTitle.setTypeface(tfbold);
        ivback = rootView.findViewById(R.id.ivback);
        // Returns to the package list by replacing the fragment in R.id.container; adding to the
        // back stack lets the system back button come back here.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frmEditPackagesList newFragment = frmEditPackagesList.newInstance("", "");
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Stores the picked date in myCalendar, then updateLabel writes it into the cheque date
        // field.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // The cheque date is chosen through a picker seeded from myCalendar rather than typed.
        etChequeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        btnPostponement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission list must contain the code between commas, so a list ",125," does
                // not match ",25,"; a code first or last in the list only matches if the stored
                // list also starts and ends with a comma.
                if (!Permissions.contains(",25,")) {
                    ShareClass.message(context, "ليس لديك الصلاحية الكافية  ");
                    return;
                }
                if (MID.equals(-1)) {
                    ShareClass.message(context, "ادخل رقم الفاتورة / الباركود");
                    return;
                }
                // The popup is started from the host activity, so its result goes to the
                // activity's onActivityResult with request code 1, not to this fragment.
                int LAUNCH_SECOND_ACTIVITY = 1;
                Intent intent = new Intent(context, PostPonementPopup.class);
                intent.putExtra("MID",MID);
                ((Activity) context).startActivityForResult(intent, LAUNCH_SECOND_ACTIVITY);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Permissions.contains(",24,")) {
                    ShareClass.message(context, "ليس لديك الصلاحية الكافية  ");
                    return;
                }
                if (MID.equals(-1)) {
                    ShareClass.message(context, "ادخل رقم الفاتورة / الباركود");
                    return;
                }
                // The cancel request is sent only after the user confirms; the negative button
                // does nothing and setCancelable(false) blocks dismissing by tapping outside.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

                builder.setMessage("هل انت متأكد من الغاء الطلب ؟")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .setTitle("تنبيه")
                        .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                RequestCancelProcessWithRetrofit(txtusername, txtpassword, MID);
                            }
                        })
                        .setNegativeButton("لا",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                AlertDialog alert = builder.create();
                // Layout direction on views exists only from API 17, so older devices show the
                // dialog in its default direction.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                alert.show();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same comma-delimited permission check as the other buttons, here for code 21,
                // followed by the -1 guard on MID.
                if (!Permissions.contains(",21,")) {
                    ShareClass.message(context, "ليس لديك الصلاحية الكافية للتعديل ");
                    return;
                }
                if (MID.equals(-1)) {
                    ShareClass.message(context, "ادخل رقم الفاتورة / الباركود");
                    return;
                }
                // An unchecked payment kind is sent with value 0.0, and an unchecked cheque with
                // an empty date string.
                Double CashVal = 0.0;
                Double ChequeVal = 0.0;
                Double CollectingVal = 0.0;
                String ChequeDate = "";
                Boolean IsCash = cbCash.isChecked();
                Boolean IsCheque = cbCheque.isChecked();
                Boolean IsCollecting = cbCollecting.isChecked();
                // Each checked kind needs a non-empty value that Double.parseDouble accepts, e.g.
                // "12.5" gives 12.5 while "abc" shows a message and stops before any dialog or
                // request.
                if (cbCash.isChecked()) {
                    if (etCashValue.getText().length() == 0) {
                        ShareClass.message(context, "ادخل قيمة الكاش");
                        return;
                    }
                    try {
                        CashVal = Double.parseDouble(etCashValue.getText().toString());
                    } catch (NumberFormatException e) {
                        ShareClass.message(context, "ادخل قيمة الكاش");
                        return;
                    }
                }
                if (cbCheque.isChecked()) {
                    if (etChequeValue.getText().length() == 0) {
                        ShareClass.message(context, "ادخل قيمة الشيك");
                        return;
                    }
                    if (etChequeDate.getText().length() == 0) {
                        ShareClass.message(context, "ادخل تاريخ الشيك ");
                        return;
                    }
                    // The typed date is parsed and reformatted as dd/MM/yyyy; the parser is
                    // lenient, so "5/1/2024" becomes "05/01/2024" and "32/01/2024" rolls over to
                    // "01/02/2024", while text that does not start with a date shows a message and
                    // stops.
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = formatter.parse(etChequeDate.getText().toString());
                        ChequeDate = formatter.format(date);
                    } catch (Exception e) {
                        ShareClass.message(context, "تأكد من ادخال تاريخ الشيك بشكل صحيح ");
                        return;
                    }
                    if (etChequeDate.getText().length() == 0) {
                        ShareClass.message(context, "ادخل تاريخ الشيك ");
                        return;
                    }
                    try {
                        ChequeVal = Double.parseDouble(etChequeValue.getText().toString());
                    } catch (NumberFormatException e) {
                        ShareClass.message(context, "ادخل قيمة الشيك");
                        return;
                    }
                }
                if (cbCollecting.isChecked()) {
                    if (etCollectingValue.getText().length() == 0) {
                        ShareClass.message(context, "ادخل  قيمة التحصيل ");
                        return;
                    }
                    try {
                        CollectingVal = Double.parseDouble(etCollectingValue.getText().toString());
                    } catch (NumberFormatException e) {
                        ShareClass.message(context, "ادخل  قيمة التحصيل ");
                        return;
                    }
                }
                // Starts with a line separator so the first change appears on its own line after
                // the dialog question.
                String Changes = "" + System.getProperty("line.separator");
                // Adds one line per checkbox whose state differs from the loaded CurrentIs flag,
                // with one text for newly checked and another for newly unchecked; with nothing
                // changed the dialog shows the question and a blank line.
                if (cbCash.isChecked() & !CurrentIsCash)
                    Changes += "اضافة كاش" + System.getProperty("line.separator");
                if (!cbCash.isChecked() & CurrentIsCash)
                    Changes += "ازالة كاش" + System.getProperty("line.separator");
                if (cbCheque.isChecked() & !CurrentIsCheque)
                    Changes += "اضافة ذمم" + System.getProperty("line.separator");
                if (!cbCheque.isChecked() & CurrentIsCheque)
                    Changes += "ازالة ذمم" + System.getProperty("line.separator");
                if (cbCollecting.isChecked() & !CurrentIsCollecting)
                    Changes += "اضافة تحصيل" + System.getProperty("line.separator");
                if (!cbCollecting.isChecked() & CurrentIsCollecting)
                    Changes += "ازالة تحصيل" + System.getProperty("line.separator");
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                // Copies into new locals because the dialog listener can only capture effectively
                // final variables and the originals were reassigned above.
                Double finalCashVal = CashVal;
                Double finalChequeVal = ChequeVal;
                String finalChequeDate = ChequeDate;
                Double finalCollectingVal = CollectingVal;
                String finalChanges = Changes;
                builder.setMessage("هل انت متأكد من اجراء التعديلات التالية:"+Changes)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .setTitle("تنبيه")
                        .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                RequestUpdateProcessWithRetrofit(txtusername, txtpassword, MID, IsCash, finalCashVal, IsCheque, finalChequeVal, finalChequeDate, IsCollecting, finalCollectingVal, finalChanges);
                            }
                        })
                        .setNegativeButton("لا",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                AlertDialog alert = builder.create();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                alert.show();
            }
        });
        // Ticking or unticking cash always clears the value field, so the user types a fresh
        // amount and a hidden old value is never submitted.
        cbCash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etCashValue.setText("");
                    etCashValue.setEnabled(true);
                } else {
                    etCashValue.setEnabled(false);
                    etCashValue.setText("");
                }
            }
        });
        // Unlike cash and collecting, ticking cheque keeps any existing value and date; only
        // unticking clears them.
        cbCheque.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etChequeValue.setEnabled(true);
                    etChequeDate.setEnabled(true);
                } else {
                    etChequeValue.setEnabled(false);
                    etChequeDate.setEnabled(false);
                    etChequeValue.setText("");
                    etChequeDate.setText("");
                }
            }
        });
        cbCollecting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etCollectingValue.setEnabled(true);
                    etCollectingValue.setText("");
                } else {
                    etCollectingValue.setEnabled(false);
                    etCollectingValue.setText("");
                }
            }
        });
        // The first load runs only when a network is reported available; otherwise only a message
        // is shown and the form stays empty.
        if (myGlobalsFunctions.isNetworkAvailable()) {
            Progress.setVisibility(View.VISIBLE);
            ProcessWithRetrofit(txtusername, txtpassword, "");
        } else
            ShareClass.message(context, "حدث خطا في عملية الاتصال بشبكة الانترنت");

        return rootView;
    }

    /**
     * Sends a cancel for the given package id with the stored credentials and the device IP, then
     * reloads the record so the form reflects the new status.
     */
    private void RequestCancelProcessWithRetrofit(String username, String password, Integer ManifestDetailID) {
        String IpAddress = "";
        try {
            // Any exception while reading the IP address is swallowed and an empty address is
            // sent.
            IpAddress = Utils.getIPAddress(true);
        } catch (Exception Ex) {
        }
        WebServiceInterface mApiService = RetrofitClient.getInterfaceService();
        Call<Msg> mService = mApiService.CancelManifestDetails(username, password, ManifestDetailID, IpAddress);
        mService.enqueue(new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                Msg Result = response.body();
                // An unsuccessful HTTP response has no body
                if (Result == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                // Shows the server message as returned, whatever it says, then reloads the
                // package.
                ShareClass.message(context, Result.getMsg());
                ProcessWithRetrofit(username, password, "");
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
               Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                // Cancels the call after a transport error so Retrofit releases it.
                call.cancel();
            }
        });
    }

    /**
     * Submits the chosen payment kinds, their values, the cheque date and the change text built by
     * the update button (passed as Note) for one package, then reloads it.
     */
    private void RequestUpdateProcessWithRetrofit(String username,
                                                  String password, Integer ManifestDetailID,
                                                  Boolean IsCash, Double CashVal,
                                                  Boolean IsCheque, Double ChequeVal, String ChequeDate,
                                                  Boolean IsCollecting, Double CollectingVal,
                                                  String Note) {
        String IpAddress = "";
        try {
            IpAddress = Utils.getIPAddress(true);
        } catch (Exception Ex) {
        }
        WebServiceInterface mApiService = RetrofitClient.getInterfaceService();
        Call<Msg> mService = mApiService.UpdateRequest(username, password, ManifestDetailID, IpAddress, IsCash, CashVal,
                IsCheque, ChequeVal, ChequeDate, IsCollecting, CollectingVal, Note);
        mService.enqueue(new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                Msg Result = response.body();
                // An unsuccessful HTTP response has no body
                if (Result == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                // The flags are updated before the reload so the next edit compares against what
                // was just saved, since SetMID can only set them to true.
                CurrentIsCheque=IsCheque;
                CurrentIsCash=IsCash;
                CurrentIsCollecting=IsCollecting;
                ShareClass.message(context, Result.getMsg());
                ProcessWithRetrofit(username, password, "");
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }

    /**
     * Fills the form from one record, or hides the result card and disables the value fields when
     * the status is 3, 4 or 7; in those cases MID keeps its previous value.
     */
    private void SetMID(ManifestDetail Result) {
        if (
                (Result.getPackageStausID().equals(3) || Result.getPackageStausID().equals(4))
        ) {
            ShareClass.message(context, "تم تسليم الطرد مسبقأً .. لا يمكنك التعديل");
            cvResult.setVisibility(View.GONE);
            etCashValue.setEnabled(false);
            etChequeDate.setEnabled(false);
            etChequeValue.setEnabled(false);
            etCollectingValue.setEnabled(false);
            return;
        } else if (Result.getPackageStausID().equals(7)) {
            ShareClass.message(context, "الطرد ملغي .. لا يمكنك التعديل");
            cvResult.setVisibility(View.GONE);
            etCashValue.setEnabled(false);
            etChequeDate.setEnabled(false);
            etChequeValue.setEnabled(false);
            etCollectingValue.setEnabled(false);
            return;
        }
        // Only records with an editable status reach here and become the package the buttons act
        // on.
        cvResult.setVisibility(View.VISIBLE);
        MID = Result.getID();
        tvBarCode.setText(Result.getBarcode());
        tvCustomer.setText(Result.getCustomerName());
        tvInvoiceAmount1.setText(Result.getInvoiceAmount().toString());
        tvInvoiceAmount2.setText(Result.getInvoiceAmount2().toString());
        tvInvoiceAmount3.setText(Result.getInvoiceAmount3().toString());
        tvInvoiceAmount4.setText(Result.getInvoiceAmount4().toString());
        tvInvoice1.setText(Result.getInvoiceNo().toString());
        tvInvoice2.setText(Result.getInvoiceNo2().toString());
        tvInvoice3.setText(Result.getInvoiceNo3().toString());
        tvInvoice4.setText(Result.getInvoiceNo4().toString());
        // The postponement line is shown only when the trimmed date is non-empty; otherwise the
        // view keeps whatever visibility it already had.
        if (Result.getPostpondDate().trim().length() > 0) {
            tvPostpondDate.setText("وقت التسليم : " +  Result.getPostpondDate().trim());
            tvPostpondDate.setVisibility(View.VISIBLE);
        }
        // Each note id ticks one payment kind: 2 is cheque, 5 is cash, 8 is collecting, and its
        // value fills the matching field; other ids are ignored.
        ArrayList<ManifestDetailNote> ManifestNotes = Result.getManifestNotes();
        for (ManifestDetailNote i : ManifestNotes) {
            if (i.getManifestDetailsNotesID().equals(2)) {
                // setChecked runs before setText because the cash and collecting listeners clear
                // their field when ticked; setChecked(true) on an already ticked box fires no
                // listener.
                cbCheque.setChecked(true);
                CurrentIsCheque=true;
                etChequeValue.setText(i.getnValue().toString());
                // Two spaces are appended for display; the update button still parses this text
                // because parse stops after the dd/MM/yyyy pattern.
                etChequeDate.setText(Result.getChequeDate()+"  ");
                 etChequeDate.setEnabled(true);
                etChequeValue.setEnabled(true);
                try {
                    // Copies the loaded cheque date into myCalendar so the picker opens on it; a
                    // date that does not parse leaves myCalendar unchanged and shows a message.
                    Date CDate = new SimpleDateFormat("dd/MM/yyyy").parse(Result.getChequeDate());
                    // Date.getYear() counts from 1900
                    myCalendar.set(Calendar.YEAR, CDate.getYear() + 1900);
                    myCalendar.set(Calendar.MONTH, CDate.getMonth());
                    myCalendar.set(Calendar.DAY_OF_MONTH, CDate.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                    ShareClass.message(context,  "حدث خطا في تعبئة تاريخ الشيك");
                }
            }
            if (i.getManifestDetailsNotesID().equals(5)) {
                cbCash.setChecked(true);
                CurrentIsCash=true;
                etCashValue.setText(i.getnValue().toString());
                etCashValue.setEnabled(true);
            }
            if (i.getManifestDetailsNotesID().equals(8)) {
                cbCollecting.setChecked(true);
                CurrentIsCollecting=true;
                etCollectingValue.setText(i.getnValue().toString());
                etCollectingValue.setEnabled(true);
            }
        }
    }

    /**
     * Writes myCalendar as dd/MM/yyyy; Locale.US keeps the digits ASCII so the same pattern can
     * parse the text back when updating.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        etChequeDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Requests the package for the current MID with the given search value (always an empty string
     * here) and passes the first result to SetMID.
     */
    private void ProcessWithRetrofit(String username, String password, String SearchVal) {

        String IpAddress = "";
        try {
            IpAddress = Utils.getIPAddress(true);
        } catch (Exception Ex) {
        }

        WebServiceInterface mApiService = RetrofitClient.getInterfaceService();
        Call<ManifestDetailsList> mService = mApiService.GetPackageBy_InvoiceNo_BarCode(username, password, SearchVal, MID, IpAddress);

        mService.enqueue(new Callback<ManifestDetailsList>() {
            @Override
            public void onResponse(Call<ManifestDetailsList> call, Response<ManifestDetailsList> response) {
                // The progress bar is hidden before checking the body, so it disappears on empty
                // or failed responses too.
                Progress.setVisibility(View.INVISIBLE);
                ManifestDetailsList Result = response.body();
                // An unsuccessful HTTP response has no body
                if (Result == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                // An empty list shows a message and leaves the form as it was.
                if (Result.getManifestDetailsList().size() == 0) {
                    ShareClass.message(context, "لا يوجد طرود");
                    return;
                }
                // Only the first record is used; any further records in the list are ignored.
                SetMID(Result.getManifestDetailsList().get(0));
            }

            @Override
            public void onFailure(Call<ManifestDetailsList> call, Throwable t) {
               // A transport failure hides the progress bar, shows a connection message and
               // cancels the call; the form keeps its previous content.
               Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }
}
