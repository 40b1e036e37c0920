/*
 * Binds a list of ManifestDetail records to rows of the packageeditoritem layout. Each row is
 * filled in getView when it is inflated. It shows the barcode, customer, pieces, four invoice
 * number and amount pairs and an optional postponed date, plus badge views switched on by the
 * record's note IDs. Cheque dates are converted by jsonDateToUtilDateConverter. The row's button
 * swaps an frmEditPackage fragment for that record into the host activity's container. The adapter
 * and its ArrayAdapter superclass share the one list passed to the constructor, so getCount
 * follows whatever that list holds.
 */
package com.prinetec.clientapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;

import com.prinetec.clientapp.R;
import com.prinetec.clientapp.model.ManifestDetail;
import com.prinetec.clientapp.model.ManifestDetailNote;
import com.prinetec.clientapp.ui.fragments.frmEditPackage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PackagesEditorAdapter extends ArrayAdapter<ManifestDetail> {

    /**
     * Same list object handed to super, so edits through this field change what the adapter shows;
     * the adapter still has to be notified after a change.
     */
    public ArrayList<ManifestDetail> modelArrayList;

    /**
     * Used to inflate rows and load fonts. The button handler casts it to AppCompatActivity to
     * reach the fragment manager, so clicks only work when it is an AppCompatActivity.
     */
    private Context context;

    public PackagesEditorAdapter(ArrayList<ManifestDetail> vModel, Context context) {

        // The layout resource given to super is not the one getView inflates; the overridden
        // getView builds every row itself.
        super(context, R.layout.manifestdetailsitem, vModel);
        modelArrayList = vModel;
        this.context = context;

    }

    @Override
    public int getItemViewType(int position) {

        // IGNORE_ITEM_VIEW_TYPE tells the AdapterView not to hand these rows back as convertView,
        // so getView normally takes the null branch and binds each row afresh.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getCount() {

        return modelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports ID 0, so row IDs do not identify records.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a null root, attachToRoot has no effect and the row's root layout params are
            // not taken from the parent.
            convertView = inflater.inflate(R.layout.packageeditoritem, null, true);

            // Fonts are loaded for each newly inflated row: light goes to the first two titles,
            // and bold goes to the third title and the main values.
            Typeface tf = ResourcesCompat.getFont(context, R.font.light) ;
            Typeface tfbold = ResourcesCompat.getFont(context, R.font.bold) ;

            holder.btnChoose = convertView.findViewById(R.id.btnChoose);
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

            holder.tvTitle1.setTypeface(tf);
            holder.tvTitle2.setTypeface(tf);
            holder.tvTitle3.setTypeface(tfbold);
            holder.tvCustomer.setTypeface(tfbold);
            holder.tvBarCode.setTypeface(tfbold);
            holder.tvCash.setTypeface(tfbold);
            holder.tvChequeDate.setTypeface(tfbold);
            holder.tvCheque.setTypeface(tfbold);


            // Spaces pad the text on either side; a null from any of these getters would throw
            // here, so these fields must be non-null.
            holder.tvBarCode.setText(modelArrayList.get(position).getBarcode().toString()+"  ");
            holder.tvCustomer.setText("  "+modelArrayList.get(position).getCustomerName().toString()+"  ");
            holder.tvPieces.setText("  " +modelArrayList.get(position).getPieces().toString()+"  ");

            // The four invoice slots are filled unconditionally, so an empty value leaves its slot
            // blank but still visible.
            holder.tvInvoiceAmount1.setText(modelArrayList.get(position).getInvoiceAmount().toString());
            holder.tvInvoiceAmount2.setText(modelArrayList.get(position).getInvoiceAmount2().toString());
            holder.tvInvoiceAmount3.setText(modelArrayList.get(position).getInvoiceAmount3().toString());
            holder.tvInvoiceAmount4.setText(modelArrayList.get(position).getInvoiceAmount4().toString());
            holder.tvInvoice1.setText(modelArrayList.get(position).getInvoiceNo().toString());
            holder.tvInvoice2.setText(modelArrayList.get(position).getInvoiceNo2().toString());
            holder.tvInvoice3.setText(modelArrayList.get(position).getInvoiceNo3().toString());
            holder.tvInvoice4.setText(modelArrayList.get(position).getInvoiceNo4().toString());



            // position is captured when the row is inflated, so the click opens the record this
            // row was built for.
            holder.btnChoose.setOnClickListener(new View.OnClickListener() {
              @Override
                public void onClick(View view) {
                     // The record ID is passed as both arguments, once via String.valueOf and once
                     // via toString; these give the same text unless the ID is null, in which case
                     // toString throws.
                     frmEditPackage newFragment = frmEditPackage.newInstance(String.valueOf(modelArrayList.get(position).getID()), modelArrayList.get(position).getID().toString());
                      FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                      // Replaces whatever is in R.id.container; addToBackStack(null) lets the back
                      // button return to this list.
                      transaction.replace(R.id.container, newFragment);
                      transaction.addToBackStack(null);
                      transaction.commit();
                }
            });

            // A blank or whitespace-only date leaves tvPostpondDate at its layout visibility.
            // Otherwise AM and PM are swapped for Arabic words and the result is shown after a
            // fixed Arabic label.
            if(modelArrayList.get(position).getPostpondDate().trim().length()>0) {
                holder.tvPostpondDate.setText("وقت التسليم : " + modelArrayList.get(position).getPostpondDate().replace("AM","صباحاً").replace("PM","مساءً"));
                holder.tvPostpondDate.setVisibility(View.VISIBLE);
            }
            ArrayList<ManifestDetailNote> ManifestNotes = modelArrayList.get(position).getManifestNotes();

            // Each note ID turns on its own badge, and IDs other than 1 to 8 and 11 are ignored. A
            // repeated ID sets the same view again, so for notes carrying a value the last one
            // wins.
            for (ManifestDetailNote mN : ManifestNotes){
                if (mN.getManifestDetailsNotesID().equals(1)) {
                    holder.tvFregerated.setVisibility(View.VISIBLE);

                } else if (mN.getManifestDetailsNotesID().equals(2)) {
                    holder.tvCheque.setVisibility(View.VISIBLE);
                    holder.tvChequeDate.setVisibility(View.VISIBLE);
                    // The amount comes from the note, followed by a fixed Arabic suffix; the
                    // cheque date below comes from the record, not the note.
                    holder.tvCheque.setText(" "+ mN.getnValue().toString() + " د.أ");
                    try {
                        holder.tvChequeDate.setText(jsonDateToUtilDateConverter(modelArrayList.get(position).getChequeDate().toString()) + "  ");
                    } catch (ParseException e) {
                        // On a ParseException the cheque date view keeps its layout text.
                        e.printStackTrace();
                    }

                }
                else if (mN.getManifestDetailsNotesID().equals(3)) {
                    holder.tvStamp.setVisibility(View.VISIBLE);

                }
                else if (mN.getManifestDetailsNotesID().equals(4)) {
                    holder.tvExtraWeight.setVisibility(View.VISIBLE);
                    holder.tvExtraWeight.setText(mN.getnValue().toString() + " ");

                }
                else if (mN.getManifestDetailsNotesID().equals(5)) {
                    holder.tvCash.setVisibility(View.VISIBLE);
                    holder.tvCash.setText(" "+ mN.getnValue().toString() + " د.أ");
                }
                else if (mN.getManifestDetailsNotesID().equals(6)) {
                    holder.tvFragile.setVisibility(View.VISIBLE);
                }
                else if (mN.getManifestDetailsNotesID().equals(7)) {
                    holder.tvExpress.setVisibility(View.VISIBLE);
                }
                else if (mN.getManifestDetailsNotesID().equals(8)) {
                    holder.tvCollecting.setVisibility(View.VISIBLE);
                }
                else if (mN.getManifestDetailsNotesID().intValue() == 11) {
                    holder.tvOnline.setVisibility(View.VISIBLE);
                }
            }


            // to hide notes textview
                if (ManifestNotes.size() == 0){
                //No notes exist
                    holder.tvNoNotes.setVisibility(View.VISIBLE);
                }else if (ManifestNotes.size() == 1){
                    //exist 1 note
                    if (ManifestNotes.get(0).getManifestDetailsNotesID().equals(0) ||
                            ManifestNotes.get(0).getManifestDetailsNotesID().equals(5) ||
                            ManifestNotes.get(0).getManifestDetailsNotesID().equals(2) ){
                        // The no-notes label also shows when the only note is ID 0, 5 or 2. For
                        // example, a single note with ID 5 shows both tvCash and tvNoNotes. Two or
                        // more notes always hide it, and any other single ID leaves its layout
                        // visibility.
                        holder.tvNoNotes.setVisibility(View.VISIBLE);
                    }

                } else{
                    // exist many notes
                    holder.tvNoNotes.setVisibility(View.GONE);
                }


            // Stores the holder so the else branch can recover this row's child references from a
            // reused view.
            convertView.setTag(holder);


        } else {

            // A reused view comes back with its holder recovered but no fields re-bound, so it
            // keeps the data it was first built with.
            holder = (ViewHolder) convertView.getTag();
        }




        return convertView;
    }

    /**
     * Holds the child view references found at inflation, so they are looked up once per row.
     */
    private class ViewHolder {
        Button btnChoose;
        private TextView tvCustomer,
                tvBarCode,
                tvPostpondDate,
                tvNoNotes,
                tvPieces,
                tvCheque,
                tvChequeDate,
                tvExtraWeight,
                tvCash,
                tvTitle1,
                tvTitle2,
                tvTitle3,
                tvExpress,
                tvFregerated,
                tvFragile,
                tvStamp,
                tvCollecting,
                tvInvoice1,
                tvInvoice2,
                tvInvoice3,
                tvInvoice4,
                tvInvoiceAmount1,
                tvInvoiceAmount2,
                tvInvoiceAmount3,
                tvInvoiceAmount4,
                tvOnline;

    }
    /**
     * Keeps only the digits of the input and reads them as epoch milliseconds, then formats that
     * date as dd/MM/yyyy in the device's default time zone. For example, "/Date(86400000)/"
     * becomes 86400000, which is 02/01/1970 in UTC. If no digits remain, Long.parseLong throws
     * NumberFormatException rather than ParseException.
     */
    private String jsonDateToUtilDateConverter(String jsonDate) throws ParseException {

        String epochDate = jsonDate.replaceAll("[^0-9]", "");
        Date date = new Date(Long.parseLong(epochDate));
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String strDate = formatter.format(date);
        return strDate;
    }
}
