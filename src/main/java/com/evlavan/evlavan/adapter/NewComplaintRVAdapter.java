/*
 * Binds each complaint record in the given list to a row of the track_complaint_rv_item layout and
 * opens a details screen when a row is tapped. onBindViewHolder reads the record at the row's
 * index and fills in the id, the category, the time since creation, an optional icon and a status
 * label coloured by status. The view holder's click listener reads the record at its current
 * adapter position. It packs that record and its icon resources into a Bundle and hands a
 * FragmentComplaintDetails to ApplicationUtil. Both paths index the same list the adapter was
 * built with, so any change the caller makes to that list must be followed by a RecyclerView
 * notify call.
 */
package com.evlavan.evlavan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.dao.ComplaintDao;
import com.evlavan.evlavan.fragment.FragmentComplaintDetails;
import com.evlavan.evlavan.utils.ApplicationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

public class NewComplaintRVAdapter extends RecyclerView.Adapter<NewComplaintRVAdapter.NewComplaintRVViewHolder> {

    /**
     * Used to inflate rows and to read the strings, colours and status array that each bind needs.
     */
    private Context context;
    /**
     * Held by reference as passed in; getItemCount, every bind and every click read this one list
     * directly.
     */
    private ArrayList<ComplaintDao> complaintDaoArrayList;

    public NewComplaintRVAdapter(Context context, ArrayList<ComplaintDao> complaintDaoArrayList) {
        this.context = context;
        this.complaintDaoArrayList = complaintDaoArrayList;
    }

    @NonNull
    @Override
    public NewComplaintRVViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView can add the row itself; the parent is passed only
        // so the layout's own size parameters apply.
        return new NewComplaintRVViewHolder(LayoutInflater.from(context).inflate(R.layout.track_complaint_rv_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewComplaintRVViewHolder viewHolder, int i) {
        // A new formatter is made on each bind; it expects created-at strings as year-month-day
        // hour:minute:second and reads them in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String timeElapsed = "";

        // Any failure falls back to showing the raw created-at string in the catch, whether the
        // string is in another format or is null.
        try {
            long timeInMilliseconds = Objects.requireNonNull(format.parse(complaintDaoArrayList.get(i).getCreatedAt())).getTime();
            // Turns the parsed instant into a phrase relative to now with minute resolution, so a
            // record made two hours ago reads like "2 hours ago" in English rather than as a
            // timestamp.
            timeElapsed = DateUtils.getRelativeTimeSpanString(timeInMilliseconds, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (Exception e) {
            e.printStackTrace();

            timeElapsed = complaintDaoArrayList.get(i).getCreatedAt();
        }

        // The icon and its background come from the record's map and must be Integer resource ids.
        // When a key is missing or null, the ImageView is not touched here, so it keeps whatever
        // it showed before this bind.
        if (complaintDaoArrayList.get(i).getComplainHashMap().containsKey("image")) {
            if (complaintDaoArrayList.get(i).getComplainHashMap().get("image") != null) {
                viewHolder.trackYourComplainIVItem.setImageResource((Integer) complaintDaoArrayList.get(i).getComplainHashMap().get("image"));
            }
        }

        if (complaintDaoArrayList.get(i).getComplainHashMap().containsKey("imageBackground")) {
            if (complaintDaoArrayList.get(i).getComplainHashMap().get("imageBackground") != null) {
                viewHolder.trackYourComplainIVItem.setBackgroundResource((Integer) complaintDaoArrayList.get(i).getComplainHashMap().get("imageBackground"));
            }
        }

        // The complain_id string is a prefix joined directly to the ticket id; no separator is
        // added here.
        viewHolder.trackYourComplainId.setText(context.getResources().getString(R.string.complain_id) + complaintDaoArrayList.get(i).getTicketId());
        viewHolder.trackYourComplainCategory.setText(complaintDaoArrayList.get(i).getCategory_name());
        viewHolder.trackYourComplainDate.setText(timeElapsed);

        if (complaintDaoArrayList != null) {
            String status;
            SpannableString statusSpannableString;


            // status_array must hold at least five entries, because status ids 1 to 5 map to its
            // indexes 0 to 4, each with its own text colour and light background drawable.
            final String[] statusItems = context.getResources().getStringArray(R.array.status_array);
            final String label = context.getResources().getString(R.string.status);
            // For example, status 3 shows the third array entry in dark green on the light green
            // background. Ids outside 1 to 5 match no branch, so the status view keeps its earlier
            // text and background.
            if (complaintDaoArrayList.get(i).getStatusId() == 1) {
                status = statusItems[0];

                statusSpannableString = new SpannableString(status);
                // The span runs from 0 to the string's length, so the whole status text takes the
                // colour.
                statusSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkRed)), 0,
                        statusSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.trackYourComplaintStatusId.setText(statusSpannableString);
                viewHolder.trackYourComplaintStatusId.setBackgroundResource(R.drawable.light_red_background);
            } else if (complaintDaoArrayList.get(i).getStatusId() == 2) {
                status = statusItems[1];

                statusSpannableString = new SpannableString(status);
                statusSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkYellow)), 0,
                        statusSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.trackYourComplaintStatusId.setText(statusSpannableString);
                viewHolder.trackYourComplaintStatusId.setBackgroundResource(R.drawable.light_yellow_background);
            } else if (complaintDaoArrayList.get(i).getStatusId() == 3) {
                status = statusItems[2];

                statusSpannableString = new SpannableString(status);
                statusSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkGreen)), 0,
                        statusSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.trackYourComplaintStatusId.setText(statusSpannableString);
                viewHolder.trackYourComplaintStatusId.setBackgroundResource(R.drawable.light_green_background);
            } else if (complaintDaoArrayList.get(i).getStatusId() == 4) {
                status = statusItems[3];

                statusSpannableString = new SpannableString(status);
                statusSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkPurple)), 0,
                        statusSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.trackYourComplaintStatusId.setText(statusSpannableString);
                viewHolder.trackYourComplaintStatusId.setBackgroundResource(R.drawable.light_purple_background);
            } else if (complaintDaoArrayList.get(i).getStatusId() == 5) {
                status = statusItems[4];

                statusSpannableString = new SpannableString(status);
                statusSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorLightBlueDark)), 0,
                        statusSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.trackYourComplaintStatusId.setText(statusSpannableString);
                viewHolder.trackYourComplaintStatusId.setBackgroundResource(R.drawable.light_blue_light_background);
            }
        }
    }

    @Override
    public int getItemCount() {
        return complaintDaoArrayList.size();
    }

    /**
     * This is a non-static inner class so that its click listener can read the adapter's list.
     */
    public class NewComplaintRVViewHolder extends RecyclerView.ViewHolder {
        private final ImageView trackYourComplainIVItem;
        private TextView trackYourComplainCategory;
        private TextView trackYourComplainId;
        private TextView trackYourComplainDate;
        private TextView trackYourComplaintStatusId;

        public NewComplaintRVViewHolder(@NonNull View itemView) {
            super(itemView);

            trackYourComplainIVItem = itemView.findViewById(R.id.track_your_complain_iv_item);
            trackYourComplainCategory = itemView.findViewById(R.id.track_your_complain_category);
            trackYourComplainId = itemView.findViewById(R.id.track_your_complain_id);
            trackYourComplainDate = itemView.findViewById(R.id.track_your_complain_date);
            trackYourComplaintStatusId = itemView.findViewById(R.id.track_your_complain_status);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, not at bind time, so the record
                    // matches the row's current place in the list.
                    ComplaintDao complaintDao = complaintDaoArrayList.get(NewComplaintRVViewHolder.this.getAdapterPosition());

                    Bundle bundle = new Bundle();
                    // The whole record goes in under "complain details", which needs ComplaintDao
                    // to be Serializable. The icon ids are copied out under "Image" and
                    // "ImageBackground" only when they are present and non-null.
                    bundle.putSerializable("complain details", complaintDao);

                    if (complaintDao.getComplainHashMap().containsKey("image")) {
                        if (complaintDao.getComplainHashMap().get("image") != null) {
                            bundle.putInt("Image", (Integer) complaintDao.getComplainHashMap().get("image"));
                        }
                    }

                    if (complaintDao.getComplainHashMap().containsKey("imageBackground")) {
                        if (complaintDao.getComplainHashMap().get("imageBackground") != null) {
                            bundle.putInt("ImageBackground", (Integer) complaintDao.getComplainHashMap().get("imageBackground"));
                        }
                    }

                    // openClassReplace presents the details fragment built from this bundle.
                    ApplicationUtil.getInstance().openClassReplace(FragmentComplaintDetails.newInstance(bundle));
                }
            });
        }
    }
}
