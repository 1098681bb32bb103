/*
 * Runs a complaint form for one category passed in through the arguments: the user picks an RPSL
 * entry by number or name on a list screen, enters an address, which can be filled from the
 * current location, writes the complaint, attaches up to five photos and can record one voice note
 * of up to 60 seconds. onAttach must run first because it stores the context and the shared
 * toolbar, drawer and header. onCreateView then finds the views, and onResume attaches every click
 * listener and builds the image picker. Submitting checks the form and posts the complaint. When
 * the server returns a ticket id and there are photos or audio, a second multipart upload sends
 * them under that ticket. The recording and playback handlers, onInfo, onCompletion and
 * onDestroyView all work on the same recorder, player, file path and timer fields.
 */
package com.evlavan.evlavan.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.evlavan.evlavan.dao.MTIMasterDataBean;
import com.evlavan.evlavan.dao.MasterDataSingletone;
import com.evlavan.evlavan.dao.RPSLComplainDao;
import com.evlavan.evlavan.dao.RPSLComplainResponseDao;
import com.evlavan.evlavan.dao.RPSLMasterDataBean;
import com.evlavan.evlavan.dao.RpslCategoryBean;
import com.evlavan.evlavan.interfaces.AddMoreImagesListener;
import com.evlavan.evlavan.interfaces.SelectedRPSLValueListener;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.utils.Utilitiess;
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

import org.jetbrains.annotations.NotNull;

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
import static android.app.Activity.RESULT_OK;

/**
 * The interfaces are the callbacks this screen receives: SelectedRPSLValueListener gets the entry
 * chosen on RpslListFragment, AddMoreImagesListener gets taps from the photo strip's adapter,
 * OnInfoListener gets the recorder's 60 second cap and OnCompletionListener gets the end of
 * playback.
 */
public class NonPaymentWagesFragment extends IndiaSeaFarersBaseClassUI implements SelectedRPSLValueListener, AddMoreImagesListener, MediaRecorder.OnInfoListener, MediaPlayer.OnCompletionListener {

    /**
     * Argument keys. The bundle stored under the second key must carry a serializable
     * RpslCategoryBean under "subCategory", because onCreate reads it from there.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private EasyImage easyImage;

    /**
     * Request codes for the permission prompts. Each one is distinct, so
     * onRequestPermissionsResult can tell which picker action to open once the permission is
     * granted.
     */
    private static final int CHOOSER_PERMISSIONS_REQUEST_CODE = 7459;
    private static final int CAMERA_REQUEST_CODE = 7500;
    private static final int CAMERA_VIDEO_REQUEST_CODE = 7501;
    private static final int GALLERY_REQUEST_CODE = 7502;
    private static final int DOCUMENTS_REQUEST_CODE = 7503;
    private static final int REQUEST_AUDIO_PERMISSION_CODE = 7510;

    /**
     * Kept so it can be handed to SelectedImageRVAdapter together with ivExpandedView, which the
     * adapter uses for the enlarged preview of a photo.
     */
    private View rootView;
    private ImageView ivExpandedView;
    private ImageView rsplComplaintIV;
    private TextView rsplComplaintTV;
    /**
     * Set in onAttach and used for resources, dialogs and permission checks in every later step.
     */
    private Context context;
    private TextView currentLocationTV;
    /**
     * These three views are shared with the host screen and come from ApplicationConstant in
     * onAttach; this screen locks the drawer and swaps the navigation icon for a back arrow.
     */
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TextView tvAppHeader;
    /**
     * Both network calls use this one progress dialog. showProgressDialog replaces the reference,
     * so hideDialog only reaches the most recent one.
     */
    private ProgressDialog dialog;


    private String mParam1;

    public NonPaymentWagesFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the text and the bundle into the fragment arguments; onCreate reads them back under
     * the same two keys.
     */
    public static NonPaymentWagesFragment newInstance(String param1, Bundle bundle) {
        NonPaymentWagesFragment fragment = new NonPaymentWagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBundle(ARG_PARAM2, bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category arrives in the nested bundle. A fragment created without it leaves
        // rpslCategoryBean null, and the header then keeps its current text and icon.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            Bundle bundle = getArguments().getBundle(ARG_PARAM2);
            if (bundle != null) {
                rpslCategoryBean = (RpslCategoryBean) bundle.getSerializable("subCategory");
                Log.e("rpslCategoryBean", rpslCategoryBean.toString());
            }
        }
        // The photo list is made in onCreate and not in onCreateView, so photos already picked
        // survive a rebuild of the view and are redrawn by the check at the end of onCreateView.
        selectedPhotos = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Location permissions are asked for as soon as the view is built, because the
        // current-location button fills the address from the device position.
        Utilitiess.requestRequiredApplicationPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, R.string.please_enable_all_permissions, PERMISSIONS_REQUEST, getActivity());
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_non_payment_wages, container, false);

        rsplComplaintIV = rootView.findViewById(R.id.rspl_complaint_iv);
        ivExpandedView = rootView.findViewById(R.id.ivExpandedImageView);
        rsplComplaintTV = rootView.findViewById(R.id.rspl_complaint_tv);

        recordAudioDuration = rootView.findViewById(R.id.record_audio_duration);
        rpslNameRB = rootView.findViewById(R.id.rpsl_name_rb);
        icMicIV = rootView.findViewById(R.id.ic_mic_iv);
        icStopIV = rootView.findViewById(R.id.ic_stop_iv);
        icPlayIV = rootView.findViewById(R.id.ic_play_iv);
        uploadCVIVIcon = rootView.findViewById(R.id.upload_cv_iv_icon);
        uploadFileTV = rootView.findViewById(R.id.upload_file_tv);
        uploadCVRV = rootView.findViewById(R.id.upload_cv_rv);
        rpslNoRB = rootView.findViewById(R.id.rpsl_no_rb);
        rpslSearchRadioGroup = rootView.findViewById(R.id.rpsl_search_radio_group);
        complain = rootView.findViewById(R.id.complain);
        resetAudioFile = rootView.findViewById(R.id.reset_audio_file);
        sendRpslButton = rootView.findViewById(R.id.send_rpsl_button);
        currentLocationTV = rootView.findViewById(R.id.current_location_tv);
        rpslNo = rootView.findViewById(R.id.rpsl_no);
        rpslName = rootView.findViewById(R.id.rpsl_name);
        address = rootView.findViewById(R.id.address);
        uploadCVIV = rootView.findViewById(R.id.upload_cv_iv);
        writeComplaint = rootView.findViewById(R.id.write_complaint);


        // The selected photos scroll sideways as a single strip of thumbnails.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        uploadCVRV.setHasFixedSize(true);
        uploadCVRV.setLayoutManager(layoutManager);


        // The category title is shown both on the form and in the shared app header, and its id
        // selects the icon and background through setCategoryIcon.
        if (rpslCategoryBean != null) {
            rsplComplaintTV.setText(rpslCategoryBean.getTitle());
            tvAppHeader.setText(rpslCategoryBean.getTitle());
            setCategoryIcon(rsplComplaintIV, rpslCategoryBean.getId());
        }
        // Redraws photos kept from before the view was rebuilt, because the new RecyclerView
        // starts with no adapter.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            showSelectedPhotos();
        }
        return rootView;
    }

    private TextView recordAudioDuration;
    private RadioButton rpslNameRB;
    private ImageView icMicIV;
    private ImageView icStopIV;
    private ImageView icPlayIV;
    private ImageView uploadCVIVIcon;
    private TextView uploadFileTV;
    private RecyclerView uploadCVRV;
    private RadioButton rpslNoRB;
    private RadioGroup rpslSearchRadioGroup;
    private EditText complain;
    private TextView resetAudioFile;
    private Button sendRpslButton;
    private EditText rpslNo;
    private EditText rpslName;
    private EditText address;
    private ImageView uploadCVIV;
    private TextView writeComplaint;
    private SelectedImageRVAdapter selectedImageRVAdapter;
    /**
     * Photos that will be uploaded. The merge checks in onActivityResult keep the total at five or
     * fewer.
     */
    private ArrayList<MediaFile> selectedPhotos;
    /**
     * The batch just returned by the cropper or the gallery. It is checked against the cap before
     * it joins selectedPhotos.
     */
    private ArrayList<MediaFile> tempSelectedPhotos;
    private RpslCategoryBean rpslCategoryBean;
    /**
     * The chosen RPSL entry. Only selectedRPSLValueListener sets it, and the submit button refuses
     * to send while it is null.
     */
    private RPSLMasterDataBean rpslMasterDataBean;
    /**
     * Runs updateTimerThread on the main thread, so the timer can write to recordAudioDuration
     * directly.
     */
    private Handler customHandler = new Handler();
    private MediaRecorder mRecorder;
    private String audioSavePathInDevice = null;
    /**
     * Request code passed with the location permission prompt in onCreateView.
     */
    private final int PERMISSIONS_REQUEST = 11;

    private MediaPlayer mPlayer;
    /**
     * Path of the voice note. A non-null value means there is audio to play and to upload. Reset
     * and a failed prepare set it back to null.
     */
    private String mFileName = null;

    /**
     * Uptime in milliseconds when the current recording started; updateTimerThread counts from
     * here.
     */
    private long startHTime = 0L;

    /**
     * Elapsed time of the current recording, refreshed on every timer tick and added to
     * timeSwapBuff when the recording ends.
     */
    long timeInMilliseconds = 0L;

    long timeSwapBuff = 0L;

    /**
     * The total shown on screen, timeSwapBuff plus timeInMilliseconds.
     */
    long updatedTime = 0L;

    @SuppressLint("LongLogTag")
    @Override
    public void onResume() {
        super.onResume();
        // The RPSL master list is fetched only when the singleton cache is empty, so later visits
        // reuse it for the list screen. Offline, only a snackbar is shown.
        if (ApplicationConstant.isConnected) {
            if (MasterDataSingletone.getInstance().getRpslMasterDataBeanArrayList() == null || MasterDataSingletone.getInstance().getRpslMasterDataBeanArrayList().size() == 0) {
                fetchRPSLData();
            }
        } else {
            showSnackBar();
        }
        // Switching between search by number and search by name shows only the matching field and
        // clears the text of both. rpslMasterDataBean itself is not cleared here.
        rpslSearchRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rpsl_no_rb) {
                    rpslNo.setVisibility(View.VISIBLE);
                    rpslName.setVisibility(View.GONE);
                    rpslNo.setText(null);
                    rpslName.setText(null);
                    rpslNoRB.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    rpslNameRB.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else if (checkedId == R.id.rpsl_name_rb) {
                    rpslNo.setVisibility(View.GONE);
                    rpslName.setVisibility(View.VISIBLE);
                    rpslNo.setText(null);
                    rpslName.setText(null);
                    rpslNameRB.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    rpslNoRB.setTextColor(context.getResources().getColor(R.color.colorBlack));
                }
            }
        });

        // When the screen resumes after the list screen, both fields are filled from the chosen
        // entry and made visible again, whichever search mode was active.
        if (rpslMasterDataBean != null) {
            rpslNo.setText(rpslMasterDataBean.getLicenceNumber());
            rpslName.setText(rpslMasterDataBean.getPlacementService());
            rpslName.setVisibility(View.VISIBLE);
            rpslNo.setVisibility(View.VISIBLE);
        }

        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            showSelectedPhotos();
        }

        currentLocationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GPS prompt appears only when a location manager exists and its GPS provider
                // is off. With no manager, the click goes straight to the address lookup.
                if (mLocationManager != null && !mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps();
                } else {
                    String placeAddress = getPlaceAddress();
                    if (placeAddress != null) {
                        address.setText(placeAddress);
                    } else {
                        address.setText(context.getResources().getString(R.string.no_address_found));
                    }
                }
            }
        });
        // A pushed form shows a back arrow that pops the fragment back stack, and the drawer is
        // locked closed while it is shown.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });
        // The picker is rebuilt on each resume. It offers camera and gallery, allows several
        // images at once and does not copy them into the public gallery.
        easyImage = new EasyImage.Builder(context)
                .setChooserTitle("Pick media")
                .setCopyImagesToPublicGalleryFolder(false)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setFolderName("IndianSeaFarer")
                .allowMultiple(true)
                .build();


        uploadCVIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });


        // Both RPSL fields open the same list screen as a replacement. "viewFor" tells it which
        // field was tapped, and passing this fragment lets the choice come back through
        // selectedRPSLValueListener.
        rpslNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("viewFor", "rpslNo");
                ApplicationUtil.getInstance().openClassReplace(RpslListFragment.newInstance("", bundle, NonPaymentWagesFragment.this));
            }
        });

        rpslName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("viewFor", "rpslName");
                ApplicationUtil.getInstance().openClassReplace(RpslListFragment.newInstance("", bundle, NonPaymentWagesFragment.this));
            }
        });

        icMicIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording needs both storage and microphone permission. If either is missing,
                // only the prompt is shown and the user must tap the mic again after granting.
                if (CheckPermissions()) {
                    // The note is written to one fixed file at the root of external storage, so
                    // each new recording overwrites the previous one.
                    mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
                    mFileName += "/AudioRecording.mp3";
                    icMicIV.setVisibility(View.GONE);
                    icStopIV.setVisibility(View.VISIBLE);
                    if (mRecorder == null) {
                        mRecorder = new MediaRecorder();
                    }

                    // The sources, format and encoder are set in the order MediaRecorder requires
                    // before prepare; the output is an MPEG-4 container with AAC audio.
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mRecorder.setOutputFile(mFileName);
                    // 60 * 1000 = 60000 ms. When that limit is hit, the recorder reports
                    // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to onInfo, which ends the
                    // recording.
                    mRecorder.setMaxDuration(60 * 1000);

                    try {
                        mRecorder.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A recorder that failed to prepare cannot start: it is dropped, the mic
                        // stays shown and no voice note is left to upload.
                        mRecorder.release();
                        mRecorder = null;
                        mFileName = null;
                        icMicIV.setVisibility(View.VISIBLE);
                        icStopIV.setVisibility(View.GONE);
                        return;
                    }

                    mRecorder.start();

                    mRecorder.setOnInfoListener(NonPaymentWagesFragment.this);
                    // The new recording replaces the file, so its time is counted from zero.
                    timeSwapBuff = 0L;
                    startHTime = SystemClock.uptimeMillis();

                    // A zero delay starts the on-screen timer on the next pass of the main loop.
                    customHandler.postDelayed(updateTimerThread, 0);

                } else {
                    RequestPermissions();
                }
            }
        });

        icStopIV.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // Stop is shown while playing too: there it ends the playback as its completion does.
                if (mPlayer != null) {
                    onCompletion(mPlayer);
                }
                if (mRecorder != null) {
                    try {
                        mRecorder.stop();
                    } catch (RuntimeException e) {
                        // A stop right after start throws: the recorder is still released below.
                        e.printStackTrace();
                    }
                    // timeSwapBuff adds up the elapsed time of finished recordings and is cleared
                    // by the reset button and when a new recording starts. The timer shows this
                    // total plus the current elapsed time.
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                    mRecorder.release();
                    mRecorder = null;
                }
                icPlayIV.setVisibility(View.VISIBLE);
                icStopIV.setVisibility(View.GONE);
            }
        });

        icPlayIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play acts only when no player exists, so repeated taps cannot start a second
                // player over the same file.
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                    try {
                        mPlayer.setDataSource(mFileName);
                        mPlayer.prepare();
                        mPlayer.start();
                        // Starts the 100 ms refresh of the position display. onCompletion removes
                        // that loop again when playback ends or is stopped.
                        updateScreenUI();
                        mPlayer.setOnCompletionListener(NonPaymentWagesFragment.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A clip that cannot be played leaves no player, so play can be tried again.
                        mPlayer.release();
                        mPlayer = null;
                        return;
                    }
                    // Play and stop swap places only after playback has started, so a failed start
                    // leaves the play button showing.
                    icStopIV.setVisibility(View.VISIBLE);
                    icPlayIV.setVisibility(View.GONE);
                }
            }
        });

        resetAudioFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset stops an active recording or playback and discards the voice note, then
                // clears all timer values and restores the mic-only controls.
                if (mPlayer != null) {
                    onCompletion(mPlayer);
                }
                if (mRecorder != null) {
                    try {
                        mRecorder.stop();
                    } catch (RuntimeException e) {
                        // A stop right after start throws: the recorder is still released below.
                        e.printStackTrace();
                    }
                    mRecorder.release();
                    mRecorder = null;
                }
                mFileName = null;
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

        sendRpslButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and only the first failure is reported. An active
                // recording blocks sending. The address is optional, but if it has any non-blank
                // text its untrimmed length must be at least 10. The complaint is required and
                // needs at least 10 characters after trimming. An RPSL entry must be chosen, and
                // the device must be connected.
                if (mRecorder != null) {
                    ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.can_not_submit_while_recording));
                } else if (address != null && address.getText().toString().trim().length() > 0 && address.getText().toString().length() < 10) {
                    address.setError(context.getResources().getString(R.string.address_length_error));
                    address.requestFocus();
                } else if (complain != null && complain.getText().toString().trim().length() == 0) {
                    complain.setError(context.getResources().getString(R.string.comment_error));
                    complain.requestFocus();
                } else if (complain != null && complain.getText().toString().trim().length() > 0 && complain.getText().toString().trim().length() < 10) {
                    complain.setError(context.getResources().getString(R.string.comment_length_error));
                    complain.requestFocus();

                } else if (rpslMasterDataBean == null) {
                    ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.select_rspl));
                } else if (ApplicationConstant.isConnected) {
                    sendRpslToServer();
                } else {
                    showSnackBar();
                }
            }
        });
    }


    /**
     * Shows the player's position as minutes and seconds, then starts UpdateSongTime on a new
     * handler after 100 ms. Example: 75300 ms gives 1 minute, and 75 − 60 = 15 seconds, so "01:15"
     * is shown.
     */
    private void updateScreenUI() {
        if (recordAudioDuration != null) {
            recordAudioDuration.setText(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()),
                    TimeUnit.MILLISECONDS.toSeconds(mPlayer.getCurrentPosition()) - TimeUnit.MINUTES.
                            toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()))));
            myHandler = new Handler();
            myHandler.postDelayed(UpdateSongTime, 100);
        }
    }


    private Handler myHandler;

    /**
     * Reposts itself every 100 ms for as long as myHandler exists. Only onCompletion removing its
     * callbacks ends the loop; after that, the null check on mPlayer skips the display update.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {
                if (mPlayer != null) {
                    recordAudioDuration.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()),
                            TimeUnit.MILLISECONDS.toSeconds(mPlayer.getCurrentPosition()) - TimeUnit.MINUTES.
                                    toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()))));
                }
                if (myHandler != null) {
                    myHandler.postDelayed(this, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Loads the RPSL master list. Only a 200 response with a non-empty list fills the singleton
     * cache. Any other result leaves the cache empty, so the next onResume fetches again. The
     * dialog is hidden in both callbacks.
     */
    private void fetchRPSLData() {
        showProgressDialog(context, "", context.getResources().getString(R.string.fetching_rpsl));

        Call<ArrayList<RPSLMasterDataBean>> call = APIClient.getClient().getRPSLData();
        call.enqueue(new Callback<ArrayList<RPSLMasterDataBean>>() {
            @Override
            public void onResponse(@NotNull Call<ArrayList<RPSLMasterDataBean>> call, @NotNull Response<ArrayList<RPSLMasterDataBean>> response) {
                if (response.code() == 200 && response.body() != null && response.body().size() > 0) {
                    MasterDataSingletone.getInstance().setRpslMasterDataBeanArrayList(response.body());
                }
                hideDialog();
            }

            @Override
            public void onFailure(@NotNull Call<ArrayList<RPSLMasterDataBean>> call, @NotNull Throwable t) {
                Log.e("Response", t.toString());
                hideDialog();
            }
        });
    }


    /**
     * True only when both storage and microphone permission are granted; the mic button checks
     * this before recording.
     */
    public boolean CheckPermissions() {
        int storagePermission = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int audioPermission = ContextCompat.checkSelfPermission(context, RECORD_AUDIO);
        return storagePermission == PackageManager.PERMISSION_GRANTED &&
                audioPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for microphone and storage together under REQUEST_AUDIO_PERMISSION_CODE, going through
     * the host activity.
     */
    private void RequestPermissions() {
        ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), new
                String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

    /**
     * Builds the complaint from the form, the device location held by ApplicationConstant, the
     * chosen RPSL entry and the category with its parent id, then posts it with the stored user
     * token as a Bearer header. The progress dialog stays up through the upload that may follow.
     */
    private void sendRpslToServer() {
        showProgressDialog(context, "", context.getResources().getString(R.string.submit_complain));
        RPSLComplainDao rpslComplainDao = new RPSLComplainDao();
        rpslComplainDao.setAddress(address.getText().toString());
        rpslComplainDao.setLatitudes(String.valueOf(ApplicationConstant.getInstance().getLocation().getLatitude()));
        rpslComplainDao.setLongitudes(String.valueOf(ApplicationConstant.getInstance().getLocation().getLongitude()));
        rpslComplainDao.setRsplMtiId(rpslMasterDataBean.getId());
        rpslComplainDao.setRsplMtiNumber(rpslMasterDataBean.getLicenceNumber());
        rpslComplainDao.setRsplMtiCompanyName(rpslMasterDataBean.getPlacementService());
        rpslComplainDao.setCategoryID(String.valueOf(rpslCategoryBean.getId()));
        rpslComplainDao.setCategoryMasterId(String.valueOf(rpslCategoryBean.getParentId()));
        rpslComplainDao.setMessage(complain.getText().toString());

        String authToken = "Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context);
        Call<RPSLComplainResponseDao> call = APIClient.getClient().postRPSLMtiTicket(authToken, rpslComplainDao);
        call.enqueue(new Callback<RPSLComplainResponseDao>() {
            @Override
            public void onResponse(@NotNull Call<RPSLComplainResponseDao> call, @NotNull Response<RPSLComplainResponseDao> response) {
                // Only 201 counts as created; any other code shows the submit error.
                if (response.code() == 201) {
                    if (response.body() != null) {
                        String ticketID = response.body().getTicketId();
                        String message = response.body().getMessage();
                        if (ticketID != null) {
                            // && binds tighter than ||, so this reads as (there are selected
                            // photos) or (a voice note exists). Either one sends the files under
                            // the new ticket, with the dialog still open until the upload ends.
                            if (selectedPhotos != null && selectedPhotos.size() > 0 || mFileName != null) {
                                sendImageArray(ticketID, message);
                            } else {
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
            public void onFailure(@NotNull Call<RPSLComplainResponseDao> call, @NotNull Throwable t) {
                hideDialog();
                ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.error_in_complian_submit));
            }
        });
    }

    /**
     * Sends the attachments for an existing ticket. Each photo is compressed first, and a photo
     * whose compression throws is left out while the rest are still sent. The ticket id travels as
     * its own form part, and the audio part stays null when there is no voice note.
     */
    private void sendImageArray(String ticketID, String message) {
        List<MultipartBody.Part> imageBody = new ArrayList<>();
        RequestBody ticketIdBody = RequestBody.create(ticketID, MediaType.parse("multipart/form-data"));
        for (int i = 0; i < selectedPhotos.size(); i++) {
            try {
                Compressor compressor = new Compressor(context);
                File galleryFile = compressor.compressToFile(selectedPhotos.get(i).getFile());
                // Every photo goes under the same part name "file[]", so the server receives them
                // as one array.
                MultipartBody.Part body = prepareFilePart("file[]", galleryFile);
                imageBody.add(body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MultipartBody.Part  audioFile = null;
        if (mFileName != null) {
            audioFile = prepareAudioFilePart("audio", new File(mFileName));
        }
        String authToken = "Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context);
        Call<JsonObject> call = APIClient.getClient().uploadMultipartData(authToken, imageBody, ticketIdBody,audioFile);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                hideDialog();
                // Only 201 counts as success. The message shown then is the one the complaint call
                // returned, passed in as message.
                if (response.code() == 201) {
                    ApplicationUtil.getInstance().showAlertDialog(context, message);
                } else {
                    ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.error_in_compliant_file_upload_submit));
                }

            }

            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                hideDialog();
                ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.error_in_compliant_file_upload_submit));
            }
        });
    }

    private MultipartBody.Part prepareFilePart(String partName, File imageFile) {
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("image/*"),
                        imageFile);
        return MultipartBody.Part.createFormData(partName, imageFile.getName(), requestFile);
    }

    private MultipartBody.Part prepareAudioFilePart(String partName, File audioFile) {
        RequestBody requestFile =
                RequestBody.create(
                        audioFile,
                        MediaType.parse("audio/*"));
        return MultipartBody.Part.createFormData(partName, audioFile.getName(), requestFile);
    }


    /**
     * Offers camera, gallery or cancel. The choice is matched by the label text, so the strings in
     * items and in the comparisons must stay identical. The camera needs camera and storage
     * permission, the gallery only storage. When a permission is missing, the prompt goes out and
     * onRequestPermissionsResult opens the picker once it is granted.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Take Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int item) {

                if (items[item].equals("Take Photo")) {

                    String[] permissions = new String[]{Manifest.permission.CAMERA, WRITE_EXTERNAL_STORAGE};
                    if (arePermissionsGranted(permissions)) {
                        easyImage.openCameraForImage(NonPaymentWagesFragment.this);
                    } else {
                        requestPermissionsCompat(permissions, CAMERA_REQUEST_CODE);
                    }

                } else if (items[item].equals("Choose from Gallery")) {
                    String[] permissions = new String[]{WRITE_EXTERNAL_STORAGE};
                    if (arePermissionsGranted(permissions)) {
                        easyImage.openGallery(NonPaymentWagesFragment.this);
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

    private void requestPermissionsCompat(String[] permissions, int requestCode) {
        // The answer comes back to this fragment's onRequestPermissionsResult, which opens the picker.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two kinds of result arrive here: the cropper's result for a camera photo, and the
        // picker's own result. Each result is checked for the crop code and is also passed to
        // EasyImage below.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                if (result != null) {
                    Uri croppedImage = result.getUri();
                    tempSelectedPhotos = new ArrayList<>();
                    // The cropped image is wrapped as a MediaFile using the file at the Uri's
                    // path, so it can share the list with picked files.
                    MediaFile mediaFile = new MediaFile(croppedImage, new File(croppedImage.getPath()));
                    tempSelectedPhotos.add(mediaFile);
                    // The cap counts the new batch together with what is already selected.
                    // Example: 4 selected plus 1 crop makes 5 and is added; 5 plus 1 makes 6, so
                    // the whole batch is rejected and nothing is added.
                    if (selectedPhotos != null && (tempSelectedPhotos.size() + selectedPhotos.size()) > 5) {
                        ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.photo_count_error));
                    } else {
                        if (selectedPhotos != null && selectedPhotos.size() > 0) {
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
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                if (result != null) {
                    Log.d("", result.getError().toString());
                }
            }
        }

        // getActivity() must be non-null here, because requireNonNull throws otherwise.
        easyImage.handleActivityResult(requestCode, resultCode, data, Objects.requireNonNull(getActivity()), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource source) {
                for (MediaFile mediaFile : mediaFiles) {
                }
                onPhotosReturned(mediaFiles, source);
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                //Some error handling
                error.printStackTrace();
            }

            @Override
            public void onCanceled(MediaSource source) {
            }

            // Gallery picks go straight through the five-photo cap as one batch. Example: 3
            // selected plus 3 picked makes 6, so all three new ones are refused. A camera photo is
            // not added yet: only the first returned file is sent to the cropper, and its result
            // comes back through the crop branch above.
            private void onPhotosReturned(MediaFile[] mediaFiles, MediaSource source) {
                try {
                    if (source != MediaSource.CAMERA_IMAGE) {
                        tempSelectedPhotos = new ArrayList<>();
                        tempSelectedPhotos.addAll(Arrays.asList(mediaFiles));
                        if (selectedPhotos != null && (tempSelectedPhotos.size() + selectedPhotos.size()) > 5) {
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
                        // Camera photos go through the cropper first
                        CropImage.activity(Uri.fromFile(mediaFiles[0].getFile()))
                                .start(context, NonPaymentWagesFragment.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A new adapter is built over the same list on each call, so additions and removals made
     * through the list show up. Passing this lets the adapter's add control call
     * addMoreImagesListener. The empty upload placeholder is hidden once the strip is shown.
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
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked. For the camera request, which asks for
        // camera and storage, a granted camera permission alone opens the camera.
        if (requestCode == CHOOSER_PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openChooser(this);
        } else if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openCameraForImage(this);
        } else if (requestCode == CAMERA_VIDEO_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openCameraForVideo(this);
        } else if (requestCode == GALLERY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openGallery(this);
        } else if (requestCode == DOCUMENTS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openDocuments(this);
        } else if (requestCode == REQUEST_AUDIO_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            boolean permissionToStore = grantResults[1] == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    private boolean arePermissionsGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }


    /**
     * The other lifecycle methods use these, so ApplicationConstant must already hold the toolbar,
     * drawer and header when the fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationConstant.getInstance().getToolbar();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
        tvAppHeader = ApplicationConstant.getInstance().getTvAppHeader();
    }

    /**
     * The same test as CheckPermissions: true only when both storage and microphone permission are
     * granted.
     */
    public boolean checkPermission() {
        int storagePermission = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int audioPermission = ContextCompat.checkSelfPermission(context, RECORD_AUDIO);
        return storagePermission == PackageManager.PERMISSION_GRANTED &&
                audioPermission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen ends playback, and ends a recording as the 60 second cap does, so
        // the player, the microphone and their timers do not outlive the view.
        if (mPlayer != null) {
            onCompletion(mPlayer);
        }
        if (mRecorder != null) {
            onInfo(mRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void selectedRPSLValueListener(RPSLMasterDataBean rpslMasterDataBean) {
        if (rpslMasterDataBean != null) {
            this.rpslMasterDataBean = rpslMasterDataBean;
            rpslNo.setText(rpslMasterDataBean.getLicenceNumber());
            rpslName.setText(rpslMasterDataBean.getPlacementService());
            rpslName.setVisibility(View.VISIBLE);
            rpslNo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void selectedMtiValueListener(MTIMasterDataBean mtiMasterDataBean) {

    }

    @Override
    public void addMoreImagesListener() {
        selectImage();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Reacts only to the duration cap. The elapsed time goes into timeSwapBuff, the timer
        // stops and the recorder is released. The icons are not switched here, so stop stays
        // visible; a tap on it then only swaps in play, because mRecorder is already null.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            mRecorder.stop();
            timeSwapBuff += timeInMilliseconds;
            customHandler.removeCallbacks(updateTimerThread);
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Each tick computes the elapsed time as now minus startHTime and adds timeSwapBuff to get the
     * total shown. Example: a total of 75300 ms gives 75 seconds, so 1 minute and 75 % 60 = 15
     * seconds, shown as "01:15". The zero-delay repost keeps it running on every pass of the main
     * loop until stop, reset or onInfo removes it.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            if (recordAudioDuration != null) {
                recordAudioDuration.setText(String.format("%02d", mins) + ":"
                        + String.format("%02d", secs));
            }
            customHandler.postDelayed(this, 0);
        }
    };


    /**
     * The dialog cannot be dismissed by the user; only hideDialog closes it once a network
     * callback arrives.
     */
    public void showProgressDialog(Context mContext, String title, String message) {
        dialog = new ProgressDialog(mContext);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideDialog() {
        // Does nothing when no dialog has been made yet or the last one is already closed.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * Playback has ended. Stop and release the player, drop it, end the refresh loop and show the play button
     * again.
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
     * Category ids 10 to 17 each map to one icon and background pair, here and in the RPSL category
     * list. Any other id keeps the view's current icon.
     */
    public static void setCategoryIcon(ImageView rsplComplaintIV, int categoryId) {
        switch (categoryId) {
            case 10:
                rsplComplaintIV.setImageResource(R.drawable.ic_rpsl_icon);

                rsplComplaintIV.setBackgroundResource(R.drawable.light_green_background);
                break;
            case 11:
                rsplComplaintIV.setImageResource(R.drawable.ic_mti_icon);
                rsplComplaintIV.setBackgroundResource(R.drawable.light_purple_background);
                break;
            case 12:
                rsplComplaintIV.setImageResource(R.drawable.ic_non_rpsl_icon);
                rsplComplaintIV.setBackgroundResource(R.drawable.light_red_background);
                break;
            case 13:
                rsplComplaintIV.setImageResource(R.drawable.ic_non_mti_icon);
                rsplComplaintIV.setBackgroundResource(R.drawable.light_yellow_background);
                break;


            case 14:
                rsplComplaintIV.setImageResource(R.drawable.ic_pink_icon);
                rsplComplaintIV.setBackgroundResource(R.drawable.light_pink_background);
                break;

            case 15:
                rsplComplaintIV.setImageResource(R.drawable.ic_dark_blue);
                rsplComplaintIV.setBackgroundResource(R.drawable.light_blue_background);
                break;
            case 16:
                rsplComplaintIV.setImageResource(R.drawable.ic_light_blue);
                rsplComplaintIV.setBackgroundResource(R.drawable.light_blue_light_background);
                break;
            case 17:
                rsplComplaintIV.setImageResource(R.drawable.ic_brown_icon);
                rsplComplaintIV.setBackgroundResource(R.drawable.light_brown_background);
                break;
        }
    }
}
