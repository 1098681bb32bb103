/*
 * Binds a list of RPSL categories into grievance_rv_item rows, each showing a title and an icon
 * that a static helper of the complaint fragment picks from the id. A tap packs the tapped bean
 * into a Bundle and hands a new NonPaymentWagesFragment built from it to the shared
 * ApplicationUtil to open. The list is held as given and is not changed here, so edits made by its
 * owner show only after a notify call on this adapter.
 */
package com.evlavan.evlavan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.dao.RpslCategoryBean;
import com.evlavan.evlavan.fragment.NonPaymentWagesFragment;
import com.evlavan.evlavan.utils.ApplicationUtil;

import java.util.ArrayList;

/**
 * RPSL sub-category menu. Icon and background follow the category id, by the complaint form's own
 * mapping; a tap opens the form with the bean under "subCategory".
 */
public class RpslCategoryRVAdapter extends RecyclerView.Adapter<RpslCategoryRVAdapter.RpslCategoryViewHolder> {

    /**
     * Used only to get a LayoutInflater for the rows.
     */
    private Context context;
    private ArrayList<RpslCategoryBean> rpslCategoryBeans;

    public RpslCategoryRVAdapter(Context context, ArrayList<RpslCategoryBean> rpslCategoryBeans) {
        this.context = context;
        this.rpslCategoryBeans = rpslCategoryBeans;
    }

    @NonNull
    @Override
    public RpslCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RpslCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.grievance_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RpslCategoryViewHolder holder, int position) {
        holder.grievanceTVItem.setText(rpslCategoryBeans.get(position).getTitle());
        // Both lines read the same position, so the title and icon always come from one bean.
        NonPaymentWagesFragment.setCategoryIcon(holder.iconIV, rpslCategoryBeans.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return rpslCategoryBeans.size();
    }

    class RpslCategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIV;
        private TextView grievanceTVItem;

        RpslCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            iconIV = itemView.findViewById(R.id.icon_iv);
            grievanceTVItem = itemView.findViewById(R.id.grievance_tv_item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // getAdapterPosition is read at tap time, not bind time, so the bean follows
                    // the row's current place after list changes.
                    bundle.putSerializable("subCategory", rpslCategoryBeans.get(getAdapterPosition()));
                    // The Bundle's "subCategory" entry is the Serializable bean itself, so the
                    // form gets id, title and parentId together; the empty string goes in as the
                    // first argument.
                    ApplicationUtil.getInstance().openClassReplace(NonPaymentWagesFragment.newInstance("", bundle));
                }
            });
        }
    }
}
