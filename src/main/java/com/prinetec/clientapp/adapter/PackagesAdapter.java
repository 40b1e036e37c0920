/*
 * Renders SheetItem rows for a manifest detail list. Each row shows barcode, customer, pieces,
 * four invoice numbers with amounts, an optional delivery time, and badges switched on from the
 * item's notes. Each note id selects one badge view, and some notes also print their nValue. A
 * cheque note also formats the item's cheque date through jsonDateToUtilDateConverter. When an
 * item has a closed image name, a DownloadImageTask fetches the picture off the main thread and
 * sets it on the row's ImageView once done.
 */
package com.prinetec.clientapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.prinetec.clientapp.R;
import com.prinetec.clientapp.model.ManifestDetailNote;
import com.prinetec.clientapp.model.SheetItem;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PackagesAdapter extends ArrayAdapter<SheetItem> {
    private Context context;

    /**
     * Same reference as the list given to ArrayAdapter's constructor; getCount and getView read it
     * by position.
     */
    public ArrayList<SheetItem> modelArrayList;

    public PackagesAdapter(ArrayList<SheetItem> modelArrayList, Context context) {
        super(context, R.layout.manifestdetailsitem, modelArrayList);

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
        // All rows report id 0, so ids cannot identify items.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            final ViewHolder holder = new ViewHolder();
            LayoutInflater inflater = ( LayoutInflater )context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.manifestdetailsitem, null, true);
            // Fonts are looked up on every inflation; tf goes to the first two titles, and tfbold
            // goes to the no-notes label and the key values set below.
            Typeface tf=  ResourcesCompat.getFont(this.context, R.font.light);
            Typeface tfbold=  ResourcesCompat.getFont(this.context, R.font.bold);

            holder.tvBarCode = convertView.findViewById(R.id.tvBarCode);
            holder.tvCustomer = convertView.findViewById(R.id.tvCustomer);

            holder.tvPostpondDate = convertView.findViewById(R.id.tvPostpondDate);

            holder.tvPieces = convertView.findViewById(R.id.tvPieces);
            holder.tvCheque = convertView.findViewById(R.id.tvCheque);
            holder.tvNoNotes = convertView.findViewById(R.id.tvNoNotes);
            holder.tvInvoice1 = convertView.findViewById(R.id.tvInvoice1);
            holder.tvInvoice2 = convertView.findViewById(R.id.tvInvoice2);
            holder.tvInvoice3 = convertView.findViewById(R.id.tvInvoice3);
            holder.tvInvoice4 = convertView.findViewById(R.id.tvInvoice4);
            holder.tvInvoiceAmount1 = convertView.findViewById(R.id.tvInvoiceAmount1);
            holder.tvInvoiceAmount2 = convertView.findViewById(R.id.tvInvoiceAmount2);
            holder.tvInvoiceAmount3 = convertView.findViewById(R.id.tvInvoiceAmount3);
            holder.tvInvoiceAmount4 = convertView.findViewById(R.id.tvInvoiceAmount4);
            holder.tvNoNotes.setTypeface(tfbold);
            holder.tvFregerated = convertView.findViewById(R.id.tvFregerated);
            holder.tvStamp = convertView.findViewById(R.id.tvStamp);
            holder.tvExtraWeight = convertView.findViewById(R.id.tvExtraWeight);
            holder.tvFragile = convertView.findViewById(R.id.tvFragile);
            holder.tvExpress = convertView.findViewById(R.id.tvExpress);
            holder.tvCollecting = convertView.findViewById(R.id.tvCollecting);
            holder.tvCash = convertView.findViewById(R.id.tvCash);
            holder.tvChequeDate = convertView.findViewById(R.id.tvChequeDate);

            holder.tvTitle1 = convertView.findViewById(R.id.tvTitle);
            holder.tvTitle2 = convertView.findViewById(R.id.tvTitle2);
            holder.tvTitle3 = convertView.findViewById(R.id.tvTitle3);
            holder.tvOnline = convertView.findViewById(R.id.tvOnline);
            holder.ivCloseImg = convertView.findViewById(R.id.ivCloseImg);

            holder.tvTitle1.setTypeface(tf);
            holder.tvTitle2.setTypeface(tf);
            holder.tvTitle3.setTypeface(tfbold);
            holder.tvCustomer.setTypeface(tfbold);
            holder.tvBarCode.setTypeface(tfbold);
            holder.tvCash.setTypeface(tfbold);
            holder.tvChequeDate.setTypeface(tfbold);
            holder.tvCheque.setTypeface(tfbold);

            // Each getter result has toString called on it, so these fields must be non-null or
            // getView throws NullPointerException; the extra spaces pad the text.
            holder.tvBarCode.setText(modelArrayList.get(position).getBarcode().toString() + "  ");
            holder.tvCustomer.setText("  " + modelArrayList.get(position).getCustomerName().toString() + "  ");
            holder.tvPieces.setText("  " + modelArrayList.get(position).getPieces().toString()+ "  ");

            holder.tvInvoiceAmount1.setText(modelArrayList.get(position).getInvoiceAmount().toString());
            holder.tvInvoiceAmount2.setText(modelArrayList.get(position).getInvoiceAmount2().toString());
            holder.tvInvoiceAmount3.setText(modelArrayList.get(position).getInvoiceAmount3().toString());
            holder.tvInvoiceAmount4.setText(modelArrayList.get(position).getInvoiceAmount4().toString());

            holder.tvInvoice1.setText(modelArrayList.get(position).getInvoiceNo().toString());
            holder.tvInvoice2.setText(modelArrayList.get(position).getInvoiceNo2().toString());
            holder.tvInvoice3.setText(modelArrayList.get(position).getInvoiceNo3().toString());
            holder.tvInvoice4.setText(modelArrayList.get(position).getInvoiceNo4().toString());

            // Only a non-null, non-empty image name starts a download, and the name is appended to
            // the fixed Files/ base, so "a.jpg" becomes .../Files/a.jpg. Otherwise the image view
            // keeps its layout visibility.
            if ((!TextUtils.isEmpty(modelArrayList.get(position).getClosedImage())) && (modelArrayList.get(position).getClosedImage().length()>0)) {
                holder.ivCloseImg.setVisibility(View.VISIBLE);
                // This catch only covers errors while creating or starting the task; download and
                // decode errors are caught inside doInBackground.
                try {
                    new DownloadImageTask(holder.ivCloseImg)
                            .execute("http://api.parcels.example/Files/" + modelArrayList.get(position).getClosedImage());
                    holder.ivCloseImg.setVisibility(View.VISIBLE);
                }
                catch (Exception e)
                {

                }

            }

            // getPostpondDate must be non-null. A blank value leaves the label at its layout
            // visibility; otherwise AM and PM are replaced with Arabic words after a fixed Arabic
            // prefix.
            if(modelArrayList.get(position).getPostpondDate().trim().length() >0){
                holder.tvPostpondDate.setText("وقت التسليم : " +   modelArrayList.get(position).getPostpondDate().replace("AM","صباحاً").replace("PM","مساءً"));
                holder.tvPostpondDate.setVisibility(View.VISIBLE);
            }
            ArrayList<ManifestDetailNote> ManifestNotes= modelArrayList.get(position).getManifestNotes();

            // Ids 1, 3, 6, 7, 8 and 11 only reveal a badge. Id 4 also shows the note's nValue, id
            // 5 shows nValue with a currency suffix, and id 2 shows nValue plus the item's cheque
            // date. Any other id is skipped. Several notes can light several badges on one row.
            for (ManifestDetailNote i : ManifestNotes) {
                if(i.getManifestDetailsNotesID().equals(1)){
                    holder.tvFregerated.setVisibility(View.VISIBLE);
                }else if(i.getManifestDetailsNotesID().equals(2)){
                    holder.tvCheque.setVisibility(View.VISIBLE);
                    holder.tvChequeDate.setVisibility(View.VISIBLE);
                    holder.tvCheque.setText(" " + i.getnValue().toString() + " د.أ");
                    try {
                        // The cheque date string is reduced to its digits and read as epoch
                        // milliseconds. For example, "/Date(1500000000000)/" becomes
                        // 1500000000000, which is then printed as dd/MM/yyyy in the device's
                        // default time zone.
                        holder.tvChequeDate.setText(jsonDateToUtilDateConverter(modelArrayList.get(position).getChequeDate().toString())  + "  " );
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if(i.getManifestDetailsNotesID().equals(3)){
                    holder.tvStamp.setVisibility(View.VISIBLE);
                }else if(i.getManifestDetailsNotesID().equals(4)){
                    holder.tvExtraWeight.setVisibility(View.VISIBLE);
                    holder.tvExtraWeight.setText(i.getnValue().toString() +" ");
                }else if(i.getManifestDetailsNotesID().equals(5)){
                    holder.tvCash.setVisibility(View.VISIBLE);
                    holder.tvCash.setText(" " + i.getnValue().toString() + " د.أ");
                }else if(i.getManifestDetailsNotesID().equals(6)){
                    holder.tvFragile.setVisibility(View.VISIBLE);
                }else if(i.getManifestDetailsNotesID().equals(7)){
                    holder.tvExpress.setVisibility(View.VISIBLE);
                }else if(i.getManifestDetailsNotesID().equals(8)){
                    holder.tvCollecting.setVisibility(View.VISIBLE);
                }else if(i.getManifestDetailsNotesID() == 11){
                    holder.tvOnline.setVisibility(View.VISIBLE);
                }
            }

            // With no notes, the no-notes label shows. With exactly one note of id 0, 5 or 2 it
            // also shows, so a lone cash note 5 displays both the cash badge and the label. With
            // two or more notes it is hidden, and a single note of any other id leaves the layout
            // default.
            if(ManifestNotes.size() == 0){
                holder.tvNoNotes.setVisibility(View.VISIBLE);
            }else if(ManifestNotes.size() == 1){
                if( ManifestNotes.get(0).getManifestDetailsNotesID().equals(0) ||  ManifestNotes.get(0).getManifestDetailsNotesID().equals(5) || ManifestNotes.get(0).getManifestDetailsNotesID().equals(2)){
                    holder.tvNoNotes.setVisibility(View.VISIBLE);
                }
            }else
            {
                holder.tvNoNotes.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        }
        else{
            final ViewHolder holder = (ViewHolder) convertView.getTag();

        }
        return convertView;
    }
    /**
     * Strips every non-digit character, parses the rest as milliseconds since the epoch, and
     * formats it as day/month/year with the default locale and time zone. Input with no digits
     * makes Long.parseLong throw NumberFormatException; the declared ParseException is not raised
     * by this body.
     */
    private String jsonDateToUtilDateConverter(String jsonDate) throws ParseException {

// remove all the non-numeric digits
        String epochDate = jsonDate.replaceAll("[^0-9]","");

// Instantiate a Date object
        Date date = new Date(Long.parseLong(epochDate));

//format date as required
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String strDate= formatter.format(date);
        return strDate;
    }
    /**
     * Caches every view that getView fills so it is looked up once per inflation and kept as the
     * row view's tag.
     */
    private class ViewHolder {
        private TextView tvBarCode;
        private TextView tvCustomer;
        private TextView tvInvoice1;
        private TextView tvInvoice2;
        private TextView tvInvoice3;
        private TextView tvInvoice4;
        private TextView tvInvoiceAmount1;
        private TextView tvInvoiceAmount2;
        private TextView tvInvoiceAmount3;
        private TextView tvInvoiceAmount4;

        private TextView tvPieces;
        private TextView tvChequeDate;
        private TextView tvPostpondDate;
        private TextView tvNoNotes;
        private TextView tvFregerated;
        private TextView tvStamp;
        private TextView tvExtraWeight;
        private TextView tvFragile;
        private TextView tvExpress;
        private TextView tvCollecting;
        private TextView tvCash;
        private TextView tvCheque;

        private TextView tvTitle1;
        private TextView tvTitle2;
        private TextView tvTitle3;
        private TextView tvOnline;

        private ImageView ivCloseImg;

    }

    /**
     * Fetches one image over the network on a background thread and hands the bitmap to the given
     * ImageView on the UI thread; each row download uses a new task instance.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL is used. On any exception the error is logged and null is returned,
         * and that null is what onPostExecute passes to the ImageView.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                // decodeStream returns null when the bytes are not a decodable image, which also
                // reaches onPostExecute as null.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the UI thread after doInBackground, so touching the ImageView here is allowed.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
}
