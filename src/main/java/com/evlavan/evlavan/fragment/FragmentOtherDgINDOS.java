/*
 * Screen for filing a complaint under a category passed in its arguments: the user types a
 * message, may attach up to five photos from camera or gallery, and may record one voice note of
 * at most 60 s, then submits. onAttach takes the shared toolbar and drawer and onCreateView binds
 * the views, and onResume depends on both when it wires every listener. Submission takes two
 * requests: the text and location are posted first, and only a 201 reply with a ticket id leads to
 * a multipart upload of the compressed photos and the recording, tagged with that id. The
 * recorder, player, voice-note path and photo list are fields shared by the icon listeners, the
 * two requests and teardown, and a null recorder or player means that device is idle.
 */
package com.evlavan.evlavan.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.SelectedImageRVAdapter;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.NonApprovedComplainDao;
import com.evlavan.evlavan.dao.RPSLComplainResponseDao;
import com.evlavan.evlavan.interfaces.AddMoreImagesListener;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;
import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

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

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as its own listener for the photo adapter's add-more tap, the recorder's max-duration event
 * and the player's end of playback, so those callbacks change the same fields as the icon clicks.
 */
public class FragmentOtherDgINDOS extends IndiaSeaFarersBaseClassUI
        implements AddMoreImagesListener, MediaRecorder.OnInfoListener, MediaPlayer.OnCompletionListener {
    private ImageView ivExpandedView;
    private Context context;
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawerLayout;
    private TextView tvHeader;
    private View rootView;
    /**
     * Category id and its parent id, read from the arguments and sent as the complaint's category
     * fields; both stay 0 when absent.
     */
    private int id = 0;
    private int parentId;
    private String title;
    private Button sendOthersButton;
    private EditText etComplaint;
    private RecyclerView uploadCVRV;
    private EasyImage easyImage;
    private static final int CHOOSER_PERMISSIONS_REQUEST_CODE = 7459;
    private static final int CAMERA_REQUEST_CODE = 7500;
    private static final int CAMERA_VIDEO_REQUEST_CODE = 7501;
    private static final int GALLERY_REQUEST_CODE = 7502;
    private static final int DOCUMENTS_REQUEST_CODE = 7503;
    /**
     * Photos to upload. Every add path refuses a batch that would take the count above five. The
     * list is created in onCreate, so it outlives a rebuilt view.
     */
    private ArrayList<MediaFile> selectedPhotos;
    /**
     * Holds only the newest pick or crop, so its size can be checked against the limit before
     * anything joins selectedPhotos.
     */
    private ArrayList<MediaFile> tempSelectedPhotos;
    private ImageView uploadCVIV;
    private ImageView uploadCVIVIcon;
    private ImageView icMicIV;
    private ImageView icPlayIV;
    private ImageView icStopIV;
    private TextView recordAudioDuration;
    private SelectedImageRVAdapter selectedImageRVAdapter;
    private TextView uploadFileTV;
    private ProgressDialog dialog;
    private TextView resetAudioFile;
    private static final int REQUEST_AUDIO_PERMISSION_CODE = 7510;
    /**
     * Path of the voice note, where null means there is none to upload. It is set when recording
     * starts and cleared by reset or a failed prepare.
     */
    private String mFileName = null;
    /**
     * Non-null only while a recording runs, and submission is refused in that state.
     */
    private MediaRecorder mRecorder;
    /**
     * Non-null only while playback runs. Each release path nulls it so the play icon can start a
     * new player.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Created anew for each playback to drive UpdateSongTime, and onCompletion removes that
     * runnable from it.
     */
    private Handler myHandler;
    /**
     * Recording timer state: startHTime is the uptime at start, timeInMilliseconds the time since
     * then, timeSwapBuff the total banked at stop, and updatedTime their sum as shown on screen.
     */
    private long startHTime = 0L;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    private Handler customHandler = new Handler();
    long updatedTime = 0L;

    /**
     * Playback ticker that shows the player position as mm:ss and reposts itself every 100 ms
     * while myHandler exists. For 125,000 ms the minutes are 2 and the seconds 125 - 120 = 5,
     * giving 02:05. An exception is printed and swallowed before the repost, so the ticker then
     * stops.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {
                if (mPlayer != null) {
                    recordAudioDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(mPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()))));
                }
                if (myHandler != null) {
                    myHandler.postDelayed(this, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Recording ticker that reposts with zero delay, so the label refreshes on every pass of its
     * handler's queue until its callbacks are removed. For updatedTime 75,300 ms, secs is 75, mins
     * 1 and secs then 15, giving 01:15.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            if (recordAudioDuration != null) {
                recordAudioDuration.setText("" + String.format("%02d", mins) + ":" + String.format("%02d", secs));
            }
            customHandler.postDelayed(this, 0);
        }

    };

    /**
     * The bundle should carry title, id and parentId, which onCreate reads.
     */
    public static FragmentOtherDgINDOS newInstance(Bundle bundle) {
        FragmentOtherDgINDOS fragment = new FragmentOtherDgINDOS();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Takes the activity's shared toolbar, drawer toggle and drawer from the app-wide singleton.
     * onResume uses these without a null check, so they must be set by then.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationConstant.getInstance().getToolbar();
        actionBarDrawerToggle = ApplicationConstant.getInstance().getActionBarDrawerToggle();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            id = getArguments().getInt("id");
            parentId = getArguments().getInt("parentId");

        }
        // A fresh empty list per fragment instance, so photos from an earlier complaint never
        // carry over, while a view rebuilt from the back stack keeps them.
        selectedPhotos = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_other_dg_indos, container, false);
        tvHeader = rootView.findViewById(R.id.grievance_tv_item);
        ivExpandedView = rootView.findViewById(R.id.ivExpandedImageView);
        sendOthersButton = rootView.findViewById(R.id.send_others_button);
        etComplaint = rootView.findViewById(R.id.et_complaint);
        uploadCVIVIcon = rootView.findViewById(R.id.upload_cv_iv_icon);


        icMicIV = rootView.findViewById(R.id.ic_mic_iv);
        icPlayIV = rootView.findViewById(R.id.ic_play_iv);
        icStopIV = rootView.findViewById(R.id.ic_stop_iv);
        recordAudioDuration = rootView.findViewById(R.id.record_audio_duration);
        uploadCVIV = rootView.findViewById(R.id.upload_cv_iv);
        uploadFileTV = rootView.findViewById(R.id.upload_file_tv);
        resetAudioFile = rootView.findViewById(R.id.reset_audio_file);
        uploadCVRV = rootView.findViewById(R.id.upload_cv_rv);


        // Without a title the layout's own header text stays.
        if (title != null) {
            tvHeader.setText(title);
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Every listener is set again on each resume, and setting one replaces the old one, so
        // they do not stack. Reset discards the voice note completely and brings back only the mic
        // icon, which is the one way to record again once a note exists.
        resetAudioFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder != null) {
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                }
                // A playback is ended as its completion does, and the path is cleared so the
                // discarded recording is not uploaded.
                if (mPlayer != null) {
                    onCompletion(mPlayer);
                }
                mFileName = null;


                // timeSwapBuff must go back to 0 because stop adds to it; otherwise the next
                // recording's label would start from the old total.
                startHTime = 0L;
                timeInMilliseconds = 0L;
                timeSwapBuff = 0L;
                updatedTime = 0L;
                customHandler.removeCallbacks(updateTimerThread);
                recordAudioDuration.setText(context.getResources().getString(R.string.record_audio));
                icMicIV.setVisibility(View.VISIBLE);
                icStopIV.setVisibility(View.GONE);
                icPlayIV.setVisibility(View.GONE);
            }
        });

        // Recording needs both microphone and storage permission. When either is missing the
        // permissions are requested and this tap records nothing.
        icMicIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CheckPermissions()) {

                    // Every recording goes to the same fixed path at the root of external storage.
                    mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
                    mFileName += "/AudioRecording.mp3";
                    icMicIV.setVisibility(View.GONE);
                    icStopIV.setVisibility(View.VISIBLE);
                    if (mRecorder == null) {
                        mRecorder = new MediaRecorder();
                    }
                    // MediaRecorder needs this order: source, output format, encoder and output
                    // file, then prepare and only then start. The 60,000 ms cap makes the recorder
                    // call onInfo when it is reached.
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                    mRecorder.setOutputFile(mFileName);
                    mRecorder.setMaxDuration(60000);
                    try {
                        mRecorder.prepare();

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Nothing can be recorded to this path: no recording is shown and no voice
                        // note is left to upload.
                        mRecorder.release();
                        mRecorder = null;
                        mFileName = null;
                        icMicIV.setVisibility(View.VISIBLE);
                        icStopIV.setVisibility(View.GONE);
                        icPlayIV.setVisibility(View.GONE);
                        return;
                    }
                    // The ticker counts from the uptime at start, and timeSwapBuff is 0 here
                    // because the mic icon only shows after a reset or on a fresh screen.
                    mRecorder.start();
                    mRecorder.setOnInfoListener(FragmentOtherDgINDOS.this);
                    startHTime = SystemClock.uptimeMillis();
                    customHandler.postDelayed(updateTimerThread, 0);
                } else {
                    RequestPermissions();
                }
            }
        });

        icStopIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop is shown while playing too: there it ends the playback as its completion does.
                if (mPlayer != null) {
                    onCompletion(mPlayer);
                }
                // Stopping banks the elapsed time in timeSwapBuff so the label keeps the final
                // length, then halts the ticker before the recorder is released.
                if (mRecorder != null) {
                    mRecorder.stop();
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                    mRecorder.release();
                    mRecorder = null;
                }
                // Play replaces stop after a recording or a playback. The mic stays hidden until
                // reset.
                icPlayIV.setVisibility(View.VISIBLE);
                icStopIV.setVisibility(View.GONE);


            }
        });

        // The views are new after onCreateView, so a kept photo list must be bound to a fresh
        // adapter here.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            showSelectedPhotos();
        }

        icPlayIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new player is only created when none exists, so taps during playback are
                // ignored. A player that can't be set up is let go.
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                    try {
                        mPlayer.setDataSource(mFileName);
                        mPlayer.prepare();
                        mPlayer.start();
                        updateScreenUI();
                        mPlayer.setOnCompletionListener(FragmentOtherDgINDOS.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mPlayer.release();
                        mPlayer = null;
                        return;
                    }
                    icStopIV.setVisibility(View.VISIBLE);
                    icPlayIV.setVisibility(View.GONE);
                }
            }
        });

        // While this screen shows, the drawer is locked closed and the navigation icon becomes a
        // back arrow that pops the fragment back stack.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if (title != null) {
            TextView textView = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
            textView.setText(title);
        }

        toolbar.setNavigationIcon(R.drawable.ic_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });

        // The picker allows several gallery items at once and does not copy images into the public
        // gallery. Its results arrive through onActivityResult.
        easyImage = new EasyImage.Builder(context)
                .setChooserTitle("Pick media")
                .setCopyImagesToPublicGalleryFolder(false)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setFolderName("IndianSeaFarer")
                .allowMultiple(true)
                .build();


        uploadCVIVIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // Selected photos scroll horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        uploadCVRV.setHasFixedSize(true);
        uploadCVRV.setLayoutManager(linearLayoutManager);

        sendOthersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a blank message after trimming blocks first, then a running
                // recording, then no connection. Only when all three pass is the complaint sent.
                if (etComplaint != null && etComplaint.getText().toString().trim().length() == 0) {
                    etComplaint.setError(getResources().getString(R.string.complaint_error));
                    etComplaint.requestFocus();
                } else if (mRecorder != null) {
                    ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.can_not_submit_while_recording));
                } else if (ApplicationConstant.isConnected) {
                    sendToServer();
                } else {
                    showSnackBar();
                }
            }
        });
    }

    /**
     * Shows the position once at once, then hands updates to UpdateSongTime through a new handler
     * per playback.
     */
    private void updateScreenUI() {
        if (recordAudioDuration != null) {
            recordAudioDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(mPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()))));
            myHandler = new Handler();
            myHandler.postDelayed(UpdateSongTime, 100);
        }
    }

    /**
     * True only when both storage write and microphone permission are granted.
     */
    public boolean CheckPermissions() {
        int storagePermission = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int audioPermission = ContextCompat.checkSelfPermission(context, RECORD_AUDIO);
        return storagePermission == PackageManager.PERMISSION_GRANTED &&
                audioPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both at once. The result goes to the activity under REQUEST_AUDIO_PERMISSION_CODE,
     * and the user then taps the mic again.
     */
    private void RequestPermissions() {
        ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), new
                String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

    /*send complaint to server*/
    private void sendToServer() {

        /*show progress dialog*/
        showProgressDialog(context, "", context.getResources().getString(R.string.submit_complain));

        /*complaint object to be send to server*/
        NonApprovedComplainDao nonApprovedComplainDao = new NonApprovedComplainDao();
        // The ids go out as strings, and the location is read from the shared singleton at send
        // time.
        nonApprovedComplainDao.setCategoryId(String.valueOf(id));
        nonApprovedComplainDao.setCategoryMasterId(String.valueOf(parentId));
        nonApprovedComplainDao.setMessage(etComplaint.getText().toString().trim());
        nonApprovedComplainDao.setLatitudes(String.valueOf(ApplicationConstant.getInstance().getLocation().getLatitude()));
        nonApprovedComplainDao.setLongitudes(String.valueOf(ApplicationConstant.getInstance().getLocation().getLongitude()));

        /*call to server for send complaint*/
        APIClient.getClient().postNonApprovedTicket("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context), nonApprovedComplainDao).enqueue(new Callback<RPSLComplainResponseDao>() {
            @Override
            public void onResponse(Call<RPSLComplainResponseDao> call, Response<RPSLComplainResponseDao> response) {
                // Only 201 counts as created. Any other status closes the progress dialog and
                // shows the submit error.
                if (response.code() == 201) {
                    if (response.body() != null) {
                        String ticketId = response.body().getTicketId();
                        String message = response.body().getMessage();
                        if (ticketId != null) {
                            // The ticket id from step one is needed to attach media. mFileName is
                            // set when a recording starts and cleared by reset, so any kept
                            // recording triggers the upload step.
                            if ((selectedPhotos != null && selectedPhotos.size() > 0) || mFileName != null) {
                  /*upload multi part data to server*/
                                sendImageArray(ticketId, message);
                            } else {
                                // With nothing to attach, the server's message is the final result
                                // and the dialog is closed here; otherwise sendImageArray closes
                                // it.
                                ApplicationUtil.getInstance().showAlertDialog(context, message);
                                hideDialog();
                            }
                        }
                    }
                } else {
                    hideDialog();
                    ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.error_in_complian_submit));
                }
            }

            @Override
            public void onFailure(Call<RPSLComplainResponseDao> call, Throwable t) {
                // A transport failure, as opposed to an error status, closes the dialog and shows
                // the generic error.
                hideDialog();
                ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.something_went_wrong));
            }
        });
    }

    /*upload multi part data to server*/
    private void sendImageArray(String ticketId, String message) {

        // The ticket id goes as a plain form field, linking the files to the complaint created by
        // the first request.
        List<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody ticketIdBody = RequestBody.create(ticketId, MediaType.parse("multipart/form-data"));

        // Each photo is compressed and then sent under the repeated field name file[]. A photo
        // that fails to compress is skipped and the others are still sent.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            try {
                File compressedImageFile = new Compressor(context).compressToFile(selectedPhotos.get(i).getFile());
                parts.add(prepareFilePart("file[]", compressedImageFile));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Stays null when no voice note is kept.
        MultipartBody.Part fileToUpload = null;
        if (mFileName != null) {
            fileToUpload = prepareAudioFilePart("audio", new File(mFileName));
        }

        APIClient.getClient().uploadMultipartData("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context),
                parts, ticketIdBody, fileToUpload).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 201) {
                    // Success shows the message from the first request, because the upload
                    // response body is not read.
                    ApplicationUtil.getInstance().showAlertDialog(context, message);
                } else {
                    ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.error_in_compliant_file_upload_submit));
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.something_went_wrong_in_file_upload));
                hideDialog();
            }
        });
    }

    private MultipartBody.Part prepareAudioFilePart(String partName, File file) {
        RequestBody requestFile =
                RequestBody.create(
                        file,
                        MediaType.parse("audio/*"));
        return MultipartBody.Part.createFormData("audio", file.getName(), requestFile);
    }

    /*prepare for file upload*/
    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("image/*"),
                        file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * The result goes to the activity under requestCode.
     */
    private void requestPermissionsCompat(String[] permission, int requestCode) {
        ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), permission, requestCode);
    }

    /**
     * Stops at the first permission not granted. An empty array counts as granted.
     */
    private boolean arePermissionsGranted(String[] permission) {
        boolean granted = true;
        for (String p : permission) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    /**
     * Options are matched by their text, so the labels in items and the checks below must change
     * together. Each choice checks its permissions first, and when one is missing it only asks for
     * them without opening a picker.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Take Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {
                    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (arePermissionsGranted(permissions)) {
                        easyImage.openCameraForImage(FragmentOtherDgINDOS.this);
                    } else {
                        requestPermissionsCompat(permissions, CAMERA_REQUEST_CODE);
                    }

                } else if (items[item].equals("Choose from Gallery")) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (arePermissionsGranted(permissions)) {
                        easyImage.openGallery(FragmentOtherDgINDOS.this);
                    } else {
                        requestPermissionsCompat(permissions, GALLERY_REQUEST_CODE);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Sets a new adapter over the same list each time, which redraws all thumbnails. It passes
     * this fragment as the add-more listener and hides the upload placeholders.
     */
    private void showSelectedPhotos() {
        selectedImageRVAdapter = new SelectedImageRVAdapter(rootView, ivExpandedView, context, selectedPhotos, this);
        uploadCVRV.setAdapter(selectedImageRVAdapter);
        uploadCVRV.setVisibility(View.VISIBLE);
        uploadCVIVIcon.setVisibility(View.GONE);
        uploadCVIV.setVisibility(View.GONE);
        uploadFileTV.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cropped camera photo comes back here as a single file and goes through the same
        // five-photo limit as gallery picks.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                if (result != null) {
                    Uri resultUri = result.getUri();
                    tempSelectedPhotos = new ArrayList<>();
                    tempSelectedPhotos.add(new MediaFile(resultUri, new File(resultUri.getPath())));
                    // With 3 kept and 1 new the total of 4 is allowed and the file is appended.
                    // With 5 kept the total of 6 is refused and nothing is added.
                    if (selectedPhotos != null && tempSelectedPhotos.size() + selectedPhotos.size() > 5) {
                        ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.photo_count_error));
                    } else if (selectedPhotos != null && selectedPhotos.size() > 0) {
                        selectedPhotos.addAll(tempSelectedPhotos);
                        showSelectedPhotos();
                    } else if (selectedPhotos != null) {
                        selectedPhotos = tempSelectedPhotos;
                        showSelectedPhotos();
                    } else {
                        selectedPhotos = tempSelectedPhotos;
                        showSelectedPhotos();
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                if (result != null) {
                    Exception error = result.getError();
                    Log.d("", error.toString());
                }
            }
        }
        // Every result, cropped or not, is also passed to EasyImage.
        easyImage.handleActivityResult(requestCode, resultCode, data, Objects.requireNonNull(getActivity()), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                for (MediaFile file : imageFiles) {
                }
                onPhotosReturned(imageFiles, source);
            }

            private void onPhotosReturned(MediaFile[] returnedPhotos, MediaSource source) {
                try {
                    // Gallery picks are added as one batch. If 3 are kept and 3 are picked, 6
                    // exceeds five and the whole batch is dropped.
                    if (source != MediaSource.CAMERA_IMAGE) {
                        tempSelectedPhotos = new ArrayList<>();

                        tempSelectedPhotos.addAll(Arrays.asList(returnedPhotos));

                        if (selectedPhotos != null && tempSelectedPhotos.size() + selectedPhotos.size() > 5) {
                            ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.photo_count_error));
                        } else if (selectedPhotos != null && selectedPhotos.size() > 0) {
                            selectedPhotos.addAll(tempSelectedPhotos);
                            showSelectedPhotos();
                        } else if (selectedPhotos != null) {
                            selectedPhotos = tempSelectedPhotos;
                            showSelectedPhotos();
                        } else {
                            selectedPhotos = tempSelectedPhotos;
                            showSelectedPhotos();
                        }
                    } else {
                        // A camera shot is not added yet. Only the first returned file goes to the
                        // cropper, and the cropped result comes back through this method.
                        CropImage.activity(Uri.fromFile(returnedPhotos[0].getFile()))
                                .start(context, FragmentOtherDgINDOS.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                error.printStackTrace();
            }

            @Override
            public void onCanceled(MediaSource source) {

            }
        });

    }

    /**
     * Called by the photo adapter's add tile, and reopens the same chooser.
     */
    @Override
    public void addMoreImagesListener() {
        selectImage();
    }

    /**
     * Fires when the 60,000 ms cap is hit and repeats the stop icon's recorder steps but leaves
     * the icons alone. A later tap on stop then only swaps to play, because mRecorder is already
     * null.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            mRecorder.stop();
            timeSwapBuff += timeInMilliseconds;
            customHandler.removeCallbacks(updateTimerThread);
            mRecorder.release();
            mRecorder = null;
        }
    }

    /*show progress dialog*/
    public void showProgressDialog(Context context, String title, String message) {
        // Each call puts a new dialog in the field that the user cannot cancel while a request
        // runs. hideDialog closes whichever dialog was shown last.
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    /*dismiss progress dialog*/
    public void hideDialog() {
        // When no dialog is showing, this does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Also called directly by stop, reset and teardown. When there is no player, the null check
     * leaves only the icon swap to happen.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            myHandler.removeCallbacks(UpdateSongTime);
        }
        icStopIV.setVisibility(View.GONE);
        icPlayIV.setVisibility(View.VISIBLE);
    }

    /**
     * Leaving the screen ends playback as the stop icon does, and a recording as the 60 s limit
     * does, so the microphone, the player and their timers are let go.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlayer != null) {
            onCompletion(mPlayer);
        }
        if (mRecorder != null) {
            onInfo(mRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        }
    }

}
