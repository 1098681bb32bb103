/*
 * Shows the grievance categories as tappable rows; each title comes from a GrievanceDao, and the
 * icon and the screen opened both depend on the row's position. Positions 0 to 4 each get their
 * own drawable and background, and a tap builds a Bundle with the item's id and hands a fragment
 * to the ApplicationUtil singleton's openClassReplace. The list order therefore has to match this
 * fixed position-to-category mapping for the icons and destinations to line up.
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
import com.evlavan.evlavan.fragment.FragmentNonApprovedRecruitmentAgent;
import com.evlavan.evlavan.fragment.FragmentOtherDg;
import com.evlavan.evlavan.fragment.RpslCategoryListFragment;
import com.evlavan.evlavan.fragment.WriteMtiComplainFragment;
import com.evlavan.evlavan.utils.ApplicationUtil;

import java.util.ArrayList;

/**
 * The adapter routes by row index, not by a field of GrievanceDao.
 */
public class GrievanceRVAdapter extends RecyclerView.Adapter<GrievanceRVAdapter.GrievanceRVViewHolder> {

    private Context context;
    private ArrayList<GrievanceDao> grievanceDaoArrayList;


    public GrievanceRVAdapter(Context context, ArrayList<GrievanceDao> grievanceDaoArrayList) {
        this.context = context;
        this.grievanceDaoArrayList = grievanceDaoArrayList;
    }

    @NonNull
    @Override
    public GrievanceRVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GrievanceRVViewHolder(LayoutInflater.from(context).inflate(R.layout.grievance_rv_item, parent, false));
    }



    @Override
    public void onBindViewHolder(@NonNull GrievanceRVViewHolder holder, int position) {
        // The title is set for every row whatever its position.
        holder.grievanceTVItem.setText(grievanceDaoArrayList.get(position).getTitle());
        // Only indexes 0 to 4 have cases. A row at index 5 or more gets no icon or background from
        // this switch, so it shows what the layout or a recycled row last held.
        switch (position) {
            case 0:
                holder.iconIV.setImageResource(R.drawable.ic_rpsl_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_green_background);
                break;
            case 1:
                holder.iconIV.setImageResource(R.drawable.ic_mti_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_purple_background);
                break;
            case 2:
                holder.iconIV.setImageResource(R.drawable.ic_non_rpsl_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_red_background);
                break;
            case 3:
                holder.iconIV.setImageResource(R.drawable.ic_non_mti_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_yellow_background);
                break;
            case 4:
                holder.iconIV.setImageResource(R.drawable.ic_pink_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_pink_background);
                break;
        }
    }


    @Override
    public int getItemCount() {
        return grievanceDaoArrayList.size();
    }


    class GrievanceRVViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIV;
        private TextView grievanceTVItem;
        private ImageView rightIV;
        /**
         * Views are looked up once per holder, and the click listener is installed here, once per
         * holder.
         */
        GrievanceRVViewHolder(@NonNull View itemView) {
            super(itemView);

            iconIV = itemView.findViewById(R.id.icon_iv);
            grievanceTVItem = itemView.findViewById(R.id.grievance_tv_item);
            rightIV = itemView.findViewById(R.id.right_iv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is read when the tap happens, so the destination follows the row's
                    // current index.
                    switch (getAdapterPosition()){
                        case 0:
                            Bundle bundle0=new Bundle();
                            // Every case puts the tapped item's id under "id", so the opened
                            // screen gets the category's id and not the position.
                            bundle0.putInt("id",grievanceDaoArrayList.get(getAdapterPosition()).getId());
                            ApplicationUtil.getInstance().openClassReplace(RpslCategoryListFragment.newInstance("",bundle0));
                            break;
                        case 1:
                            Bundle bundle1=new Bundle();
                            bundle1.putInt("id",grievanceDaoArrayList.get(getAdapterPosition()).getId());
                            ApplicationUtil.getInstance().openClassReplace(WriteMtiComplainFragment.newInstance("",bundle1));
                            break;
                        case 2:
                            Bundle bundle2=new Bundle();
                            bundle2.putInt("id",grievanceDaoArrayList.get(getAdapterPosition()).getId());
                            // Cases 2 and 3 open the same fragment; only "fromScreen" tells it
                            // whether it came from the NON_RPSL or the NON_MTI category.
                            bundle2.putString("fromScreen","NON_RPSL");
                            ApplicationUtil.getInstance().openClassReplace(FragmentNonApprovedRecruitmentAgent.newInstance(bundle2));
                            break;
                        case 3:
                            Bundle bundle3=new Bundle();
                            bundle3.putInt("id",grievanceDaoArrayList.get(getAdapterPosition()).getId());
                            bundle3.putString("fromScreen","NON_MTI");
                            ApplicationUtil.getInstance().openClassReplace(FragmentNonApprovedRecruitmentAgent.newInstance(bundle3));
                            break;
                        case 4:
                            Bundle bundle4=new Bundle();
                            bundle4.putInt("id",grievanceDaoArrayList.get(getAdapterPosition()).getId());
                            // Position 4 gets only the id, with no "fromScreen" value. A tap on a
                            // row past index 4 matches no case and does nothing.
                            ApplicationUtil.getInstance().openClassReplace(FragmentOtherDg.newInstance(bundle4));
                            break;
                    }
                }
            });
        }

    }
}
