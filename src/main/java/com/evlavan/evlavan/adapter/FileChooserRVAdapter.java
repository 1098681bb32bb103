/*
 * Lists file-chooser entries, showing each FileChooserBean's name and data string in a row and
 * reporting taps to a FileChooserClickListener given by the caller. The adapter reads the caller's
 * list directly for binding, counting and click lookup. The click handler is attached once, when
 * each holder is created, and finds the current item by the holder's adapter position at the time
 * of the tap.
 */
package com.evlavan.evlavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.dao.FileChooserBean;
import com.evlavan.evlavan.interfaces.FileChooserClickListener;

import java.util.ArrayList;

public class FileChooserRVAdapter extends RecyclerView.Adapter<FileChooserRVAdapter.FileChooserRVViewHolder> {

    private Context context;
    private ArrayList<FileChooserBean> fileChooserBeanArrayList;
    private FileChooserClickListener fileChooserClickListener;
    /**
     * The list and listener are kept as given; the listener is called for every row tap, so it
     * must be non-null.
     */
    public FileChooserRVAdapter(Context context, ArrayList<FileChooserBean> fileChooserBeanArrayList, FileChooserClickListener fileChooserClickListener) {
        this.context = context;
        this.fileChooserBeanArrayList = fileChooserBeanArrayList;
        this.fileChooserClickListener = fileChooserClickListener;
    }

    @NonNull
    @Override
    public FileChooserRVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Attaches to parent only to work out layout params; the RecyclerView adds the view
        // itself.
        return new FileChooserRVViewHolder(LayoutInflater.from(context).inflate(R.layout.file_chooser_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileChooserRVViewHolder holder, int position) {
        // Name and data are each written when non-null; a null one clears the recycled row's text.
        if (fileChooserBeanArrayList.get(position).getName() != null) {
            holder.fileChooserNameTV.setText(fileChooserBeanArrayList.get(position).getName());
        } else {
            holder.fileChooserNameTV.setText(null);
        }
        if (fileChooserBeanArrayList.get(position).getData() != null) {
            holder.fileChooserTypeTV.setText(fileChooserBeanArrayList.get(position).getData());
        } else {
            holder.fileChooserTypeTV.setText(null);
        }
    }


    @Override
    public int getItemCount() {
        // Row count follows the list's current size; an empty list shows no rows.
        return fileChooserBeanArrayList.size();
    }


    class FileChooserRVViewHolder extends RecyclerView.ViewHolder {

        private TextView fileChooserNameTV, fileChooserTypeTV;
        /**
         * Views are found once per inflated row and reused across binds.
         */
        FileChooserRVViewHolder(@NonNull View itemView) {
            super(itemView);

            fileChooserNameTV = itemView.findViewById(R.id.file_chooser_name_tv);
            fileChooserTypeTV = itemView.findViewById(R.id.file_chooser_type_tv);

            // One listener per holder, set at creation rather than in onBindViewHolder, so
            // rebinding does not allocate a new one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at tap time, so the item and index passed on match the
                    // row's current place after moves or inserts that the adapter was told about.
                    fileChooserClickListener.fileChooserClickListener(fileChooserBeanArrayList.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }
}
