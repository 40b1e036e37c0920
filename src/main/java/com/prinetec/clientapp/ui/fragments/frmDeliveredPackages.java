/*
 * Shows packages that a web service returns for package status ID 3, with a filter panel toggled
 * by ivFilter for barcode, invoice number, customer name and mobile. onCreateView inflates the
 * layout, takes credentials from default shared preferences, attaches clear buttons that empty
 * each filter field, and runs an initial query. ProcessWithRetrofit performs the asynchronous
 * call, and its callback turns the returned sheet items into a PackagesAdapter for the list view
 * and shows their count in tvTotal. The Show button repeats the call with the current contents of
 * the filter fields.
 */
package com.prinetec.clientapp.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.prinetec.clientapp.R;
import com.prinetec.clientapp.adapter.PackagesAdapter;
import com.prinetec.clientapp.adapter.WebServiceInterface;
import com.prinetec.clientapp.model.ClientPackages;
import com.prinetec.clientapp.model.SheetItem;
import com.prinetec.clientapp.services.RetrofitClient;
import com.prinetec.clientapp.util.MyGlobals;
import com.prinetec.clientapp.util.ShareClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class frmDeliveredPackages extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public ListView lv;
    private Context context;
    public TextView tvTitle2;
    ProgressBar Progress;
    /**
     * Replaced with the server's item list on every successful response; rows in the list view
     * come from copies of these items.
     */
    public List<SheetItem> List;
    /**
     * Loaded once when the view is created and reused by both the initial query and every Show
     * click.
     */
    String txtusername, txtpassword;
    SharedPreferences sharedPrefs;
    private String mParam1;
    private String mParam2;
    LinearLayout filterLayout;
    EditText etCustomerName, etBarCode, etInvoiceNo;
    ImageView ivClearCustomerName, ivClearBarcode, ivClearInvoiceNo, ivFilter;
    TextView tvCustomerName, tvTotal, tvBarcode, tvInvoiceNo , tvMobile;
    Button btnShow;
    public PackagesAdapter customAdapter;
    MyGlobals myGlobalsFunctions;
    /**
     * Mirrors the visibility of filterLayout; false at start, so the first ivFilter tap reveals
     * the panel.
     */
    Boolean FilterOn = false;
    ImageView ivClearMobile;
    EditText etMobile;

    public frmDeliveredPackages() {
    }

    /**
     * Stores the two strings in the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2 whenever arguments are present.
     */
    public static frmDeliveredPackages newInstance(String param1, String param2) {
        frmDeliveredPackages fragment = new frmDeliveredPackages();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frm_delivered_packages, container, false);

        // Assigning the context field inside this argument must come before the following lines,
        // which read the field for the bold font, preferences and later the callbacks.
        Typeface tf = ResourcesCompat.getFont(context = getContext(), R.font.light);
        Typeface typefacebold = ResourcesCompat.getFont(context, R.font.bold);
        myGlobalsFunctions = new MyGlobals(getContext());

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        ivClearBarcode = rootView.findViewById(R.id.ivClearBarcode);
        ivClearInvoiceNo = rootView.findViewById(R.id.ivClearInvoiceNo);
        ivClearCustomerName = rootView.findViewById(R.id.ivClearCustomerName);

        // Missing keys yield empty strings, and requests go out with those values.
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");

        lv = rootView.findViewById(R.id.lv);

        tvTitle2 = rootView.findViewById(R.id.tvTitle2);
        Progress = rootView.findViewById(R.id.progressBar1);
        tvTitle2.setTypeface(typefacebold);

        filterLayout = rootView.findViewById(R.id.filterLayout);

        etCustomerName = rootView.findViewById(R.id.etCustomerName);
        etBarCode = rootView.findViewById(R.id.etBarcode);
        etInvoiceNo = rootView.findViewById(R.id.etInvoiceNo);
        ivFilter= rootView.findViewById(R.id.ivFilter);
        etMobile = rootView.findViewById(R.id.etMobile);
        tvMobile = rootView.findViewById(R.id.tvMobile);

        ivClearMobile = rootView.findViewById(R.id.ivClearMobile);
        ivClearMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMobile.setText("");
            }
        });
           tvMobile.setTypeface(tf);
        // Flips the panel between GONE and VISIBLE on each tap and updates FilterOn to match.
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (FilterOn == true) {
                    filterLayout.setVisibility(View.GONE);
                    FilterOn = false;
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    FilterOn = true;
                }

            }
        });
        btnShow = rootView.findViewById(R.id.btnShow);
        tvCustomerName = rootView.findViewById(R.id.tvCustomerName);
        tvBarcode = rootView.findViewById(R.id.tvBarcode);
        tvInvoiceNo = rootView.findViewById(R.id.tvInvoiceNo);
        tvTotal = rootView.findViewById(R.id.tvTotal);
        tvCustomerName.setTypeface(tf);
        tvBarcode.setTypeface(tf);
        tvInvoiceNo.setTypeface(tf);
        btnShow.setTypeface(tf);

        ivClearCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCustomerName.setText("");
            }
        });
        ivClearInvoiceNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etInvoiceNo.setText("");
            }
        });
        ivClearBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etBarCode.setText("");
            }
        });
        // The listener is attached only after btnShow is looked up just above; it reads the filter
        // text at the moment of the click.
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessWithRetrofit(txtusername, txtpassword, etBarCode.getText().toString(), etInvoiceNo.getText().toString(), etCustomerName.getText().toString() , etMobile.getText().toString() );
            }
        });

        // First load as soon as the view is built, usually with all four filters empty.
        ProcessWithRetrofit(txtusername, txtpassword, etBarCode.getText().toString(), etInvoiceNo.getText().toString(), etCustomerName.getText().toString() , etMobile.getText().toString() );


        return rootView;
    }

    /**
     * Issues the request with status ID 3 fixed and the filters passed as raw text; the progress
     * bar is shown here and hidden in whichever callback runs.
     */
    private void ProcessWithRetrofit(String username, String password, String BarCode, String InvoiceNo, String CustomerName, String Mobile) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Progress.setVisibility(View.VISIBLE);
        WebServiceInterface mApiService = RetrofitClient.getInterfaceService();
        Call<ClientPackages> mService = mApiService.GetManifestDetails_By_PackageStatusID(username, password, 3, BarCode, InvoiceNo, CustomerName , Mobile);
        mService.enqueue(new retrofit2.Callback<ClientPackages>() {
            @SuppressLint("Range")
            @Override
            public void onResponse(Call<ClientPackages> call, Response<ClientPackages> response) {
                // Hiding the progress bar before parsing covers success, empty and exception paths
                // alike.
                Progress.setVisibility(View.INVISIBLE);
                // For an unsuccessful HTTP status Retrofit returns a null body, so the following
                // line throws and control moves to the catch block.
                ClientPackages Result = response.body();
                try {
                    List = Result.getSheetItems();
                    tvTotal.setText(String.valueOf(List.size()));
                    SheetItem item;
                    ArrayList<SheetItem> ItemsList = new ArrayList<SheetItem>();
                    // Each server item is rebuilt as a new SheetItem from its 24 getter values and
                    // collected into a separate ArrayList that only the adapter uses.
                    for (SheetItem i : List) {
                        item = new SheetItem(i.getID(), i.getBarcode(), i.getInvoiceNo(), i.getInvoiceNo2(), i.getInvoiceNo3(), i.getInvoiceNo4(), i.getInvoiceAmount(), i .getInvoiceAmount2(), i .getInvoiceAmount3(), i .getInvoiceAmount4(), i .getPieces(), i .getCustomerName(), i .getManifestNotes(), i .getChequeDate(), i.getLastPackageStatusID(), i .getClientName(), i .getSheetNo(),i .getMobile(),i .getLatitude(),i .getLongitude(),i.getAddress(),i.getCustomerID() , i.getPostpondDate(), i.getClosedImage() );
                        ItemsList.add(item);
                    }
                    // Creating a new adapter per response discards the rows from any previous
                    // query.
                    customAdapter = new PackagesAdapter(ItemsList, context);
                    lv.setAdapter(customAdapter);
                    // With zero items the list is already cleared by the empty adapter and the
                    // total reads 0; the toast only adds a short notice.
                    if (List.size() == 0) {
                        Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    // Any failure while reading the body, including a null body or null list,
                    // resets the total to 0, detaches the adapter and shows the connection
                    // message.
                    tvTotal.setText("0");
                    lv.setAdapter(null);
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                }
            }

            @SuppressLint("Range")
            @Override
            public void onFailure(Call<ClientPackages> call, Throwable t) {
                // Network-level failures leave the list and total unchanged from the last
                // successful load and only hide the progress bar and show the message.
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }
}
