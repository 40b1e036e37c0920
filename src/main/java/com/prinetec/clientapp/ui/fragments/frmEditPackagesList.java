/*
 * Looks up packages by an invoice number or barcode typed into a search box and shows them in a
 * list. onCreateView reads the stored username, password and permission string from the default
 * shared preferences and wires the clear and search icons. A search must pass three checks in
 * order (non-empty text, the ",20," permission token, network available) before it shows the
 * progress bar and calls ProcessWithRetrofit. That method enqueues an asynchronous request, and
 * its callback hides the progress bar, copies each returned ManifestDetail into a new list, and
 * installs a fresh PackagesEditorAdapter on the list view. The views, context and credentials used
 * by the callbacks are all set in onCreateView, so a search can only run after the view exists.
 */
package com.prinetec.clientapp.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.prinetec.clientapp.R;
import com.prinetec.clientapp.adapter.PackagesEditorAdapter;
import com.prinetec.clientapp.adapter.WebServiceInterface;
import com.prinetec.clientapp.model.ManifestDetail;
import com.prinetec.clientapp.model.ManifestDetailsList;
import com.prinetec.clientapp.services.RetrofitClient;
import com.prinetec.clientapp.util.MyGlobals;
import com.prinetec.clientapp.util.ShareClass;
import com.prinetec.clientapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class frmEditPackagesList extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    public ProgressBar Progress;
    ImageView ivClear,ivSearch;
    public ListView lv;
    EditText etBarcode;

    public PackagesEditorAdapter customAdapter;
    /**
     * Raw list from the last successful response; it is replaced on every response, while the
     * adapter is given copies of its items.
     */
    public List<ManifestDetail> List;
    private Context context;
    MyGlobals myGlobalsFunctions;
    public TextView tvTitle;

    SharedPreferences sharedPrefs;
    /**
     * Read once per onCreateView, so changes to the stored values take effect only when the view
     * is recreated.
     */
    String txtusername, txtpassword,Permissions;

    /**
     * The two strings go into the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static frmEditPackagesList newInstance(String param1, String param2) {
        frmEditPackagesList fragment = new frmEditPackagesList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public frmEditPackagesList() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_frm_edit_packages_list, container, false);
        // Kept in a field because the click handlers and the network callbacks show their messages
        // through it long after this method returns.
        context=getContext();
        Typeface tfbold = ResourcesCompat.getFont(context, R.font.bold);
        myGlobalsFunctions=new MyGlobals(getContext());
        Progress=rootView.findViewById(R.id.progressBar1);
        tvTitle=rootView.findViewById(R.id.tvTitle);
        // Missing keys default to "". An empty Permissions value never contains ",20,", so every
        // search is then refused.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        Permissions = sharedPrefs.getString("Permissions", "");

        ivSearch=rootView.findViewById(R.id.ivSearch);
        ivClear=rootView.findViewById(R.id.ivClear);
        etBarcode=rootView.findViewById(R.id.etBarcode);
        lv=rootView.findViewById(R.id.lv);
        tvTitle.setTypeface(tfbold);

        // Only empties the search box; rows from the previous search stay in the list.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etBarcode.setText("");
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before validation, so the keyboard is hidden even when a message is shown
                // instead of searching.
                closekeyboard();

                if(etBarcode.getText().length()>0){
                    // Plain substring test, so the stored string must wrap each code in commas:
                    // ",5,20,31," passes, but "20,31" and ",200," do not.
                    if(Permissions.contains(",20,")){
                        if(myGlobalsFunctions.isNetworkAvailable()){
                            // The progress bar is hidden again only in the onResponse or onFailure
                            // callback.
                            Progress.setVisibility(View.VISIBLE);
                            ProcessWithRetrofit(txtusername,txtpassword,etBarcode.getText().toString());
                        }
                        else{
                            ShareClass.message(context,"حدث خطا في عملية الاتصال بشبكة الانترنت");

                        }
                    }
                    else{
                        ShareClass.message(context,"ليس لديك الصلاحية الكافية للبحث");

                    }

                }else{
                    ShareClass.message(context,"ادخل رقم الفاتورة / الباركود");
                }





            }
        });

        return rootView;

    }

    /**
     * getView() is null before the view is created or after it is destroyed; the resulting
     * exception, like any other here, is caught and ignored, and the keyboard stays as it is.
     */
    public void closekeyboard(){
        try{
            InputMethodManager inputManager = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder binder = getView().getWindowToken();
            inputManager.hideSoftInputFromWindow(binder,InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){}
    }

    private void ProcessWithRetrofit(String username, String password,String SearchVal) {
        // Falls back to "" when Utils.getIPAddress throws, so the request is still sent.
        String IpAddress="";
        try {
            IpAddress= Utils.getIPAddress(true);
        }catch (Exception e){}
            WebServiceInterface mApiService = RetrofitClient.getInterfaceService();
            Call<ManifestDetailsList> mService = mApiService.GetPackageBy_InvoiceNo_BarCode(username, password, SearchVal, -1, IpAddress);
            // enqueue returns at once; Retrofit on Android delivers the callbacks on the main
            // thread, which lets them touch the views directly.
            mService.enqueue(new Callback<ManifestDetailsList>() {
                @Override
                public void onResponse(Call<ManifestDetailsList> call, Response<ManifestDetailsList> response) {
                    // Hidden before the body check, so the progress bar also disappears when the
                    // body is null.
                    Progress.setVisibility(View.INVISIBLE);

                    ManifestDetailsList Result = response.body();
                    // An unsuccessful HTTP response has no body
                    if (Result == null) {
                        ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                        return;
                    }
                    List= Result.getManifestDetailsList();
                    ArrayList<ManifestDetail> ItemsList = new ArrayList<>();
                    ManifestDetail detail;
                    for (ManifestDetail i : List) {
                        // Each server item is rebuilt field by field into a new ManifestDetail,
                        // and the adapter receives only these copies.
                        detail=new ManifestDetail(i.getID(),i.getBarcode(),i.getChequeDate(),i.getInvoiceNo(),i.getInvoiceNo2(),i.getInvoiceNo3(),i.getInvoiceNo4(),i.getInvoiceAmount(),i.getInvoiceAmount2(),i.getInvoiceAmount3(),i.getInvoiceAmount4(),i.getPieces(),i.getCustomerName(),i.getManifestNotes(),i.getIsReceived(),i.getPackageStausID(),i.getPostpondDate());
                        ItemsList.add(detail);

                    }

                    // A new adapter is created for every response, so an empty result still
                    // replaces the old rows with an empty list before the toast appears.
                    customAdapter =new PackagesEditorAdapter(ItemsList, context);
                    lv.setAdapter(customAdapter);
                    if(List.size()==0){
                        Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<ManifestDetailsList> call, Throwable t) {
                    Progress.setVisibility(View.INVISIBLE);
                    ShareClass.message(context,"تأكد من الاتصال بخادم المعلومات ");
                    call.cancel();
                }
            });

    }




    }
