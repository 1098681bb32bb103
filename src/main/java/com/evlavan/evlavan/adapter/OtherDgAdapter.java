/*
 * Lists grievance entries as rows of grievance_rv_item, each with its title and a coloured icon
 * chosen by row index, and opens FragmentOtherDgINDOS for the tapped entry. The adapter's own id,
 * given at construction, is shared by every row. Each click sends it as parentId alongside the
 * tapped item's title and id, so the next screen gets both the chosen item and the id it was
 * listed under.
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
import com.evlavan.evlavan.dao.GrievanceDao;
import com.evlavan.evlavan.fragment.FragmentOtherDgINDOS;
import com.evlavan.evlavan.utils.ApplicationUtil;

import java.util.ArrayList;

public class OtherDgAdapter extends RecyclerView.Adapter<OtherDgAdapter.GrievanceRVViewHolder> {
    private Context context;
    private ArrayList<GrievanceDao> grievanceDaoArrayList;
    /**
     * Not tied to any row; it is forwarded unchanged as parentId on every click.
     */
    private int id;

    public OtherDgAdapter(Context context, ArrayList<GrievanceDao> grievanceDaoArrayList, int id) {
        this.context = context;
        this.grievanceDaoArrayList = grievanceDaoArrayList;
        this.id = id;
    }

    @NonNull
    @Override
    public GrievanceRVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GrievanceRVViewHolder(LayoutInflater.from(context).inflate(R.layout.grievance_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GrievanceRVViewHolder holder, int position) {

        holder.grievanceTVItem.setText(grievanceDaoArrayList.get(position).getTitle());
        
        // Icons follow row position, not item content. Reordering the list changes which icon each
        // title gets. Rows from index 5 onward get the first row's icon, which is also the one the
        // layout starts with, so a recycled view shows the same as a new one.
        switch (position) {
            // Every path through this switch sets both the image and the background, so a recycled
            // view never keeps the icon pair from the position it last showed.
            case 0:
            default: {
                holder.iconIV.setImageResource(R.drawable.ic_rpsl_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_green_background);
                break;
            }

            case 1: {
                holder.iconIV.setImageResource(R.drawable.ic_mti_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_purple_background);
                break;
            }

            case 2: {
                holder.iconIV.setImageResource(R.drawable.ic_non_rpsl_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_red_background);
                break;
            }

            case 3: {
                holder.iconIV.setImageResource(R.drawable.ic_non_mti_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_yellow_background);
                break;
            }

            case 4: {
                holder.iconIV.setImageResource(R.drawable.ic_pink_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_pink_background);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return grievanceDaoArrayList.size();
    }

    /**
     * This is an inner, non-static class so that the listener can reach the adapter's list and id.
     */
    class GrievanceRVViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconIV, rightIV;
        private TextView grievanceTVItem;
        GrievanceRVViewHolder(@NonNull View itemView) {
            super(itemView);

            iconIV = itemView.findViewById(R.id.icon_iv);
            grievanceTVItem = itemView.findViewById(R.id.grievance_tv_item);
            rightIV = itemView.findViewById(R.id.right_iv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    // getAdapterPosition is read at click time, so the title and id sent belong to
                    // the item now at the tapped row's place in the list.
                    bundle.putString("title",grievanceDaoArrayList.get(getAdapterPosition()).getTitle());
                    bundle.putInt("id",grievanceDaoArrayList.get(getAdapterPosition()).getId());
                    bundle.putInt("parentId",id);
                    // openClassReplace shows the fragment built from this bundle, which carries
                    // the keys title, id and parentId.
                    ApplicationUtil.getInstance().openClassReplace(FragmentOtherDgINDOS.newInstance(bundle));
                }
            });
        }
    }
}
