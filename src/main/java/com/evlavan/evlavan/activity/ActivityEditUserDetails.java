/*
 * Lets the user edit their profile and send the changes to the server as one multipart request. It
 * pre-fills the form from the user object passed in the intent, from stored preferences and from
 * CreateAccountSingletone. Image changes run in a chain. A tap sets clickImgName and opens
 * selectImage, which checks permissions. The EasyImage result goes to onPhotosReturned, which
 * starts the cropper, and the crop result stores the File and shows a preview. The CV comes from
 * FileChooserActivity under request code 166. On submit, the non-empty fields are copied into the
 * singleton, and updateUserOnServer reads them back together with the picked files.
 */
package com.evlavan.evlavan.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.dao.CreateAccountSingletone;
import com.evlavan.evlavan.dao.UserResponseNested;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityEditUserDetails extends AppCompatActivity implements AdapterView.OnItemSelectedListener {


    /**
     * Each code is passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult, where it reopens the EasyImage action the permission was
     * requested for.
     */
    private static final int GALLERY_REQUEST_CODE = 7502;
    private static final int CAMERA_REQUEST_CODE = 7500;
    private static final int CAMERA_VIDEO_REQUEST_CODE = 7501;
    private static final int DOCUMENTS_REQUEST_CODE = 7503;
    private static final int CHOOSER_PERMISSIONS_REQUEST_CODE = 7459;


    private EasyImage easyImage;
    View rootView;
    private CircleImageView ivProfilePhotoCV;
    private TextView uploadCVFileName;
    private ImageView uploadCVIV, uploadCVIVIcon;
    private Spinner identityProofSpinner;
    private ImageView identityProofIVFront, identityProofIVBack;
    private EditText etFullName, etEmail, etPhoneNumber;
    private TextView etIdentityNumber;
    private Button btnSubmit;
    private TextView tvIndos, tvIndosHeader;
    /**
     * Holds "ProfileImage", "DocumentBackImage" or "DocumentFrontImage" from the last tapped view.
     * Both onPhotosReturned and the crop result read it to decide which File field and which
     * preview get the picked image, so it must be set before the picker opens.
     */
    private String clickImgName;

    private ProgressDialog dialog;
    /**
     * Each stays null until the user picks a replacement, and updateUserOnServer builds a part
     * only for the non-null ones. An unchanged image or CV therefore passes a null part.
     */
    private File profilePhotoFile, identityProofFrontPhotoFile , identityProofBackPhotoFile, uploadCVFile;
    private ImageView identityProofIVBackIV, identityProofIVFrontIV;
    private UserResponseNested userDetails;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit_profile);


        try {
            // A missing extra or a failed cast leaves userDetails null, and then the whole block
            // guarded below is skipped.
            userDetails = (UserResponseNested) this.getIntent().getSerializableExtra("userDetails");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        TextView tv_title = toolBar.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.edit_profile));
        ImageView ivBack = toolBar.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        uploadCVFileName = findViewById(R.id.upload_cv_file_name);
        uploadCVIVIcon = findViewById(R.id.upload_cv_iv_icon);
        uploadCVIV = findViewById(R.id.upload_cv_iv);
        ivProfilePhotoCV = findViewById(R.id.profile_photo_cv);

        identityProofIVFront = findViewById(R.id.iv_front);
        identityProofIVBack = findViewById(R.id.iv_back);

        etFullName = findViewById(R.id.tv_full_name_txt);
        etEmail = findViewById(R.id.tv_email_txt);
        etPhoneNumber = findViewById(R.id.tv_phone_txt);
        etIdentityNumber = findViewById(R.id.tv_id_proof_txt);
        btnSubmit = findViewById(R.id.btn_submit);

        tvIndos = findViewById(R.id.tv_indos_txt);
        tvIndosHeader = findViewById(R.id.tv_indos_header);


        identityProofSpinner = findViewById(R.id.identity_proof_spinner);

        // Labels come from doc_type_array, and the server ids come from the parallel
        // doc_type_array_integer. Spinner position i stands for docTypeIds[i], both when
        // preselecting here and when sending the document type in updateUserOnServer.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.doc_type_array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        identityProofSpinner.setAdapter(adapter);

        int[] docTypeIds = getResources().getIntArray(R.array.doc_type_array_integer);

        // All prefilling, the click listeners, the EasyImage setup and the submit handler are set
        // up only inside this block, so they exist only when the user object was passed in.
        if (this.userDetails != null && this.userDetails.getUserResponseOriginal() != null) {
            int i;
            // Linear search for the stored document type. If it equals docTypeIds[2], the loop
            // breaks with i = 2 and position 2 is preselected. With no match, i ends at
            // docTypeIds.length.
            for (i = 0; i < docTypeIds.length; i++) {
                if (this.userDetails.getUserResponseOriginal().getUserDataInfo() != null && docTypeIds[i] == this.userDetails.getUserResponseOriginal().getUserDataInfo().getStrDoctype())
                    break;
            }
            // Fall back to the first document type when none matches
            if (i >= docTypeIds.length) {
                i = 0;
            }


            identityProofSpinner.setSelection(i);

            ivProfilePhotoCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickImgName = "ProfileImage";
                    ActivityEditUserDetails.this.selectImage();
                }
            });

            uploadCVIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityEditUserDetails.this, FileChooserActivity.class);
                    // Request code 166 is what onActivityResult matches to treat the returned Uri
                    // as the CV file.
                    startActivityForResult(intent, 166);
                }
            });


            // The profile picture shown is the one saved in preferences, drawn with a circular
            // crop.
            if (IndianSeaPrefrence.getInstance().getUserImage(this) != null) {
                Glide.with(this)
                        .load(IndianSeaPrefrence.getInstance().getUserImage(this))
                        .circleCrop()
                        .into(ivProfilePhotoCV);
            }

            // The null checks look at the passed user object, while the text shown comes from
            // stored preferences.
            if (this.userDetails.getUserResponseOriginal().getUserDao().getName() != null) {
                etFullName.setText(IndianSeaPrefrence.getInstance().getFullName(this));
            }

            if (this.userDetails.getUserResponseOriginal().getUserDao().getEmail() != null) {
                etEmail.setText(IndianSeaPrefrence.getInstance().getEmailId(this));
            }

            // The Indos row and its header are shown only when the passed data info has an Indos
            // value. The displayed text is read from CreateAccountSingletone.
            if (this.userDetails.getUserResponseOriginal().getUserDataInfo() != null && this.userDetails.getUserResponseOriginal().getUserDataInfo().getGetStrIndosNo() != null) {
                tvIndos.setVisibility(View.VISIBLE);
                tvIndosHeader.setVisibility(View.VISIBLE);
                tvIndos.setText(CreateAccountSingletone.getInstance().getIsWithIndosNo());
            } else {
                tvIndos.setVisibility(View.GONE);
                tvIndosHeader.setVisibility(View.GONE);
            }

            // The phone field is filled from the singleton when either this Indos value or the
            // telephone below is present. Both branches set the same text.
            if (this.userDetails.getUserResponseOriginal().getUserDataInfo() != null && this.userDetails.getUserResponseOriginal().getUserDataInfo().getGetStrIndosNo() != null) {
                etPhoneNumber.setText(CreateAccountSingletone.getInstance().getPhone());
            }

            if (this.userDetails.getUserResponseOriginal().getUserDao().getTelephone() != null) {
                etPhoneNumber.setText(CreateAccountSingletone.getInstance().getPhone());
            }

            // The document number is shown only when it is non-null and non-empty, so the field
            // keeps its layout default otherwise.
            if (this.userDetails.getUserResponseOriginal().getUserDataInfo() != null && this.userDetails.getUserResponseOriginal().getUserDataInfo().getStrDocTypeValue() != null && !this.userDetails.getUserResponseOriginal().getUserDataInfo().getStrDocTypeValue().isEmpty()) {
                etIdentityNumber.setText(this.userDetails.getUserResponseOriginal().getUserDataInfo().getStrDocTypeValue());
            }

            // Existing document images load from the server value. A missing or empty value shows
            // the upload placeholder instead.
            if (this.userDetails.getUserResponseOriginal().getUserDataInfo() != null && this.userDetails.getUserResponseOriginal().getUserDataInfo().getStrDocFrontImage() != null && !this.userDetails.getUserResponseOriginal().getUserDataInfo().getStrDocFrontImage().isEmpty()) {
                Glide.with(this)
                        .load(this.userDetails.getUserResponseOriginal().getUserDataInfo().getStrDocFrontImage())
                        .into(identityProofIVFront);
            } else {
                identityProofIVFront.setImageResource(R.drawable.ic_upload);
            }

            if (this.userDetails.getUserResponseOriginal().getUserDataInfo() != null && this.userDetails.getUserResponseOriginal().getUserDataInfo().getStrDocBackImage() != null && !this.userDetails.getUserResponseOriginal().getUserDataInfo().getStrDocBackImage().isEmpty()) {
                Glide.with(this)
                        .load(this.userDetails.getUserResponseOriginal().getUserDataInfo().getStrDocBackImage())
                        .into(identityProofIVBack);
            } else {
                identityProofIVBack.setImageResource(R.drawable.ic_upload);
            }

            identityProofIVBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickImgName = "DocumentBackImage";
                    ActivityEditUserDetails.this.selectImage();
                }
            });


            identityProofIVFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickImgName = "DocumentFrontImage";
                    ActivityEditUserDetails.this.selectImage();
                }
            });


            // The picker offers camera and gallery together, returns a single file and does not
            // copy images to the public gallery.
            easyImage = new EasyImage.Builder(this)
                    .setChooserTitle("Pick media")
                    .setCopyImagesToPublicGalleryFolder(false)
                    .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                    .setFolderName("IndianSeaFarer")
                    .allowMultiple(false)
                    .build();


            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Only non-empty fields overwrite the singleton. If a field is cleared, the
                    // singleton keeps its earlier value, and that earlier value is what
                    // updateUserOnServer sends.
                    if (etFullName.getText().toString().length() > 0) {
                        CreateAccountSingletone.getInstance().setFullName(etFullName.getText().toString());
                    }
                    if (etEmail.getText().toString().length() > 0) {
                        CreateAccountSingletone.getInstance().setEmail(etEmail.getText().toString());
                    }
                    if (etPhoneNumber.getText().toString().length() > 0) {
                        CreateAccountSingletone.getInstance().setPhone(etPhoneNumber.getText().toString());
                    }
                    if (etIdentityNumber.getText().toString().length() > 0) {
                        CreateAccountSingletone.getInstance().setIdentityProofString(etIdentityNumber.getText().toString());
                    }
                    updateUserOnServer();

                }
            });

            return;

        }
    }


    /**
     * Shows a blocking progress dialog, builds the file parts and text parts, and enqueues the
     * update call asynchronously with the stored token. The dialog is dismissed on every exit
     * path: the compression error, a response of any status, and a network failure.
     */
    private void updateUserOnServer() {

        showProgressDialog(ActivityEditUserDetails.this, "Account activity", "Updating account");

        List<MultipartBody.Part> parts = new ArrayList<>();

        MultipartBody.Part profilePhotoPart = null;
        MultipartBody.Part backDocumentPhotoPart = null;
        MultipartBody.Part uploadCVPhotoPart = null;
        MultipartBody.Part frontDocumentPhotoPart = null;

        // Parts are prepared in the order photo, CV, front, back. If compression throws, the
        // dialog closes, the error toast shows and nothing is sent.
        try {
            if(profilePhotoFile != null) {
                // Images are compressed before upload. The CV file is sent as picked, labelled as a
                // document.
                File compressedImageFile = new Compressor(ActivityEditUserDetails.this).compressToFile(profilePhotoFile);
                profilePhotoPart = prepareFilePart("photo", compressedImageFile);
            }

            if(uploadCVFile != null){
                uploadCVPhotoPart = preparePDFFilePart("cv",uploadCVFile);
            }
            if(identityProofFrontPhotoFile != null) {
                File compressedImageFileDocumentFront = new Compressor(ActivityEditUserDetails.this).compressToFile(identityProofFrontPhotoFile);
                frontDocumentPhotoPart = prepareFilePart("frontend", compressedImageFileDocumentFront);
            }
            if(identityProofBackPhotoFile != null){
                File compressedImageFileDocumentBack = new Compressor(ActivityEditUserDetails.this).compressToFile(identityProofBackPhotoFile);
                backDocumentPhotoPart = prepareFilePart("backend", compressedImageFileDocumentBack);
            }
        } catch (IOException e) {
            e.printStackTrace();
            hideDialog();
            Toast.makeText(ActivityEditUserDetails.this, "Something went wrong", Toast.LENGTH_LONG).show();
            return;
        }



        // Text values are read from CreateAccountSingletone, not from the edit fields. They carry
        // what the submit handler copied, or what was already there.
        RequestBody namePart = RequestBody.create(CreateAccountSingletone.getInstance().getFullName(), MediaType.parse("multipart/form-data"));
        RequestBody telePhonePart = RequestBody.create(CreateAccountSingletone.getInstance().getPhone(), MediaType.parse("multipart/form-data"));
        // The spinner position is mapped back to its server id. Position 1, for example, sends
        // String.valueOf(docTypeIds[1]).
        RequestBody docTypePart = RequestBody.create(String.valueOf(getResources().getIntArray(R.array.doc_type_array_integer)[identityProofSpinner.getSelectedItemPosition()]), MediaType.parse("multipart/form-data"));
        RequestBody docNoPart = RequestBody.create(CreateAccountSingletone.getInstance().getIdentityProofString(), MediaType.parse("multipart/form-data"));
        // A zero-length text part fills the slot between the document number and the file parts in
        // the updateUser call.
        RequestBody empty_part = RequestBody.create("", MediaType.parse("multipart/form-data"));


        // The Authorization value is "Bearer " followed by the token stored in preferences. The
        // four file parts are passed in the order photo, front, back, CV.
        APIClient.getClient().updateUser("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(ActivityEditUserDetails.this),
                namePart, telePhonePart, docTypePart, docNoPart, empty_part,
                profilePhotoPart, frontDocumentPhotoPart, backDocumentPhotoPart, uploadCVPhotoPart).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.e("response", response.toString());

                hideDialog();
                // Only HTTP 201 counts as success, and any other status, including 200, shows the
                // generic error toast. On success, only the full name is written back to
                // preferences.
                if (response.code() == 201) {
                    IndianSeaPrefrence.getInstance().saveFullName(CreateAccountSingletone.getInstance().getFullName(), ActivityEditUserDetails.this);
                    Toast.makeText(ActivityEditUserDetails.this, "Account Updated successfully", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(ActivityEditUserDetails.this, "Something went wrong", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called when the request could not complete, for example with no connection. It
                // closes the dialog and shows the internet error message.
                hideDialog();
                ApplicationUtil.getInstance().showErrorMessageDialog(ActivityEditUserDetails.this, getResources().getString(R.string.opps_please_check_internet));
            }
        });

    }


    private MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    private MultipartBody.Part preparePDFFilePart(String partName, File file) {
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("application/*"));
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


    /**
     * This method is show progress loder dialog
     */
    public void showProgressDialog(Context context, String title, String message) {
        // Each call replaces the dialog field with a new instance. Because the dialog cannot be
        // cancelled, the user cannot dismiss it while the upload runs.
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * This method is used to hide progress logic dialog
     */
    public void hideDialog() {
        // The isShowing check means a second call after dismissal does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * this is show friendly alert dialog
     */
    public void showInfoAlertDialog(Context context, String showMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(showMessage)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Pressing OK leaves this screen for LoginActivity and finishes this
                        // activity so it is removed from the back stack.
                        startActivity(new Intent(ActivityEditUserDetails.this, LoginActivity.class));
                        finish();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Shows a three-item chooser. "Take Photo" needs CAMERA and WRITE_EXTERNAL_STORAGE, while
     * "Choose from Gallery" needs only storage. If a permission is missing, it is requested, and
     * onRequestPermissionsResult opens the picker once granted.
     */
    private void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Take Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by its label text, so any change to a label in items must
                // be made in these comparisons too.
                if (items[item].equals("Take Photo")) {
                    String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (arePermissionsGranted(permission)) {
                        easyImage.openCameraForImage(ActivityEditUserDetails.this);
                    } else {
                        requestPermissionsCompat(permission, CAMERA_REQUEST_CODE);
                    }
                } else if (items[item].equals("Choose from Gallery")) {
                    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (arePermissionsGranted(permission)) {
                        easyImage.openGallery(ActivityEditUserDetails.this);
                    } else {
                        requestPermissionsCompat(permission, GALLERY_REQUEST_CODE);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Returns false at the first permission not granted. An empty array returns true.
     */
    private boolean arePermissionsGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermissionsCompat(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked. For the camera request that is CAMERA, so the camera
        // opens even if storage was denied. A denial takes no action and shows no message.
        if (requestCode == CHOOSER_PERMISSIONS_REQUEST_CODE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openChooser(this);
        } else if (requestCode == CAMERA_REQUEST_CODE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openCameraForImage(this);
        } else if (requestCode == CAMERA_VIDEO_REQUEST_CODE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openCameraForVideo(this);
        } else if (requestCode == GALLERY_REQUEST_CODE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openGallery(this);
        } else if (requestCode == DOCUMENTS_REQUEST_CODE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openDocuments(this);
        }


    }


    /**
     * Accepts sizes from 1 byte to 5,000,000 bytes, in decimal megabytes. For example, 5,000,000 /
     * 1,000,000 = 5.0 passes and 5,000,001 gives 5.000001, which fails. A missing file reports
     * length 0 and is rejected.
     */
    boolean lenthCheck(long length) {

        if (length > 0 && ((double) length / 1000000) <= 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles three sources: the CV chooser (166), the cropper, and EasyImage. Every result,
     * including the two handled first, is also passed to easyImage.handleActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 166 && resultCode == RESULT_OK
                && data != null) {

            if (data == null) {
                return;
            }
            // The Uri returned by FileChooserActivity is read as the chosen file's location.
            Uri returnUri = data.getData();

            try {
                // The Uri path is used directly as a file path. Only a file that passes the size
                // check is kept for upload; a larger one gets the size toast.
                File uploadCVFileTempPath = new File(returnUri.getPath());
                String fileName = uploadCVFileTempPath.getName();
                if (lenthCheck(uploadCVFileTempPath.length())) {
                    uploadCVFile = uploadCVFileTempPath;
                    uploadCVFileName.setText(fileName);
                } else {
                    Toast.makeText(this, this.getResources().getString(R.string.file_size_should_be_equal_or_less_than_5_mb), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // A successful crop replaces the File set in onPhotosReturned with the cropped output
            // and updates the matching preview. If cropping is cancelled, the field keeps the
            // uncropped file and the preview is not changed.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                if (result != null) {

                    Uri resultUri = result.getUri();
                    if (clickImgName.equalsIgnoreCase("ProfileImage")) {
                        profilePhotoFile = new File(resultUri.getPath());
                        Glide.with(this).load(resultUri).into(ivProfilePhotoCV);
                    } else if (clickImgName.equalsIgnoreCase("DocumentBackImage")) {
                        identityProofBackPhotoFile = new File(resultUri.getPath());

                        Glide.with(this).load(resultUri).into(identityProofIVBack);
                    } else if (clickImgName.equalsIgnoreCase("DocumentFrontImage")) {
                        identityProofFrontPhotoFile = new File(resultUri.getPath());
                        Glide.with(this).load(resultUri).into(identityProofIVFront);
                    }

                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Crop errors are only logged, and no message is shown to the user.
                if (result != null) {
                    Exception error = result.getError();
                    Log.d("", error.toString());
                }
            }
        }
        // Picked files are forwarded to onPhotosReturned, picker errors are printed, and
        // cancelling leaves all state unchanged.
        easyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                for (MediaFile mf : imageFiles) {
                }
                onPhotosReturned(imageFiles);
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                error.printStackTrace();
            }

            @Override
            public void onCanceled(MediaSource source) {
                // Do nothing.
            }
        });


    }

    /**
     * Both callbacks are empty. The spinner's current position is read directly in
     * updateUserOnServer.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Takes only the first returned file, stores it in the field chosen by clickImgName and starts
     * the cropper on it. The crop result comes back through onActivityResult. An empty array
     * throws inside the try, and the exception is only printed.
     */
    private void onPhotosReturned(MediaFile[] returnedPhotos) {
        try {

            if (clickImgName.equalsIgnoreCase("ProfileImage")) {

                profilePhotoFile = returnedPhotos[0].getFile();
                CropImage.activity(Uri.fromFile(profilePhotoFile))
                        .start(this);
            } else if (clickImgName.equalsIgnoreCase("DocumentBackImage")) {
                identityProofBackPhotoFile = returnedPhotos[0].getFile();

                CropImage.activity(Uri.fromFile(identityProofBackPhotoFile))
                        .start(this);
            } else if (clickImgName.equalsIgnoreCase("DocumentFrontImage")) {
                identityProofFrontPhotoFile = returnedPhotos[0].getFile();
                CropImage.activity(Uri.fromFile(identityProofFrontPhotoFile))
                        .start(this);

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


}
