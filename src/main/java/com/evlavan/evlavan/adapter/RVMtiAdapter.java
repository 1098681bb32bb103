/*
 * Shows a searchable list of MTI master records and returns the tapped record to a listener. Each
 * row gives either the record's licence number or its institute name, depending on viewFor. The
 * adapter holds the full list and a filtered list; rows, the item count and clicks all read the
 * filtered one. The filter builds a new subset off the main thread and swaps it in when results
 * are published. A tap pops the fragment back stack and then passes the record to
 * SelectedRPSLValueListener.
 */
package com.evlavan.evlavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.dao.MTIMasterDataBean;
import com.evlavan.evlavan.interfaces.SelectedRPSLValueListener;
import com.evlavan.evlavan.utils.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class RVMtiAdapter extends RecyclerView.Adapter<RVMtiAdapter.RVMtiViewHolder> implements Filterable {

    private Context context;
    private ArrayList<MTIMasterDataBean> mtiMasterDataBeanArrayList;
    private List<MTIMasterDataBean> mtiMasterDataBeanArrayListFiltered;
    /**
     * Only "mtiNo" and "mtiName" are recognised, matched exactly. With any other value, rows bind
     * no text and a non-empty search matches nothing.
     */
    private String viewFor;
    private SelectedRPSLValueListener mSelectedRPSLValueListener;

    public RVMtiAdapter(Context context, ArrayList<MTIMasterDataBean> mtiMasterDataBeanArrayList, String viewFor, SelectedRPSLValueListener mSelectedRPSLValueListener) {
        this.context = context;
        this.mtiMasterDataBeanArrayList = mtiMasterDataBeanArrayList;
        this.viewFor = viewFor;
        // Starts as the same list object as the full list, so before any filtering every record is
        // shown.
        this.mtiMasterDataBeanArrayListFiltered = mtiMasterDataBeanArrayList;
        this.mSelectedRPSLValueListener = mSelectedRPSLValueListener;
    }

    @NonNull
    @Override
    public RVMtiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RVMtiViewHolder(LayoutInflater.from(context).inflate(R.layout.rpsl_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RVMtiViewHolder holder, int position) {

        if (viewFor.equals("mtiNo")) {
            holder.nameTV.setText(mtiMasterDataBeanArrayListFiltered.get(position).getLicenceNumber());
        } else if (viewFor.equals("mtiName")) {
            holder.nameTV.setText(mtiMasterDataBeanArrayListFiltered.get(position).getInstitute());
        }
    }

    @Override
    public int getItemCount() {
        return mtiMasterDataBeanArrayListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query restores the full list. A non-empty one keeps records whose
                // chosen field contains the query, ignoring case, so "b1" matches both licence
                // "AB12" and "ab12".
                String charString = constraint.toString();
                // This runs on a worker thread, so the result goes only into a local list; the
                // field the rows bind from changes in publishResults, on the main thread.
                List<MTIMasterDataBean> resultList;
                if (charString.isEmpty()) {
                    resultList = mtiMasterDataBeanArrayList;
                } else {
                    ArrayList<MTIMasterDataBean> filteredList = new ArrayList<>();
                    for (MTIMasterDataBean mtiMasterDataBean : mtiMasterDataBeanArrayList) {
                        if (viewFor.equals("mtiNo")) {
                            // The chosen field is lowercased on each check, so every record must
                            // have a non-null licence number or institute for the mode in use.
                            if (mtiMasterDataBean.getLicenceNumber().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(mtiMasterDataBean);
                            }
                        } else if (viewFor.equals("mtiName")) {
                            if (mtiMasterDataBean.getInstitute().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(mtiMasterDataBean);
                            }
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because values is either the full ArrayList or filteredList. The
                // field is set only here, on the main thread, before the refresh.
                mtiMasterDataBeanArrayListFiltered = (ArrayList<MTIMasterDataBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class RVMtiViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTV;

        RVMtiViewHolder(@NonNull View itemView) {
            super(itemView);

            nameTV = itemView.findViewById(R.id.name_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popBackStack only queues the pop and runs it asynchronously, so the listener
                    // below is called before the screen has actually left.
                    ApplicationUtil.getInstance().getFragmentManager().popBackStack();
                    // The adapter position indexes the filtered list the rows were bound from, so
                    // the record passed on is the one shown in the tapped row.
                    mSelectedRPSLValueListener.selectedMtiValueListener(mtiMasterDataBeanArrayListFiltered.get(RVMtiViewHolder.this.getAdapterPosition()));
                }
            });
        }
    }
}
