/*
 * Shows one complaint's details (category, id, date, header image and a colour-coded status), the
 * comments on it, and a rating-and-review form. All data comes from the arguments bundle read in
 * onCreate, and onCreateView binds it to the views, so the bundle must be attached through
 * newInstance before the fragment is created. The rating bar and the review field apply one shared
 * rule to decide whether submit is enabled. Submit builds a RatingReviewDao and posts it
 * asynchronously, and the response callback hides the progress dialog that postReview opened.
 */
package com.evlavan.evlavan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.ComplaintCommentsAdapter;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.CommentsDao;
import com.evlavan.evlavan.dao.FeedbackDao;
import com.evlavan.evlavan.dao.RatingReviewDao;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTrackComplaintComments extends IndiaSeaFarersBaseClassUI {
    private ImageView ivHeaderImage, playPause;
    private TextView track_your_complain_category, track_your_complain_id, track_your_complain_date, tv_status, tvNoComments, tvRatingReviewHeader;
    private RatingBar ratingBar;
    private ConstraintLayout clComments;
    private RecyclerView rvComment;
    private Context context;
    private Button btnSubmit;
    /**
     * Display values copied from the arguments; each may be null, and onCreateView then leaves the
     * matching view untouched.
     */
    private String strCategory, strComplaintId, strDateTime, strStatus;
    /**
     * Drawable resource ids for the header; 0 means none was supplied, which is also what
     * Bundle.getInt returns for a missing key.
     */
    private int image = 0, imageBackground = 0;

    private View rootView;
    private EditText etReview, etSuggestion;
    /**
     * Holds only the most recent progress dialog, because showProgressDialog overwrites it on
     * every call.
     */
    private ProgressDialog dialog;
    private ArrayList<FeedbackDao> feedbackArrayList;
    private ArrayList<CommentsDao> commentsDaoList;
    /**
     * Sent as the ticket id when posting a review, while strComplaintId is only shown on screen.
     */
    private String complaintId;


    /**
     * The bundle keys read in onCreate are "category", "complaint_id", "complaint_id_int",
     * "complaint_date_time", "status", "Image", "ImageBackground", "feedbackList" and
     * "CommentList".
     */
    public static FragmentTrackComplaintComments newInstance(Bundle bundle) {
        FragmentTrackComplaintComments fragment = new FragmentTrackComplaintComments();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for resource lookups in onCreateView and in the network callbacks.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            strCategory = getArguments().getString("category");
            strComplaintId = getArguments().getString("complaint_id");
            complaintId = getArguments().getString("complaint_id_int");
            strDateTime = getArguments().getString("complaint_date_time");
            strStatus = getArguments().getString("status");
            image = getArguments().getInt("Image");
            imageBackground = getArguments().getInt("ImageBackground");
            // The casts are unchecked; if a stored value is not an ArrayList, the exception is
            // printed and the list stays null, which onCreateView treats as absent.
            try {
                if (getArguments().containsKey("feedbackList")) {
                    feedbackArrayList = (ArrayList<FeedbackDao>) getArguments().getSerializable("feedbackList");
                }
                if (getArguments().containsKey("CommentList")) {
                    commentsDaoList = (ArrayList<CommentsDao>) getArguments().getSerializable("CommentList");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_track_complain_comment, container, false);
        track_your_complain_category = rootView.findViewById(R.id.track_your_complain_category);
        track_your_complain_id = rootView.findViewById(R.id.track_your_complain_id);
        track_your_complain_date = rootView.findViewById(R.id.track_your_complain_date);
        tvNoComments = rootView.findViewById(R.id.tv_no_comments);
        tvRatingReviewHeader = rootView.findViewById(R.id.tv_review_header);
        ivHeaderImage = rootView.findViewById(R.id.track_your_complain_iv_item);
        tv_status = rootView.findViewById(R.id.tv_status);
        etReview = rootView.findViewById(R.id.et_review);
        etSuggestion = rootView.findViewById(R.id.et_suggestion);
        ratingBar = rootView.findViewById(R.id.rate_bar_ticket);
        rvComment = rootView.findViewById(R.id.rv_comments);
        clComments = rootView.findViewById(R.id.cl_feedback);
        btnSubmit = rootView.findViewById(R.id.btnTicketFeedback);

        // A rating of 1 to 3 needs a review of at least 10 characters; no rating disables submit
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating below 1 always disables submit, whatever the text; a rating from 1 to 3
                // needs at least 10 characters; a rating above 3 enables it even with an empty
                // review. For example, rating 2 with 9 characters is disabled, rating 2 with 10 is
                // enabled, and rating 4 with none is enabled.
                if (rating < 1f && etReview.getText().toString().length() < 10) {
                    btnSubmit.setEnabled(false);
                } else if (rating < 1f && etReview.getText().toString().length() >= 10) {
                    btnSubmit.setEnabled(false);
                } else if (rating >= 1f && rating <= 3f && etReview.getText().toString().length() < 10) {
                    btnSubmit.setEnabled(false);
                } else if (rating >= 1f && rating <= 3f && etReview.getText().toString().length() >= 10) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(true);
                }
            }
        });
        etReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Repeats the rating listener's rule using the bar's current rating, so the button
                // reflects whichever input changed last.
                if (ratingBar.getRating() < 1f && editable.toString().length() < 10) {
                    btnSubmit.setEnabled(false);
                } else if (ratingBar.getRating() < 1f && editable.toString().length() >= 10) {
                    btnSubmit.setEnabled(false);
                } else if (ratingBar.getRating() >= 1f && ratingBar.getRating() <= 3f && editable.toString().length() < 10) {
                    btnSubmit.setEnabled(false);
                } else if (ratingBar.getRating() >= 1f && ratingBar.getRating() <= 3f && editable.toString().length() >= 10) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(true);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Votes is the raw float from the bar, so a half-star rating is sent as is.
                RatingReviewDao ratingReviewDao = new RatingReviewDao();
                ratingReviewDao.setTicketID(complaintId);
                ratingReviewDao.setVotes(ratingBar.getRating());
                ratingReviewDao.setFeedback(etReview.getText().toString());
                ratingReviewDao.setSuggestions(etSuggestion.getText().toString());
                // Posts only when ApplicationConstant.isConnected is set; otherwise it calls
                // showSnackBar and sends nothing.
                if (ApplicationConstant.isConnected) {
                    postReview(ratingReviewDao);
                } else {
                    showSnackBar();
                }
            }
        });

        // Each resource id is applied only when non-zero, so the layout's default image stays when
        // no id was passed.
        if (image != 0) {
            ivHeaderImage.setImageResource(image);
        }
        if (imageBackground != 0) {
            ivHeaderImage.setBackgroundResource(imageBackground);
        }

        if (strCategory != null) {
            track_your_complain_category.setText(strCategory);
        }
        if (strComplaintId != null) {
            // The displayed id is the complain_id string resource followed directly by the id,
            // with nothing added between them.
            track_your_complain_id.setText(context.getResources().getString(R.string.complain_id) + strComplaintId);
        }
        if (strDateTime != null) {
            track_your_complain_date.setText(strDateTime);
        }

        // The review section is visible only for status "completed", compared case-insensitively;
        // for any other status or null, the section is hidden.
        if (strStatus != null && strStatus.equalsIgnoreCase("completed")) {
            clComments.setVisibility(View.VISIBLE);

            // Without stored feedback the form stays editable so the user can add a review; with
            // feedback it is filled read-only and submit is hidden.
            if (feedbackArrayList != null && feedbackArrayList.size() > 0) {
                // Only the first feedback entry is displayed; any later entries are ignored.
                FeedbackDao feedbackDao = feedbackArrayList.get(0);

                etSuggestion.setEnabled(false);
                etReview.setEnabled(false);
                ratingBar.setEnabled(false);

                tvRatingReviewHeader.setText("Your Review");
                // Empty or null texts are skipped, so the field keeps whatever it already showed.
                if (feedbackDao.getSuggestions() != null && !feedbackDao.getSuggestions().isEmpty()) {
                    etSuggestion.setText(feedbackDao.getSuggestions());
                }
                if (feedbackDao.getReview() != null && !feedbackDao.getReview().isEmpty()) {
                    etReview.setText(feedbackDao.getReview());
                }
                ratingBar.setRating(feedbackDao.getVotes());

                btnSubmit.setVisibility(View.GONE);
            }

        } else {
            tvRatingReviewHeader.setText("Add Your review");
            clComments.setVisibility(View.GONE);
        }

        // An empty or null list shows the "no comments" text and hides the list.
        if (commentsDaoList != null && commentsDaoList.size() > 0) {
            ComplaintCommentsAdapter complaintCommentsAdapter = new ComplaintCommentsAdapter(commentsDaoList, context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvComment.setLayoutManager(layoutManager);
            rvComment.setAdapter(complaintCommentsAdapter);

            rvComment.setVisibility(View.VISIBLE);
            tvNoComments.setVisibility(View.GONE);
        } else {
            tvNoComments.setVisibility(View.VISIBLE);
            rvComment.setVisibility(View.GONE);
        }

        // The label is the status string resource, a space, then the status, and the colour span
        // starts after that prefix. For example, a 7-character prefix with status "New" colours
        // indices 7 to 10. "new" is red and "in process" is yellow, while every other value,
        // including "completed", is green.
        if (strStatus != null) {
            String startString = "";
            // With no context the prefix stays empty, so the span starts at 0 and covers the whole
            // text.
            if (context != null) {
                startString = context.getResources().getString(R.string.status) + " ";
            }
            SpannableString statusText = new SpannableString(startString + strStatus);
            if (strStatus.equalsIgnoreCase("new")) {
                ForegroundColorSpan foreRed = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkRed));
                statusText.setSpan(foreRed, startString.length(), statusText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (strStatus.equalsIgnoreCase("in process")) {
                ForegroundColorSpan foreYellow = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkYellow));
                statusText.setSpan(foreYellow, startString.length(), statusText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ForegroundColorSpan foreGreen = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkGreen));
                statusText.setSpan(foreGreen, startString.length(), statusText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_status.setText(statusText);
        }

        return rootView;
    }

    /**
     * Shows a blocking progress dialog, then enqueues the request. A 201 response shows the
     * success alert, hides submit and renames the header; any other response code shows the
     * failure alert. Each path dismisses the progress dialog.
     */
    private void postReview(RatingReviewDao ratingReviewDao) {
        // The arguments are (context, msg, title), so the "submitting" text becomes the dialog
        // title and the message is empty.
        showProgressDialog(context, "", context.getResources().getString(R.string.submitting_your_review));
        // The stored user token is sent with a "Bearer " prefix in the authorization argument.
        Call<JsonObject> call = APIClient.getClient().postTicketFeedback("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context), ratingReviewDao);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only 201 counts as success, so a 200 response still takes the failure branch.
                if (response.code() == 201) {
                    ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.review_posting_successful));
                    btnSubmit.setVisibility(View.GONE);
                    tvRatingReviewHeader.setText("Your Review");
                } else {
                    ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.review_posting_failed));
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // getResources on a fragment that is no longer added throws IllegalStateException,
                // so a detached fragment only dismisses the dialog.
                if (!isAdded()) {
                    hideDialog();
                    return;
                }
                ApplicationUtil.getInstance().showErrorMessageDialog(context, getResources().getString(R.string.opps_please_check_internet));
                hideDialog();
            }
        });
    }


    /**
     * Creates a new, non-cancelable dialog on each call; a dialog from an earlier call is no
     * longer referenced and cannot be dismissed through hideDialog.
     */
    public void showProgressDialog(Context context, String msg, String title) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet or the current one is already dismissed.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
