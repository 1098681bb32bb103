/*
 * Lists RPSL master data as rows of one text each and narrows them as the user types. The adapter
 * holds the full list and the list that is on screen, which start as the same list. getFilter
 * builds a new list off the main thread, and publishResults puts it in place of the on-screen
 * list. Binding, counting and clicks all read the on-screen list. A tap closes the picker through
 * the shared FragmentManager and passes the chosen bean to the listener.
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
import com.evlavan.evlavan.dao.RPSLMasterDataBean;
import com.evlavan.evlavan.interfaces.SelectedRPSLValueListener;
import com.evlavan.evlavan.utils.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searchable picker over RPSL master data. viewFor decides the shown and matched field: "rpslNo"
 * uses the licence number, "rpslName" the placement service.
 */
public class RVRpslAdapter extends RecyclerView.Adapter<RVRpslAdapter.RVRpslViewHolder> implements Filterable {

    private Context context;
    /**
     * The source list, which the adapter never changes. Every search scans all of it.
     */
    private ArrayList<RPSLMasterDataBean> rpslMasterDataBeanArrayList;
    /**
     * The rows on screen. Each published filter result replaces it.
     */
    private List<RPSLMasterDataBean> rpslMasterDataBeanArrayListFiltered;
    private String viewFor;
    private SelectedRPSLValueListener mSelectedRPSLValueListener;

    public RVRpslAdapter(Context context, ArrayList<RPSLMasterDataBean> rpslMasterDataBeanArrayList, String viewFor, SelectedRPSLValueListener mSelectedRPSLValueListener) {
        this.context = context;
        this.rpslMasterDataBeanArrayList = rpslMasterDataBeanArrayList;
        this.viewFor = viewFor;
        // The same list object, not a copy, so before any search the row count equals the full
        // list's size.
        this.rpslMasterDataBeanArrayListFiltered = rpslMasterDataBeanArrayList;
        this.mSelectedRPSLValueListener = mSelectedRPSLValueListener;
    }

    @NonNull
    @Override
    public RVRpslViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RVRpslViewHolder(LayoutInflater.from(context).inflate(R.layout.rpsl_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RVRpslViewHolder holder, int position) {

        if (viewFor.equals("rpslNo")) {
            holder.nameTV.setText(rpslMasterDataBeanArrayListFiltered.get(position).getLicenceNumber());
        } else if (viewFor.equals("rpslName")) {
            holder.nameTV.setText(rpslMasterDataBeanArrayListFiltered.get(position).getPlacementService());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the on-screen list, so a query that matches 3 of 40 entries gives 3 rows.
        return rpslMasterDataBeanArrayListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // This runs on a worker thread, so the result goes only into a local list; the
                // field the rows bind from changes in publishResults, on the main thread.
                List<RPSLMasterDataBean> resultList;
                // An empty query hands back the full list itself, which clears a search.
                if (charString.isEmpty()) {
                    resultList = rpslMasterDataBeanArrayList;
                } else {
                    ArrayList<RPSLMasterDataBean> filteredList = new ArrayList<>();
                    // Matches are case-insensitive substrings kept in source order; for example
                    // "mum" matches "MUMBAI PLACEMENT". A viewFor other than the two keys adds
                    // nothing, so any non-empty query then yields no rows.
                    for (RPSLMasterDataBean rpslMasterDataBean : rpslMasterDataBeanArrayList) {
                        if (viewFor.equals("rpslNo")) {
                            if (rpslMasterDataBean.getLicenceNumber().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(rpslMasterDataBean);
                            }
                        } else if (viewFor.equals("rpslName")) {
                            if (rpslMasterDataBean.getPlacementService().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(rpslMasterDataBean);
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
                rpslMasterDataBeanArrayListFiltered = (ArrayList<RPSLMasterDataBean>) results.values;
                // Refreshes every row, as the new list may differ anywhere from the old one.
                notifyDataSetChanged();
            }
        };
    }

    class RVRpslViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTV;

        RVRpslViewHolder(@NonNull View itemView) {
            super(itemView);

            nameTV = itemView.findViewById(R.id.name_tv);

            // Made once per holder, but the row's position is read when the tap happens, so a
            // recycled holder reports the row it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popBackStack only schedules the pop, so the listener below still runs before
                    // the picker screen has gone.
                    ApplicationUtil.getInstance().getFragmentManager().popBackStack();
                    // Looks the bean up in the on-screen list, so the index matches the row that
                    // was tapped under the current search.
                    mSelectedRPSLValueListener.selectedRPSLValueListener(rpslMasterDataBeanArrayListFiltered.get(RVRpslViewHolder.this.getAdapterPosition()));
                }
            });
        }
    }
}
