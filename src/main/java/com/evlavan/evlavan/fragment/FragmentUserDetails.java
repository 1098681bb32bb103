/*
 * Shows the user's profile. Name, email and profile picture are first filled from stored
 * preferences. Each resume, when connected and a token is stored, fetches the details from the
 * server and replaces them. A successful response is kept in userDetailsResponse, enables the edit
 * button and is rendered by setUserDetails, which also copies the text fields into
 * CreateAccountSingletone. The toolbar and drawer come from the ApplicationConstant singleton in
 * onAttach and are set up on each resume, locking the drawer and making the back arrow pop the
 * fragment back stack. A progress dialog of its own covers the request and is closed on either
 * callback.
 */
package com.evlavan.evlavan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.activity.ActivityEditUserDetails;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.CreateAccountSingletone;
import com.evlavan.evlavan.dao.UserDetailsResponseDao;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;

import java.net.URL;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentUserDetails extends IndiaSeaFarersBaseClassUI {

    /**
     * Set in onAttach and used for preferences, resources, dialogs and starting the edit screen;
     * the lifecycle runs onAttach before onCreateView and onResume, so it is set by then.
     */
    private Context context;
    private TextView tvName, tvNameHead, tvNameHd, tvEmail, tvEmailHd, tvPhn, tvPhnHd, tvPhnHead, tvCv, tvIdProof, tvIdProofHd, tvIndos, tvIndosHd;
    private ImageView ivProfile, ivfront, ivBack;
    private Button btnEdit;
    private ProgressDialog dialog;
    /**
     * Null until a response with code 200 and a body arrives; the edit button stays disabled until
     * then, and the click handler still checks it for null.
     */
    private UserDetailsResponseDao userDetailsResponse;
    /**
     * Views taken from the ApplicationConstant singleton in onAttach, not from this fragment's
     * layout; onResume changes their state each time this screen is shown.
     */
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawerLayout;
    private View rootView;

    /**
     * Passes the given bundle through unchanged as the fragment arguments.
     */
    public static FragmentUserDetails newInstance(Bundle args) {
        FragmentUserDetails fragment = new FragmentUserDetails();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_user_details, container, false);
        btnEdit = rootView.findViewById(R.id.btn_edit);

        tvName = rootView.findViewById(R.id.tv_full_name_txt);
        tvNameHead = rootView.findViewById(R.id.tvName);
        tvNameHd = rootView.findViewById(R.id.tv_full_name_header);

        tvEmail = rootView.findViewById(R.id.tv_email_txt);
        tvEmailHd = rootView.findViewById(R.id.tv_email_header);
        tvPhn = rootView.findViewById(R.id.tv_phone_txt);
        tvPhnHd = rootView.findViewById(R.id.tv_phone_header);
        tvPhnHead = rootView.findViewById(R.id.tvPhn);
        tvIndos = rootView.findViewById(R.id.tv_indos_txt);
        tvIndosHd = rootView.findViewById(R.id.tv_indos_header);
        tvIdProof = rootView.findViewById(R.id.tv_id_proof_txt);
        tvCv = rootView.findViewById(R.id.tv_cv_txt);
        tvIdProofHd = rootView.findViewById(R.id.tv_id_proof_header);
        ivfront = rootView.findViewById(R.id.iv_front);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivProfile = rootView.findViewById(R.id.iv_profile_view);

        // Disabled until getUserDetails gets a 200 response with a body, which also sets
        // userDetailsResponse, so the edit screen is never opened from here before a fetch has
        // succeeded.
        btnEdit.setEnabled(false);

        // Cached values are shown at once so the screen is not blank while the request runs;
        // setUserDetails overwrites them when the response arrives.
        if (IndianSeaPrefrence.getInstance().getUserImage(context) != null)
            Glide.with(this).load(IndianSeaPrefrence.getInstance().getUserImage(context)).circleCrop().into(ivProfile);

        if (IndianSeaPrefrence.getInstance().getFullName(context) != null)
            tvName.setText(IndianSeaPrefrence.getInstance().getFullName(context));
        if (IndianSeaPrefrence.getInstance().getEmailId(context) != null)
            tvEmail.setText(IndianSeaPrefrence.getInstance().getEmailId(context));

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shared connectivity flag; the edit screen opens only when online and
                // receives the nested user record under the key userDetails when a response has
                // been kept.
                if (ApplicationConstant.isConnected) {
                    Intent i = new Intent(context, ActivityEditUserDetails.class);
                    if (userDetailsResponse != null && userDetailsResponse.getUserResponseNested() != null)
                        i.putExtra("userDetails", userDetailsResponse.getUserResponseNested());
                    context.startActivity(i);
                } else {
                    showSnackBar();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locked closed so the drawer cannot be swiped open while this screen shows a back arrow
        // in place of the menu.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView tvAppHeader = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        tvAppHeader.setText(context.getResources().getString(R.string.profile));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping the fragment back stack returns to the previous screen; the listener is
                // set on every resume because the toolbar is a shared object and not part of this
                // fragment's layout.
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });
        // Runs on every resume, so coming back from the edit screen fetches the data again and
        // shows any changes.
        if (ApplicationConstant.isConnected) {
            getUserDetails();
        } else {
            showSnackBar();
        }
    }

    /**
     * Keeps its own dialog reference, separate from the one in the base class showDialog.
     * hideDialog here only closes dialogs opened by this method. A dialog still open from an
     * earlier call is closed first.
     */
    public void showProgressDialog(Context context, String title, String message) {
        hideDialog();
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Leaves the reference in place; a dialog that is already dismissed is skipped by the
     * isShowing check on the next call.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getUserDetails() {
        // No request is made, and no dialog shown, when no token is stored.
        if (IndianSeaPrefrence.getInstance().getUserToken(context) != null) {
            showProgressDialog(context, "Fetching details", "Fetching User Details");
            // The stored token is sent with a "Bearer " prefix; Retrofit's enqueue runs the
            // request in the background and delivers the callbacks on the main thread.
            Call<UserDetailsResponseDao> call = APIClient.getClient().getUserDetails("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context));
            call.enqueue(new Callback<UserDetailsResponseDao>() {
                @Override
                public void onResponse(Call<UserDetailsResponseDao> call, Response<UserDetailsResponseDao> response) {
                    hideDialog();
                    // Any other status code, or an empty body, only closes the dialog: the button
                    // stays disabled and the fields keep their earlier values.
                    if (response.body() != null && response.code() == 200) {
                        btnEdit.setEnabled(true);
                        userDetailsResponse = response.body();
                        setUserDetails();
                    }
                }

                @Override
                public void onFailure(Call<UserDetailsResponseDao> call, Throwable t) {
                    hideDialog();
                    // getResources throws once the fragment is detached, so the error dialog is
                    // skipped if the user has left the screen before the failure arrives.
                    if (!isAdded()) return;
                    ApplicationUtil.getInstance().showErrorMessageDialog(context, getResources().getString(R.string.opps_please_check_internet));
                }
            });
        }
    }

    /**
     * Renders each field of the nested response: a non-empty text value is shown and copied into
     * CreateAccountSingletone, while a null or empty one hides both the value view and its header
     * view. The name also fills tvNameHead and the phone also fills tvPhnHead.
     */
    private void setUserDetails() {
        if (userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getName() != null && !userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getName().isEmpty()) {
            CreateAccountSingletone.getInstance().setFullName(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getName());
            tvName.setText(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getName());
            tvNameHead.setText(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getName());
            tvName.setVisibility(View.VISIBLE);
            tvNameHd.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
            tvNameHd.setVisibility(View.GONE);
        }
        if (userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getEmail() != null && !userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getEmail().isEmpty()) {
            CreateAccountSingletone.getInstance().setEmail(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getEmail());
            tvEmail.setText(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getEmail());
            tvEmail.setVisibility(View.VISIBLE);
            tvEmailHd.setVisibility(View.VISIBLE);
        } else {
            tvEmail.setVisibility(View.GONE);
            tvEmailHd.setVisibility(View.GONE);
        }
        if (userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getTelephone() != null && !userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getTelephone().isEmpty()) {
            CreateAccountSingletone.getInstance().setPhone(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getTelephone());
            tvPhn.setText(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getTelephone());
            tvPhnHead.setText(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDao().getTelephone());
            tvPhn.setVisibility(View.VISIBLE);
            tvPhnHd.setVisibility(View.VISIBLE);
        } else {
            tvPhn.setVisibility(View.GONE);
            tvPhnHd.setVisibility(View.GONE);
        }
        if (userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getGetStrIndosNo() != null && !userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getGetStrIndosNo().isEmpty()) {
            CreateAccountSingletone.getInstance().setIsWithIndosNo(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getGetStrIndosNo());
            tvIndos.setText(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getGetStrIndosNo());
            tvIndos.setVisibility(View.VISIBLE);
            tvIndosHd.setVisibility(View.VISIBLE);
        } else {
            tvIndos.setVisibility(View.GONE);
            tvIndosHd.setVisibility(View.GONE);
        }
        // The presence check is on the document value, while the label shown before it is looked
        // up from the integer document type.
        if (userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDocTypeValue() != null && !userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDocTypeValue().isEmpty()) {
            String docTypeLabel = "";
            String docTypeArray[] = context.getResources().getStringArray(R.array.doc_type_array);
            int docTypeValueArray[] = context.getResources().getIntArray(R.array.doc_type_array_integer);
            // Maps the integer type to a label by position in two parallel resource arrays: if the
            // integer array held {1, 2, 3} and the type were 2, the label would be entry 1 of
            // doc_type_array. With no match the label stays empty and the text starts with " : ";
            // with repeated values the last match wins.
            for (int i = 0; i < docTypeValueArray.length; i++) {
                if (docTypeValueArray[i] == userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDoctype()) {
                    docTypeLabel = docTypeArray[i];
                }
            }
            CreateAccountSingletone.getInstance().setIdentityProofString(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDocTypeValue());
            tvIdProof.setText(docTypeLabel + " : " + userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDocTypeValue());
            tvIdProof.setVisibility(View.VISIBLE);
            tvIdProofHd.setVisibility(View.VISIBLE);
        } else {
            tvIdProof.setVisibility(View.GONE);
            tvIdProofHd.setVisibility(View.GONE);
        }
        if (userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getCv() != null && !userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getCv().isEmpty()) {
            // Shows only the file name of the CV link: a URL whose path is /files/resume.pdf
            // displays resume.pdf. A string that is not a valid URL throws MalformedURLException,
            // and the raw value is shown instead.
            try {
                URL url = new URL(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getCv());
                String filename = FilenameUtils.getName(url.getPath());
                tvCv.setText(filename);
            } catch (Exception ex) {
                tvCv.setText(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getCv());
                ex.printStackTrace();
            } finally {
                // Set in finally so tapping opens the full CV value in an external viewer whether
                // or not extracting the name worked; the value is read at tap time, so a later
                // response changes the target.
                tvCv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getCv()));
                        startActivity(browserIntent);
                    }
                });
            }
        } else {
            // No click listener is set in this branch.
            tvCv.setText("N.A");
        }
        // Glide loads each document image from the returned value; a null or empty value shows a
        // fixed drawable instead.
        if (userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDocFrontImage() != null && !userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDocFrontImage().isEmpty()) {
            Glide.with(this).load(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDocFrontImage()).into(ivfront);
        } else {
            ivfront.setImageResource(R.drawable.googleg_disabled_color_18);
        }
        if (userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDocBackImage() != null && !userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDocBackImage().isEmpty()) {
            Glide.with(this).load(userDetailsResponse.getUserResponseNested().getUserResponseOriginal().getUserDataInfo().getStrDocBackImage()).into(ivBack);
        } else {
            ivBack.setImageResource(R.drawable.googleg_disabled_color_18);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
