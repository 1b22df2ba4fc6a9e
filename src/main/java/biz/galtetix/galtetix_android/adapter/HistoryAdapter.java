/*
 * Builds each row of the fax history list from a FaxLogModel: the recipient number, the formatted
 * sent date, a pages-sent line and a status icon. A row is inflated from the layout id given to
 * the constructor when no view is offered for reuse, and its child views are looked up by id on
 * every call.
 */
package biz.galtetix.galtetix_android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.galtetix.galtetix_android.R;
import biz.galtetix.galtetix_android.model.FaxLogModel;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<FaxLogModel> {

    private Context context;
    private List<FaxLogModel> items;
    private int resource;


    public HistoryAdapter(Context context, int textViewResourceId, List<FaxLogModel> objects) {
        super(context, textViewResourceId, objects);
        this.resource = textViewResourceId;
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(resource, parent, false);
        }


        ImageView imstatus = (ImageView) v.findViewById(R.id.iv_status);
        TextView number = (TextView) v.findViewById(R.id.tv_number);
        TextView date = (TextView) v.findViewById(R.id.tv_sent_date);
        TextView pageSent = (TextView) v.findViewById(R.id.tv_sent_status);

        FaxLogModel faxLogModel = items.get(position);

        Resources resources = v.getResources();

        // pagesSent is stored as text and must hold a plain decimal integer, because
        // Integer.parseInt throws on anything else, including null. Zero shows the failed string
        // and one shows the single-page string. Any other count, for example "3", shows "3"
        // followed by a space and the page-sent string.
        int pageSentInteger = Integer.parseInt(faxLogModel.getPagesSent());

        switch (pageSentInteger) {
            case 0:
                pageSent.setText(resources.getString(R.string.tv_failed));
                break;
            case 1:
                pageSent.setText(resources.getString(R.string.tv_one_page_sent));
                break;
            default:
                pageSent.setText(faxLogModel.getPagesSent() + " " + resources.getString(R.string.tv_page_sent));
        }

        number.setText(faxLogModel.getFaxTo());
        date.setText(faxLogModel.getFormattedSentDate());
        Log.d(HistoryAdapter.class.getSimpleName(), "Formatted Sent Date = " + faxLogModel.getFormattedSentDate());

        // This switch runs after the pages text is set because its default branch, taken for any
        // status other than 0 or 1, overwrites that text with the in-progress string. Status 0
        // colours the text red with the failed icon, and 1 colours it green with the success icon.
        switch (faxLogModel.getStatus()) {

            case 0:
                pageSent.setTextColor(resources.getColor(R.color.red));
                imstatus.setImageResource(R.drawable.failed_icon);
                break;
            case 1:
                pageSent.setTextColor(resources.getColor(R.color.green));
                imstatus.setImageResource(R.drawable.successful_icon);
                break;
            default:
                pageSent.setTextColor(resources.getColor(R.color.orange));
                pageSent.setText(resources.getString(R.string.tv_in_progress));
                imstatus.setImageResource(R.drawable.in_progress);
                break;

        }
        return v;
    }

}
