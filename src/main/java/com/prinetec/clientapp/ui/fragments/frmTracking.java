/*
 * Lets the user look up a package by invoice number or barcode and shows its tracking history,
 * details and last reported position on a map. onCreateView binds the views, reads stored
 * credentials and a permission string from default shared preferences, and wires the search and
 * clear buttons. A search that passes the input, permission and network checks goes to
 * ProcessWithRetrofit, which calls the web service asynchronously and fills the result card, the
 * transaction list and the map from the response. The latitude and longitude from a response are
 * kept in static fields and read later by the map-ready callback. The fragment's own lifecycle
 * methods forward onCreate, onResume, onPause and onDestroy to the MapView.
 */
package com.prinetec.clientapp.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prinetec.clientapp.R;
import com.prinetec.clientapp.adapter.TransactionsAdapter;
import com.prinetec.clientapp.adapter.WebServiceInterface;
import com.prinetec.clientapp.model.Transaction;
import com.prinetec.clientapp.model.mTransactions;
import com.prinetec.clientapp.services.RetrofitClient;
import com.prinetec.clientapp.util.MyGlobals;
import com.prinetec.clientapp.util.ShareClass;
import com.prinetec.clientapp.util.UIUtils;
import com.prinetec.clientapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class frmTracking extends Fragment implements OnMapReadyCallback {



    /**
     * Filled from shared preferences in onCreateView, defaulting to empty strings. An empty
     * Permissions string fails the search permission check.
     */
    String  txtusername, txtpassword,Permissions;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private MapView mapView;
    private Context context;
    ImageView ivSearch, ivClear;
    EditText etBarcode;
    public TransactionsAdapter customAdapter;
    public ProgressBar Progress;
    public ListView lv;
    TextView tvTempTitle, tvTemp, tvTitle2, tvCustomerTitle, tvBarCodeTitle, tvMainTitle, tvTitle, tvTitle3, tvTitle4, tvBarCode, tvCustomer, tvPieces;
    /**
     * Static, so the values are shared by every instance of this fragment. A search writes them
     * before the map callback reads them to place the marker.
     */
    private static Double lon = 0.0;
    private static Double lat;
    CardView cvResult,cvPackageInfo;
    SharedPreferences sharedPrefs;
    ScrollView scrolview;

    /**
     * The two values travel in the arguments Bundle, which the framework keeps when it recreates
     * the fragment, and onCreate reads them back.
     */
    public static frmTracking newInstance(String param1, String param2) {
        frmTracking fragment = new frmTracking();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public frmTracking() {
        // Required empty public constructor
    }

    MyGlobals myGlobalsFunctions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tracking, container, false);

        context = this.getContext();
        scrolview = rootView.findViewById(R.id.scrolview);
        Typeface tfbold = ResourcesCompat.getFont(context, R.font.bold);
        myGlobalsFunctions = new MyGlobals(getContext());
        Progress = rootView.findViewById(R.id.progressBar1);
        mapView = rootView.findViewById(R.id.mapView);
        // The MapView has to receive the fragment's saved state in onCreate before it can draw a
        // map.
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
        // Keeps the enclosing ScrollView from taking over a drag on the map. While the finger
        // moves, the ScrollView is told not to intercept, so the map pans. On ACTION_UP or
        // ACTION_CANCEL interception is allowed again, so the page scrolls normally afterwards.
        mapView.setOnTouchListener((View v, MotionEvent event) -> {

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    // Allow ScrollView to intercept touch events.
                    scrolview.requestDisallowInterceptTouchEvent(false);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Disallow ScrollView to intercept touch events.
                    scrolview.requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    scrolview.requestDisallowInterceptTouchEvent(false);
                    break;
            }


            // The event is passed on to the map itself, so it still handles panning and zooming.
            return mapView.onTouchEvent(event);
        });



        tvTempTitle = rootView.findViewById(R.id.tvTempTitle);
        tvTemp = rootView.findViewById(R.id.tvTemp);
        cvPackageInfo = rootView.findViewById(R.id.cvPackageInfo);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvTitle2 = rootView.findViewById(R.id.tvTitle2);
        // These values are read once, when the view is created. A change to the stored preferences
        // only takes effect the next time the view is built.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        Permissions = sharedPrefs.getString("Permissions", "");
        ivSearch = rootView.findViewById(R.id.ivSearch);
        ivClear = rootView.findViewById(R.id.ivClear);
        etBarcode = rootView.findViewById(R.id.etBarcode);
        tvBarCodeTitle = rootView.findViewById(R.id.tvBarCodeTitle);
        tvCustomerTitle = rootView.findViewById(R.id.tvCustomerTitle);
        tvBarCode = rootView.findViewById(R.id.tvBarCode);
        tvCustomer = rootView.findViewById(R.id.tvCustomer);
        tvPieces = rootView.findViewById(R.id.tvPieces);
        tvTitle3 = rootView.findViewById(R.id.tvTitle3);
        tvTitle4 = rootView.findViewById(R.id.tvTitle4);
        cvResult = rootView.findViewById(R.id.cvResult);
        lv = rootView.findViewById(R.id.lv);
        tvMainTitle = rootView.findViewById(R.id.tvMainTitle);
        tvTitle.setTypeface(tfbold);
        tvTitle2.setTypeface(tfbold);
        tvTitle3.setTypeface(tfbold);
        tvTitle4.setTypeface(tfbold);
        tvMainTitle.setTypeface(tfbold);
        tvBarCodeTitle.setTypeface(tfbold);
        tvCustomerTitle.setTypeface(tfbold);
        tvBarCode.setTypeface(tfbold);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etBarcode.setText("");
            }
        });

        // Every tap first hides the map and package card and clears the list. A rejected search
        // therefore still removes the previous results. The checks then run in this order:
        // non-empty input, permission, network. Each failing check shows its own message.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closekeyboard();
                mapView.setVisibility(View.GONE);
                cvPackageInfo.setVisibility(View.GONE);
                lv.setAdapter(null);
                if (etBarcode.getText().length() > 0) {
                    // The code 22 must appear with a comma on each side. For example ",5,22,30,"
                    // passes, while "22,30" and ",122," fail.
                    if (Permissions.contains(",22,")) {
                        if (myGlobalsFunctions.isNetworkAvailable()) {
                            // While the request runs, the spinner shows and the result views stay
                            // hidden. The response callback hides the spinner again.
                            Progress.setVisibility(View.VISIBLE);
                            cvResult.setVisibility(View.GONE);
                            tvTitle3.setVisibility(View.GONE);
                            tvTitle4.setVisibility(View.GONE);
                            tvMainTitle.setVisibility(View.GONE);
                            ProcessWithRetrofit(txtusername, txtpassword, etBarcode.getText().toString());
                        } else {
                            ShareClass.message(context, "حدث خطأ في عملية الاتصال بشبكة الانترنت");
                        }
                    } else {
                        ShareClass.message(context, "ليس لديك الصلاحية الكافية للبحث");
                    }
                } else {
                    ShareClass.message(context, "ادخل رقم الفاتورة / الباركود");
                }
            }
        });
        return rootView;
    }

    /**
     * Uses the window token of the fragment's root view. Any exception is swallowed, for example
     * when getView() returns null, so the search still proceeds.
     */
    public void closekeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) this.getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder binder = this.getView().getWindowToken();
            inputManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {

        }

    }

    /**
     * The request is enqueued, so this returns at once. Retrofit on Android delivers onResponse
     * and onFailure on the main thread, which is why the callbacks can update views directly.
     */
    private void ProcessWithRetrofit(String username, String password, String SearchVal) {

        // If the address lookup throws, an empty string is sent in its place and the request still
        // goes out.
        String IpAddress = "";
        try {
            IpAddress = Utils.getIPAddress(true);
        } catch (Exception ex) {
        }
        WebServiceInterface mApiService = RetrofitClient.getInterfaceService();
        Call<mTransactions> mService = mApiService.GetPackageForTrackingBy_InvoiceNo_BarCode(username, password, SearchVal, IpAddress);

        mService.enqueue(new Callback<mTransactions>() {
            @Override
            public void onResponse(Call<mTransactions> call, Response<mTransactions> response) {
                // The spinner is hidden first, so it is cleared on every response, including one
                // without a body.
                Progress.setVisibility(View.INVISIBLE);
                mTransactions Result = response.body();
                // An unsuccessful HTTP response has no body
                if (Result == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                // A returned ID of -1 means the lookup found nothing. Only a message is shown
                // then, and the result views stay hidden from the search click.
                if (Result.getID().equals(-1)) {
                    ShareClass.message(context, "رقم الفاتورة / الباركود غير صحيح");
                } else {
                    cvResult.setVisibility(View.VISIBLE);
                    tvTitle3.setVisibility(View.VISIBLE);
                    tvTitle4.setVisibility(View.VISIBLE);
                    tvMainTitle.setVisibility(View.VISIBLE);
                    tvBarCode.setText(Result.getBarcode());
                    tvCustomer.setText(Result.getCustomerName());
                    tvPieces.setText("  " + Result.getPieces().toString());


                    // Each entry is copied into a new Transaction holding only its status, date
                    // and not-delivered reason, and the adapter is built from those copies.
                    List<Transaction> TransactionList = Result.getTransactions();
                    ArrayList<Transaction> Transactions = new ArrayList<Transaction>();
                    for (Transaction i : TransactionList) {
                        Transactions.add(new Transaction(i.getStatus(), i.gettDate(), i.getNotDeliveredReason()));
                    }

                    customAdapter = new TransactionsAdapter(Transactions, context);

                    lv.setAdapter(customAdapter);
                    // This is called only after the adapter is attached, so it runs against the
                    // rows of the new result.
                    UIUtils.setListViewHeightBasedOnItems(lv);

                    lv.setTextFilterEnabled(true);
                    // These are stored in the static fields because the map callback below runs
                    // later and reads them from there.
                    lon = Result.getLon();
                    lat = Result.getLat();

                    mapView.setVisibility(View.VISIBLE);
                    cvPackageInfo.setVisibility(View.VISIBLE);
                    // The temperature text is set only when the value is 21 or less. Above that,
                    // tvTemp keeps whatever text it already had.
                    if(!(Result.getTemp()>21))
                    {
                        tvTemp.setText(Result.getTemp().toString() + "  °C");
                    }
                    // The map is fetched for each successful search instead of through the
                    // fragment's own onMapReady.
                    mapView.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            LatLng location;

                            // Clearing first removes the marker from any earlier search, so only
                            // one marker shows.
                            googleMap.clear();

                            location = new LatLng(lat, lon);


                            googleMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("موقع السائق"));
                            // Zoom level 15 centres the camera on the marker at street scale.
                            googleMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(location, 15));

                            // Called here so the map refreshes after it was made visible and the
                            // marker was added.
                            mapView.onResume();


                        }


                    });


                }
            }

            // This runs when no response arrived at all, for example on a network error. The
            // spinner is hidden and a connection message is shown.
            @Override
            public void onFailure(Call<mTransactions> call, Throwable t) {
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });

    }


    /**
     * The MapView is not a fragment and gets no lifecycle calls of its own, so each of these
     * methods forwards the matching call to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * The map is destroyed with the view rather than the fragment, because onCreateView builds a
     * new MapView each time the view is recreated.
     */
    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Required by the OnMapReadyCallback interface. The fragment is never registered as a map
     * callback in this code, so this stays empty.
     */
    @Override
    public void onMapReady(GoogleMap map) {
    }


}
