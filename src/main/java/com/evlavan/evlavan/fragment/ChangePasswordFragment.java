/*
 * Shows a form with old, new and confirm password fields and posts them to the server for the
 * signed-in user. onAttach stores the context and the shared toolbar and drawer from
 * ApplicationConstant, and onCreateView binds the inputs. onResume needs both of these: it locks
 * the drawer, sets the title and back arrow, and wires the submit button. The button checks the
 * fields, then either calls sendChangePassword or shows the offline snack bar. A progress dialog
 * held in the dialog field stays up while the Retrofit call runs and is dismissed from its
 * callback.
 */
package com.evlavan.evlavan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.ChangePasswordDao;
import com.evlavan.evlavan.dao.ChangePasswordResponseDao;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends IndiaSeaFarersBaseClassUI {

    /**
     * Bundle keys shared by newInstance and onCreate, so the arguments are read back after the
     * fragment is recreated.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private EditText oldPasswordEdt, newPasswordEdt, confirmPasswordEdt;
    private Button changePasswordBtn;
    private Context context;
    private ProgressDialog dialog;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    public ChangePasswordFragment() {

    }

    public static ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, param1);
        bundle.putString(ARG_PARAM2, param2);
        changePasswordFragment.setArguments(bundle);
        return changePasswordFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        oldPasswordEdt = view.findViewById(R.id.old_password_edt);
        newPasswordEdt = view.findViewById(R.id.new_password_edt);
        confirmPasswordEdt = view.findViewById(R.id.confirm_password_edt);
        changePasswordBtn = view.findViewById(R.id.change_password_btn);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // LOCK_MODE_LOCKED_CLOSED keeps the side drawer shut while this screen is shown, because
        // the toolbar icon becomes a back arrow here.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView title = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        title.setText(context.getResources().getString(R.string.change_password));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops this screen off the fragment back stack instead of opening
                // the drawer.
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });
        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one field shows
                // an error per tap. Emptiness is tested on trimmed text, so a field of only spaces
                // counts as empty, but the match check compares untrimmed text: a new password of
                // "abc " and a confirmation of "abc" fail as not the same.
                if (oldPasswordEdt != null && oldPasswordEdt.getText().toString().trim().length() == 0) {
                    oldPasswordEdt.setError(context.getResources().getString(R.string.password_error));
                }else if (newPasswordEdt != null && newPasswordEdt.getText().toString().trim().length() == 0) {
                    newPasswordEdt.setError(context.getResources().getString(R.string.password_error));
                }else if (confirmPasswordEdt != null && confirmPasswordEdt.getText().toString().trim().length() == 0) {
                    confirmPasswordEdt.setError(context.getResources().getString(R.string.confirm_password_error));
                } else if (newPasswordEdt != null && confirmPasswordEdt != null && !newPasswordEdt.getText().toString().equals(confirmPasswordEdt.getText().toString())){
                    confirmPasswordEdt.setError(getResources().getString(R.string.password_not_same_error));
                } else {
                    // isConnected is a shared flag; when it is false, no request is made and the
                    // user only sees the snack bar.
                    if (ApplicationConstant.isConnected){
                        sendChangePassword();
                    }else {
                        showSnackBar();
                    }
                }
            }
        });
    }

    private void sendChangePassword() {
        showProgressDialog(context, "", context.getResources().getString(R.string.updating_password));
        ChangePasswordDao changePasswordDao = new ChangePasswordDao();
        changePasswordDao.setOldPassword(oldPasswordEdt.getText().toString());
        changePasswordDao.setNewPassword(newPasswordEdt.getText().toString());
        changePasswordDao.setConfirmPassword(confirmPasswordEdt.getText().toString());
        // The stored user token is passed with a "Bearer " prefix as the first argument of
        // postResetPassword, and the body carries all three fields as typed, without trimming.
        Call<ChangePasswordResponseDao> changePasswordDaoCall = APIClient.getClient().postResetPassword("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context), changePasswordDao);
        changePasswordDaoCall.enqueue(new Callback<ChangePasswordResponseDao>() {
            @Override
            public void onResponse(Call<ChangePasswordResponseDao> call, Response<ChangePasswordResponseDao> response) {
                // Only status code 200 produces a message; for any other code the callback just
                // dismisses the progress dialog.
                if (response.code() == 200) {
                    // Both "success" and "fail" show the server's msg in a dialog whose OK button
                    // pops this screen, so either way the user returns to the previous screen. A
                    // 200 with no body or another status falls through to the generic failure
                    // alert.
                    if (response.body() != null && response.body().getStatus().equals("success")){
                        showInfoAlertDialog(context,response.body().getMsg());
                    } else if (response.body() != null && response.body().getStatus().equals("fail")){
                        showInfoAlertDialog(context,response.body().getMsg());
                    }else {
                        ApplicationUtil.getInstance().showAlertDialog(context,context.getResources().getString(R.string.change_password_failed));
                    }
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<ChangePasswordResponseDao> call, Throwable t) {
                // The dialog is dismissed before the isAdded check so it is closed even when the
                // fragment is gone. The check comes before getResources, which needs the fragment
                // attached to its activity.
                hideDialog();
                if (!isAdded()) return;
                ApplicationUtil.getInstance().showErrorMessageDialog(context,getResources().getString(R.string.opps_please_check_internet));
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the OK button, which pops the back
     * stack.
     */
    private void showInfoAlertDialog(Context mcontext,String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(mcontext.getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        ApplicationUtil.getInstance().getFragmentManager().popBackStack();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationConstant.getInstance().getToolbar();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Each call replaces the dialog field, so hideDialog only reaches the most recent dialog.
     */
    public void showProgressDialog(Context context, String title, String message) {
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet or the dialog is no longer showing.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

}
