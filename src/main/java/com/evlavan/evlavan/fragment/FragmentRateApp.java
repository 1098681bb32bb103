/*
 * Collects a star rating, a review and a suggestion, and posts them to the server with Retrofit,
 * using the stored user token as a bearer credential. onCreateView only finds the views. onResume
 * does the wiring on each resume: it resets the rating to 4, sets the submit handler, and attaches
 * a rating listener and a review text watcher that apply the same rule to enable or disable
 * submit. Submit packs the three inputs into a RatingReviewDao. It then posts it behind a blocking
 * progress dialog, or shows a snackbar when ApplicationConstant.isConnected is false.
 */
package com.evlavan.evlavan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.RatingReviewDao;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rating screen. Posts the star value, review and suggestion to the server; the submit button is enabled
 * only for accepted rating/review pairs.
 */
public class FragmentRateApp extends IndiaSeaFarersBaseClassUI {

    private View rootView;
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private Button btnSubmit;
    private DrawerLayout drawerLayout;
    private RatingBar ratingBar;
    private EditText etReview, etSuggestion;
    private Context context;
    /**
     * Holds the latest progress dialog; showProgressDialog replaces it on each call, and
     * hideDialog only dismisses the one it holds.
     */
    private ProgressDialog dialog;
    /**
     * Kept in a field so the next onResume can remove the watcher that this one added.
     */
    private TextWatcher reviewWatcher;

    public static FragmentRateApp newInstance(String param1, String param2) {
        FragmentRateApp fragment = new FragmentRateApp();
        Bundle args = new Bundle();
        args.putString("Param1", param1);
        args.putString("Param2", param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationConstant.getInstance().getToolbar();
        actionBarDrawerToggle = ApplicationConstant.getInstance().getActionBarDrawerToggle();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_rate_app, container, false);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);

        ratingBar = rootView.findViewById(R.id.rate_bar);
        etReview = rootView.findViewById(R.id.et_review);
        etSuggestion = rootView.findViewById(R.id.et_suggestion);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView tvAppHeader = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        tvAppHeader.setText(context.getResources().getString(R.string.rate_us_header));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });
        // On the first resume this runs before the rating listener exists, so submit keeps its
        // current enabled state. On later resumes, the listener from the earlier resume is still
        // attached and applies the rule to this value.
        ratingBar.setRating(4);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RatingReviewDao reviewDao = new RatingReviewDao();
                // The rating is read as a float at click time, so half stars pass through
                // unchanged.
                reviewDao.setVotes(ratingBar.getRating());
                reviewDao.setFeedback(etReview.getText().toString());
                reviewDao.setSuggestions(etSuggestion.getText().toString());

                // The static connectivity flag is read on each click; when it is false, no request
                // is made.
                if (ApplicationConstant.isConnected) {
                    postAppRating(reviewDao);
                } else {
                    showSnackBar();
                }
            }
        });


        // Ratings of 1 to 3 need a review of at least 10 characters; below 1 is never accepted
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Together the branches enable submit only for a rating of at least 1 that is
                // either above 3 or paired with a review of 10 or more characters. For example, 2
                // stars with the 8-character review "too slow" disables it, 2 stars with a
                // 12-character review enables it, and 4 stars with an empty review falls to the
                // last branch and enables it.
                if(v<1 && etReview.getText().toString().length()<10){
                    btnSubmit.setEnabled(false);
                }else if(v<1 && etReview.getText().toString().length()>=10){
                    btnSubmit.setEnabled(false);
                }else if(v>=1&&v<=3 && etReview.getText().toString().length()<10){
                    btnSubmit.setEnabled(false);
                }else if(v>=1&&v<=3 && etReview.getText().toString().length()>=10){
                    btnSubmit.setEnabled(true);
                }else{
                    btnSubmit.setEnabled(true);
                }
            }
        });

        // The watcher of an earlier resume is taken off, so only one runs on each change.
        etReview.removeTextChangedListener(reviewWatcher);
        reviewWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the rating listener, with the length taken from the edited text and
                // the rating read live from the bar. Either input changing re-evaluates the
                // button, so both copies of the rule must change together.
                if(ratingBar.getRating()<1 && editable.toString().length()<10){
                    btnSubmit.setEnabled(false);
                }else if(ratingBar.getRating()<1 && editable.toString().length()>=10){
                    btnSubmit.setEnabled(false);
                }else if(ratingBar.getRating()>=1&&ratingBar.getRating()<=3 && editable.toString().length()<10){
                    btnSubmit.setEnabled(false);
                }else if(ratingBar.getRating()>=1&&ratingBar.getRating()<=3 && editable.toString().length()>=10){
                    btnSubmit.setEnabled(true);
                }else{
                    btnSubmit.setEnabled(true);
                }
            }
        };
        etReview.addTextChangedListener(reviewWatcher);
    }

    private void postAppRating(RatingReviewDao reviewDao) {

        showProgressDialog(context, "", context.getResources().getString(R.string.submitting_your_review));
        // The token from IndianSeaPrefrence is sent as "Bearer " plus the token; the dao is the
        // request body.
        Call<JsonObject> call = APIClient.getClient().postAppRating("Bearer " + IndianSeaPrefrence.getInstance()
                .getUserToken(context), reviewDao);
        // enqueue runs the call asynchronously, and Retrofit on Android delivers both callbacks on
        // the main thread, so they can touch views and dialogs.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is closed first, so it never outlives the call, whichever branch
                // follows.
                hideDialog();
                // Only 201 counts as success; any other status, 200 included, shows the error
                // alert.
                if (response.code() == 201) {

                    ApplicationUtil.getInstance().showAlertDialog(context, context.getResources()
                            .getString(R.string.feedback_submitted_successfully));

                } else {
                    ApplicationUtil.getInstance().showAlertDialog(context, context.getResources()
                            .getString(R.string.error_in_app_rating_submit));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideDialog();
                // getResources throws on a fragment that is no longer attached, so the failure
                // message is skipped once the screen has gone.
                if (!isAdded()) return;
                ApplicationUtil.getInstance().showErrorMessageDialog(context, getResources().getString(R.string.opps_please_check_internet));

            }
        });
    }

    public void showProgressDialog(Context context, String title, String message) {

        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Not cancelable, so back cannot dismiss it; only hideDialog closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideDialog() {
        // The null and showing checks make calls made before any dialog exists, or repeated calls,
        // do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
