/*
 * Lists Notification items, each row showing its time, title and details, plus a seen or unseen
 * icon beside the time text. Tapping a row whose item is not yet seen does several things at once.
 * It sends a seen update through the Retrofit service, using the username and password read from
 * default shared preferences, without waiting for the reply. It also swaps the icon and sets the
 * item's seen flag locally. Every tap then opens NotificationPopup for a result, passing the
 * item's title and details as extras.
 */
package com.prinetec.clientapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetec.clientapp.R;
import com.prinetec.clientapp.model.Msg;
import com.prinetec.clientapp.model.Notification;
import com.prinetec.clientapp.services.RetrofitClient;
import com.prinetec.clientapp.ui.activities.NotificationPopup;
import com.prinetec.clientapp.util.ShareClass;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificatinAdapter extends ArrayAdapter<Notification> {
    private Context context;

    /**
     * The same list reference is handed to ArrayAdapter's constructor, so the base class and
     * getCount/getView read one list.
     */
    public ArrayList<Notification> modelArrayList;
    /**
     * Filled each time a row is built in getView and read later by that row's click listener;
     * every row reads the same two preference keys, which default to empty strings.
     */
    SharedPreferences sharedPrefs;
    String txtusername,txtpassword;

    public NotificatinAdapter(ArrayList<Notification> modelArrayList, Context context) {
        super(context, R.layout.notificationitem, modelArrayList);

        this.modelArrayList = modelArrayList;

        this.context = context;
    }

    // No row view is recycled (IGNORE_ITEM_VIEW_TYPE): getView fills a view only when it makes it
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getCount() {
        return modelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            final ViewHolder holder = new ViewHolder();
            LayoutInflater inflater = ( LayoutInflater )context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the attach flag has no effect, and the row is not attached to the
            // list here.
            convertView = inflater.inflate(R.layout.notificationitem, null, true);

            holder.tvNotificationDate = convertView.findViewById(R.id.tvNotificationDate);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.tvDetails = convertView.findViewById(R.id.tvDetails);
            holder.lyitem = convertView.findViewById(R.id.lyitem);

            holder.tvNotificationDate.setText(modelArrayList.get(position).getNotificationTime());
            holder.tvTitle.setText(modelArrayList.get(position).getTitle());
            holder.tvDetails.setText(modelArrayList.get(position).getDetails());

            // Position kept as a tag on the clickable layout; the click listener itself uses the
            // captured final position.
            holder.lyitem.setTag(position);

            sharedPrefs =  PreferenceManager.getDefaultSharedPreferences(context);
            txtusername = sharedPrefs.getString("txtusername", "");
            txtpassword= sharedPrefs.getString("txtpassword", "");

            // Icon reflects the seen flag at the moment the row is built.
            if(modelArrayList.get(position).getSeen()){
                holder.tvNotificationDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seen, 0, 0, 0);
            }else{
                holder.tvNotificationDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unseen, 0, 0, 0);

            }
            holder.lyitem.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    // The flag is set locally right after enqueuing, before any reply, so later
                    // taps on the same item skip the server call.
                    if(!modelArrayList.get(position).getSeen()){
                        ProcessWithRetrofit(txtusername, txtpassword,modelArrayList.get(position).getID());
                        holder.tvNotificationDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seen, 0, 0, 0);
                        modelArrayList.get(position).setSeen(true);
                    }

                    // Request code returned to the hosting Activity's onActivityResult when
                    // NotificationPopup finishes.
                    int LAUNCH_SECOND_ACTIVITY = 1;

                    // The call below casts context to Activity, so this adapter must be created
                    // with an Activity context or a click throws ClassCastException.
                    Intent myIntent = new Intent(context, NotificationPopup.class);
                    myIntent.putExtra("Title", modelArrayList.get(position).getTitle());
                    myIntent.putExtra("Details", modelArrayList.get(position).getDetails());
                    ((Activity) context).startActivityForResult(myIntent, LAUNCH_SECOND_ACTIVITY);
                }
            });

            convertView.setTag(holder);
        }
        else{
            final ViewHolder holder = (ViewHolder) convertView.getTag();

        }
        return convertView;
    }

    /**
     * Enqueues the seen update asynchronously with the stored credentials and the notification id.
     * A successful response is ignored. On failure, a fixed Arabic message is shown through
     * ShareClass.message and the call is cancelled.
     */
    private void ProcessWithRetrofit( String username,String password, Integer  NotificationID) {

        WebServiceInterface mApiService = RetrofitClient.getInterfaceService();
        Call<Msg> mService = mApiService.Update_Notification_Seen(username,password, NotificationID);
        mService.enqueue(new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
            }
            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }
    /**
     * Holds the row's views, found once at inflation and stored as the row view's tag.
     */
    private class ViewHolder {
        private LinearLayout  lyitem;

        private TextView tvNotificationDate;
        private TextView tvTitle;
        private TextView tvDetails;
    }
}
