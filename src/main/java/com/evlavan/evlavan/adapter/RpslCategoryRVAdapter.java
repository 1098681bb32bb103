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
 * RPSL sub-category menu. Icon and background follow the category id (10 to 17), as in the
 * complaint form; a tap opens the form with the bean under "subCategory".
 */
public class RpslCategoryRVAdapter extends RecyclerView.Adapter<RpslCategoryRVAdapter.RpslCategoryViewHolder> {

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
        switch (rpslCategoryBeans.get(position).getId()) {
            case 10:
                holder.iconIV.setImageResource(R.drawable.ic_rpsl_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_green_background);
                break;
            case 11:
                holder.iconIV.setImageResource(R.drawable.ic_mti_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_purple_background);
                break;
            case 12:
                holder.iconIV.setImageResource(R.drawable.ic_non_rpsl_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_red_background);
                break;
            case 13:
                holder.iconIV.setImageResource(R.drawable.ic_non_mti_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_yellow_background);
                break;
            case 14:
                holder.iconIV.setImageResource(R.drawable.ic_pink_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_pink_background);
                break;
            case 15:
                holder.iconIV.setImageResource(R.drawable.ic_dark_blue);
                holder.iconIV.setBackgroundResource(R.drawable.light_blue_background);
                break;
            case 16:
                holder.iconIV.setImageResource(R.drawable.ic_light_blue);
                holder.iconIV.setBackgroundResource(R.drawable.light_blue_light_background);
                break;
            case 17:
                holder.iconIV.setImageResource(R.drawable.ic_brown_icon);
                holder.iconIV.setBackgroundResource(R.drawable.light_brown_background);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return rpslCategoryBeans.size();
    }

    class RpslCategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIV, rightIV;
        private TextView grievanceTVItem;

        RpslCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            iconIV = itemView.findViewById(R.id.icon_iv);
            grievanceTVItem = itemView.findViewById(R.id.grievance_tv_item);
            rightIV = itemView.findViewById(R.id.right_iv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("subCategory", rpslCategoryBeans.get(getAdapterPosition()));
                    ApplicationUtil.getInstance().openClassReplace(NonPaymentWagesFragment.newInstance("", bundle));
                }
            });
        }
    }
}
