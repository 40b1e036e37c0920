/*
 * Shows a list of Transaction records as rows of the transactionitem layout. Each row has a date
 * and a status, plus a panel holding the not-delivered reason that appears only when that reason
 * is non-empty. Rows are bound in getView when a new view is inflated, and their child views are
 * kept in a ViewHolder stored as the view's tag. The list passed to the constructor is shared with
 * the ArrayAdapter superclass and drives getCount.
 */
package com.prinetec.clientapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.prinetec.clientapp.R;
import com.prinetec.clientapp.model.Transaction;

import java.util.ArrayList;

public class TransactionsAdapter extends ArrayAdapter<Transaction> {

    public ArrayList<Transaction> modelArrayList;

    private Context context;

    public TransactionsAdapter(ArrayList<Transaction> vModel, Context context) {

        super(context, R.layout.transactionitem, vModel);
        modelArrayList = vModel;
        this.context = context;

    }

    @Override
    public int getItemViewType(int position) {

        // Tells the AdapterView not to offer these rows back for reuse, so getView normally
        // inflates and binds each row.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getCount() {

        return modelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // All rows report ID 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.transactionitem, null, true);

            holder.tvtDate = convertView.findViewById(R.id.tvtDate);
            holder.tvStatusTitle = convertView.findViewById(R.id.tvStatusTitle);
            holder.tvStatus = convertView.findViewById(R.id.tvStatus);
            holder.tvNotDelivedTitle = convertView.findViewById(R.id.tvNotDelivedTitle);
            holder.tvNotDelivedReason = convertView.findViewById(R.id.tvNotDelivedReason);
            holder.lyNotDelivered = convertView.findViewById(R.id.lyNotDelivered);
            holder.tvtdateTitle = convertView.findViewById(R.id.tvtdateTitle);

            // One bold font serves every styled text in the row.
            Typeface tf = ResourcesCompat.getFont(context, R.font.bold) ;
            holder.tvtDate.setTypeface(tf);
            holder.tvStatusTitle.setTypeface(tf);
            holder.tvStatus.setTypeface(tf);
            holder.tvtdateTitle.setTypeface(tf);




            holder.tvtDate.setText(modelArrayList.get(position).gettDate());
            holder.tvStatus.setText(modelArrayList.get(position).getStatus());
            holder.tvNotDelivedReason.setText(modelArrayList.get(position).getNotDeliveredReason());
            // An empty reason hides the whole panel; a null reason would throw here, so the model
            // must supply a string.
            if(modelArrayList.get(position).getNotDeliveredReason().length()>0) {
                holder.lyNotDelivered.setVisibility(View.VISIBLE);
                // The reason texts get the bold font only when the panel is shown.
                holder.tvNotDelivedTitle.setTypeface(tf);
                holder.tvNotDelivedReason.setTypeface(tf);
            }else{
                holder.lyNotDelivered.setVisibility(View.GONE);
            }


            // Stores the holder so a reused view can give back its child references.
            convertView.setTag(holder);


        } else {

            // Reused views keep their originally bound text; only the holder is recovered.
            holder = (ViewHolder) convertView.getTag();
        }




        return convertView;
    }

    private class ViewHolder {
        private  TextView tvtDate,
                tvStatusTitle,
                tvStatus,
                tvNotDelivedTitle,
                tvNotDelivedReason,
                tvtdateTitle;
        private LinearLayout lyNotDelivered;

    }
}
