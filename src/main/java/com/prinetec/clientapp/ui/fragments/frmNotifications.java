/*
 * Lists notifications filtered by read status, category and a date range. onCreateView binds the
 * views, fills the status spinner from the fixed StatusList, starts fill_Category, wires two date
 * pickers, and sets the range to the last seven days. fill_Category fetches categories
 * asynchronously, builds the parallel name and id lists with a leading "all" entry whose id is -1,
 * installs the category spinner adapter, and then issues the first search. The search button maps
 * the status position to an id, checks that both dates are set, and calls ProcessWithRetrofit,
 * whose callback replaces the list adapter with the new results.
 */
package com.prinetec.clientapp.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.prinetec.clientapp.R;
import com.prinetec.clientapp.adapter.NotificatinAdapter;
import com.prinetec.clientapp.adapter.WebServiceInterface;
import com.prinetec.clientapp.model.Categories;
import com.prinetec.clientapp.model.Category;
import com.prinetec.clientapp.model.Notification;
import com.prinetec.clientapp.model.NotificationList;
import com.prinetec.clientapp.services.RetrofitClient;
import com.prinetec.clientapp.util.MyGlobals;
import com.prinetec.clientapp.util.ShareClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class frmNotifications extends Fragment {

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * etEndDate and etStartDate are buttons used as date fields; their text is set by the date
     * pickers or by the default range, and it is sent to the server as is.
     */
    Button btnSearch,etEndDate,etStartDate;
    ImageView ivFilter,ivClearStartDate,ivClearEndDate;
    ProgressBar Progress;
    public ListView lv;
    LinearLayout filterLayout;
    public NotificatinAdapter customAdapter;
    public List<Notification> List;
    private Context context;
    MyGlobals myGlobalsFunctions;
    TextView tvCustomerName,tvStartDate,tvEndDate,tvCategory,tvStatus;
    Spinner spStatus,spCategories;
    /**
     * Tracks whether the filter panel is showing; it flips on each ivFilter tap and decides
     * whether the panel is set to GONE or VISIBLE.
     */
    Boolean FilterOnOff=false;
    /**
     * Parallel lists: spinner position i shows CategoryList.get(i) and sends
     * CategoryIDsList.get(i). Position 0 is the "all" entry with id -1, so server categories start
     * at position 1.
     */
    ArrayList<String>CategoryList=new ArrayList<>();
    ArrayList<Integer>CategoryIDsList=new ArrayList<>();
    /**
     * Positions 0, 1 and 2 are mapped in the search handler to status ids -1, 0 and 1.
     */
    String[]StatusList={"الجميع","غير مقروء","مقروء"};
    /**
     * mYear, mMonth and mDay are overwritten with today's date each time a picker opens, so they
     * only seed the dialog.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;

    SharedPreferences sharedPrefs;
    String txtusername, txtpassword;
    public frmNotifications() {
        // Required empty public constructor
    }

    // TODO: Rename and change types and number of parameters
    public static frmNotifications newInstance(String param1, String param2) {
        frmNotifications fragment = new frmNotifications();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_frm_notifications, container, false);

        context=getContext();
        Typeface tf = ResourcesCompat.getFont(context, R.font.light);
        myGlobalsFunctions=new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        lv=rootView.findViewById(R.id.lv);
        Progress=rootView.findViewById(R.id.progressBar1);
        ivFilter=rootView.findViewById(R.id.ivFilter);
        filterLayout=rootView.findViewById(R.id.filterLayout);
        tvStartDate=rootView.findViewById(R.id.tvStartDate);
        tvCustomerName=rootView.findViewById(R.id.tvCustomerName);
        tvEndDate=rootView.findViewById(R.id.tvEndDate);
        btnSearch=rootView.findViewById(R.id.btnSearch);
        etEndDate=rootView.findViewById(R.id.etEndDate);
        etStartDate=rootView.findViewById(R.id.etStartDate);
        spCategories=rootView.findViewById(R.id.spCategories);
        spStatus=rootView.findViewById(R.id.spStatus);
        ivClearStartDate=rootView.findViewById(R.id.ivClearStartDate);
        ivClearEndDate=rootView.findViewById(R.id.ivClearEndDate);
        tvCategory=rootView.findViewById(R.id.tvCategory);
        tvStatus=rootView.findViewById(R.id.tvStatus);

        tvCategory.setTypeface(tf);
        tvStatus.setTypeface(tf);
        tvStartDate.setTypeface(tf);
        tvEndDate.setTypeface(tf);

        Progress=rootView.findViewById(R.id.progressBar1);
        ivClearStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etStartDate.setText("");
            }
        });
        ivClearEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etEndDate.setText("");
            }
        });
        // Each tap flips FilterOnOff and shows or hides the panel to match.
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FilterOnOff){
                    FilterOnOff=false;
                    filterLayout.setVisibility(View.GONE);
                }
                else {
                    FilterOnOff=true;
                    filterLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,StatusList);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatus.setAdapter(statusAdapter);
        // The request is asynchronous, and its callback reads both date fields. Those fields are
        // filled further down in this method, before any main-thread callback can run, so the
        // first automatic search uses the default seven-day range.
        fill_Category();

        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date already in the field.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based
                                etStartDate .setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year );

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based
                                etEndDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year );
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });



        // End is today and start is seven days earlier; Calendar.add rolls across month and year
        // boundaries, so on the 3rd of a month the start date falls late in the previous month.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String end_date = df.format(c.getTime());
        c.add(Calendar.DATE, -7);
        String start_date = df.format(c.getTime());
        etEndDate.setText(end_date);
        etStartDate.setText(start_date);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 sends -1, position 1 sends 0, and any other position (only 2 exists)
                // sends 1.
                Integer StatusID=-1;

                if(spStatus.getSelectedItemPosition()==0)StatusID=-1;
                else if(spStatus.getSelectedItemPosition()==1)StatusID=0;
                else StatusID=1;

                // Shown before validation, so each early return below must hide it again.
                Progress.setVisibility(View.VISIBLE);


                if(etStartDate.getText().toString().length()==0){
                    ShareClass.message(context,"ادخل تاريخ البداية");
                    Progress.setVisibility(View.INVISIBLE);
                    return;
                }
                if(etEndDate.getText().toString().length()==0){
                    ShareClass.message(context,"ادخل تاريخ النهاية");
                    Progress.setVisibility(View.INVISIBLE);
                    return;
                }

                // A position below zero means nothing is selected, as when the category request
                // has not completed or has failed and the spinner is empty; -1 is sent then.
                // Otherwise the id is taken at the same index, e.g. position 2 sends the id of the
                // second server category.
                ProcessWithRetrofit(txtusername,txtpassword,StatusID,spCategories.getSelectedItemPosition() < 0 ? -1 : CategoryIDsList.get(spCategories.getSelectedItemPosition()),etStartDate.getText().toString(),etEndDate.getText().toString());

            }
        });





        return rootView;



    }

    private void ProcessWithRetrofit(String username, String password,Integer Status,Integer CategoryID,String StartDate,String EndDate) {

                // Also shown here because the automatic search from fill_Category does not pass
                // through the button handler.
                Progress.setVisibility(View.VISIBLE);
                WebServiceInterface mApiService = RetrofitClient.getInterfaceService();
                Call<NotificationList> mService = mApiService.Get_Notifications(username, password, 1, CategoryID, Status,StartDate,EndDate);
                mService.enqueue(new Callback<NotificationList>() {
                    @Override
                    public void onResponse(Call<NotificationList> call, Response<NotificationList> response) {
                        Progress.setVisibility(View.INVISIBLE);

                        // The progress bar is hidden above, before this null check, so it
                        // disappears for empty bodies too.
                        NotificationList Result = response.body();
                        // An unsuccessful HTTP response has no body
                        if (Result == null) {
                            ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                            return;
                        }
                        List= Result.getNotifications();
                        ArrayList<Notification> ItemsList = new ArrayList<>();
                        // Each server item is rebuilt into a new Notification, and the adapter
                        // gets only these copies.
                        for (Notification i : List) {
                            Notification notification=new Notification(i.getID(),i.getManifestDetailsID(),i.getUserID(),i.getTitle(),i.getDetails(),i.getSeen(),i.getNotificationTime());
                            ItemsList.add(notification);

                        }
                        // Every response creates a new adapter, so an empty result clears the old
                        // rows before the toast is shown.
                        customAdapter =new NotificatinAdapter(ItemsList, context);
                        lv.setAdapter(customAdapter);
                        if(List.size()==0){
                            Toast.makeText(context, "لا يوجد تنبيهات", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<NotificationList> call, Throwable t) {
                        Progress.setVisibility(View.INVISIBLE);
                        ShareClass.message(context,"تأكد من الاتصال بخادم المعلومات ");
                        call.cancel();
                    }
                });

    }


    /**
     * Loads the category spinner and then starts the first search; a failure leaves the spinner
     * empty and runs no search.
     */
    private void fill_Category() {

        WebServiceInterface mApiService = RetrofitClient.getInterfaceService();
        Call<Categories> mService =mApiService.Get_NotificationCategories(1);
        mService.enqueue(new Callback<Categories>() {
            @Override
            public void onResponse(Call<Categories> call, Response<Categories> response) {

                Categories Result = response.body();
                // An unsuccessful HTTP response has no body
                if (Result == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                List<Category> CategoryItems = Result.getCategories();
                // Both lists are cleared together before refilling, which keeps their indexes
                // aligned and avoids duplicates if this runs again.
                CategoryList.clear();
                CategoryIDsList.clear();
                CategoryList.add("الجميع");
                CategoryIDsList.add(-1);
                for (Category i : CategoryItems) {
                    CategoryList.add(i.getDetails());
                    CategoryIDsList.add(i.getID());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, CategoryList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCategories.setAdapter(adapter);
                // With a non-empty adapter the spinner selects position 0 when the adapter is set,
                // so the first search covers every category (-1) and every status (-1). This call
                // skips the empty-date checks done by the search button.
                ProcessWithRetrofit(txtusername,txtpassword,-1,CategoryIDsList.get(spCategories.getSelectedItemPosition()),etStartDate.getText().toString(),etEndDate.getText().toString());

            }
            @Override
            public void onFailure(Call<Categories> call, Throwable t) {
                // Only a message is shown here; the search button still works and sends category
                // -1 through its below-zero check.
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });

    }
}
