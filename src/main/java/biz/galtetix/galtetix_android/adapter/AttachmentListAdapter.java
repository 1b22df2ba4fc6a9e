/*
 * Shows the user's attachment file paths as rows of file names, each with a delete control.
 * getView inflates or reuses a row, keeps its child views in a ViewHolder stored as the row's tag,
 * and binds the name taken from the path. A tap on delete passes that row's index to the
 * RemoveListener set through setRemoveListener and then asks the list to redraw. The adapter never
 * edits the list itself, and getCount reads the list's current size on every call.
 */
package biz.galtetix.galtetix_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.galtetix.galtetix_android.R;
import biz.galtetix.galtetix_android.listener.RemoveListener;
import biz.galtetix.galtetix_android.utils.Utils;

import java.util.List;

/**
 * {@link BaseAdapter} to handle the list of attachments the user has added.
 */
public class AttachmentListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference from the constructor, so changes made to that list elsewhere show up at
     * the next getCount or getView.
     */
    private List<String> mAttachmentList;
    private Context mContext;
    private RemoveListener mRemoveListener;

    public AttachmentListAdapter(Context context, List<String> attachmentList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mAttachmentList = attachmentList;
    }

    @Override
    public int getCount() {
        return mAttachmentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAttachmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a removal the rows below take over the ids of the
        // rows above them.
        return position;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.mRemoveListener = removeListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (position >= 0) {

            // A null convertView means no row is available for reuse; otherwise the holder stored
            // as its tag saves repeating the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.fax_attachment_list_row, parent, false);
                viewHolder = new ViewHolder(convertView, R.layout.fax_attachment_list_row);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String filePath = mAttachmentList.get(position);
            String fileName = "";
            if (filePath != null && filePath.length() > 0) {
                fileName = Utils.getFileNameFromFilePath(filePath);
            }

            viewHolder.attachmentName.setText(fileName);
            // The listener is replaced on every bind so that a recycled row deletes the position
            // it now shows, not the one it was first built for.
            viewHolder.attachmentDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(position);
                }
            });
        }

        return convertView;
    }

    /**
     * Removes the attachment at given index
     *
     * @param indexToRemove
     */
    private void remove(int indexToRemove) {
        // The range check skips a tap whose captured position no longer exists, for example index
        // 3 after the list has shrunk to three items.
        if (indexToRemove >= 0 && indexToRemove < mAttachmentList.size()) {
            mRemoveListener.remove(indexToRemove);
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        ImageView attachmentIcon;
        TextView attachmentName, attachmentDelete;

        public ViewHolder(View convertView, int resource) {
            attachmentIcon = (ImageView) convertView.findViewById(R.id.fax_attachment_icon);
            attachmentName = (TextView) convertView.findViewById(R.id.fax_attachment_name);
            attachmentDelete = (TextView) convertView.findViewById(R.id.fax_attachment_delete);

        }
    }

}
