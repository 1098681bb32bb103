/*
 * Shows the details of one complaint passed in through the fragment arguments, and fetches the
 * full record from the server on every resume while online. onCreate reads the complaint and the
 * header image ids, onCreateView binds the views, and onResume sets up the toolbar, wires the
 * track button and starts the request. The callback stores the response in a field, and
 * setComplainDetails uses it to fill the address, placement block, coloured status, photo strip
 * and voice player, then closes the progress dialog. The track button later copies the same fields
 * into a bundle for the comments screen, and onStop and onDestroy stop and release the shared
 * media player.
 */
package com.evlavan.evlavan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.ComplaintPhotoAdapter;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.ComplaintDao;
import com.evlavan.evlavan.dao.ComplaintDetailsResponse;
import com.evlavan.evlavan.dao.DocumentDao;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;

import java.util.ArrayList;
import java.util.Collection;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * showSnackBar, used in onResume when offline, is inherited from IndiaSeaFarersBaseClassUI, since
 * this class does not define it.
 */
public class FragmentComplaintDetails extends IndiaSeaFarersBaseClassUI {

    private View rootView;
    private TextView tvRpslHeader,tvPhotoHead,tvRpslText,tvComplaint,tvAddressHeader,tvdateTime,tvStatus,tvAddress,tvCategory,tvVoice,tvComplaintId;
    /**
     * Summary complaint from the arguments. Its id keys the details request, and its category,
     * ticket id, message and date fill the header before any response fields are read.
     */
    private ComplaintDao complaintDetails;
    private RecyclerView scrollPhotos;
    private ConstraintLayout constraintLayout;
    private ImageView ivPlayPause;
    private MediaPlayer mediaPlayer;
    /**
     * Built from the response's audio base URL followed by the path of the first voice document;
     * it stays null until a response with voice documents has been handled.
     */
    private String audioUrl = null;
    /**
     * Set only by a details call that returns code 201 with a body, and null until then, which is
     * why the track button checks it before each read.
     */
    private ComplaintDetailsResponse complaintDetailsResponse;
    /**
     * Holds only the latest progress dialog, because each showProgressDialog call replaces it, so
     * hideDialog can close only that one.
     */
    private ProgressDialog dialog;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private Toolbar toolbar;
    private Button btnTrackComplaint;
    private Context context;
    /**
     * Drawable resource ids from the arguments, 0 when absent. A value of 0 leaves the header
     * image untouched, and both ids are passed on unchanged to the comments screen.
     */
    private int image,imageBackground;
    private ImageView ivHeaderImage;

    /**
     * Stores the bundle as the fragment's arguments so that onCreate can read it back, and so that
     * the framework can restore it when it recreates the fragment.
     */
    public static FragmentComplaintDetails newInstance(Bundle bundle) {
        FragmentComplaintDetails fragment = new FragmentComplaintDetails();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Caches the context and takes the toolbar, drawer toggle and drawer layout from the
     * ApplicationConstant singleton. onResume dereferences the toolbar and drawer, so these must
     * already be set there when this fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationConstant.getInstance().getToolbar();
        actionBarDrawerToggle = ApplicationConstant.getInstance().getActionBarDrawerToggle();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
    }

    /**
     * If a value of another type is stored under the complaint key, the cast throws before the
     * ints are read, so the exception is printed and all three fields keep their defaults of null
     * and 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            try {
                complaintDetails = (ComplaintDao) getArguments().getSerializable("complain details");
                image = getArguments().getInt("Image",0);
                imageBackground = getArguments().getInt("ImageBackground",0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Only binds the views. Nothing is filled until the details response reaches
     * setComplainDetails, so the layout shows its defaults until then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_complain, container, false);
        tvAddress = rootView.findViewById(R.id.tv_address_txt);
        tvAddressHeader = rootView.findViewById(R.id.tv_address_header);
        tvComplaint = rootView.findViewById(R.id.tv_complain_txt);
        tvStatus = rootView.findViewById(R.id.tv_status);
        tvCategory = rootView.findViewById(R.id.track_your_complain_category);
        tvComplaintId = rootView.findViewById(R.id.track_your_complain_id);
        tvdateTime = rootView.findViewById(R.id.track_your_complain_date);
        tvVoice = rootView.findViewById(R.id.tv_voice);
        constraintLayout = rootView.findViewById(R.id.cl_voice);
        ivPlayPause = rootView.findViewById(R.id.iv_play_pause);
        tvPhotoHead = rootView.findViewById(R.id.tv_photo_header);
        tvPhotoHead = rootView.findViewById(R.id.tv_photo_header);
        tvRpslText = rootView.findViewById(R.id.tv_rpsl_txt);
        tvRpslHeader = rootView.findViewById(R.id.tv_rpsl_header);
        btnTrackComplaint = rootView.findViewById(R.id.btn_track_complaint);
        ivHeaderImage = rootView.findViewById(R.id.track_your_complain_iv_item);
        scrollPhotos = rootView.findViewById(R.id.horizontal_photo_scroll);

        return rootView;
    }


    /**
     * Runs on every resume, so coming back to this screen sends the details request again and sets
     * the listeners again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Keeps the drawer shut while this screen shows, so the navigation icon acts only as back.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        TextView textView = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        textView.setText(context.getResources().getString(R.string.your_complain));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the fragment back stack held by ApplicationUtil.
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });

        btnTrackComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts as an empty list so the comments screen always gets a feedback list, even
                // when no response has arrived yet.
                ArrayList feedbackDaos = new ArrayList<>();
                if (complaintDetailsResponse != null && complaintDetailsResponse.getComplaintDetailsDao() != null && complaintDetailsResponse.getComplaintDetailsDao().getFeedbackDaos() != null) {
                    feedbackDaos = complaintDetailsResponse.getComplaintDetailsDao().getFeedbackDaos();
                }
                // Each key is put only when its value is present, so the comments screen must cope
                // with absent keys; CommentList is also left out when the list is empty.
                Bundle bundle = new Bundle();
                if (complaintDetails != null) {
                    bundle.putString("complaint_id_int", complaintDetails.getId());
                }
                if (complaintDetailsResponse != null && complaintDetailsResponse.getArrayList() != null && complaintDetailsResponse.getArrayList().size() > 0) {
                    bundle.putSerializable("CommentList", complaintDetailsResponse.getArrayList());
                }
                if (complaintDetails != null && complaintDetails.getCategory_name() != null) {
                    bundle.putString("category", complaintDetails.getCategory_name());
                }
                if (complaintDetails != null && complaintDetails.getTicketId() != null) {
                    bundle.putString("complaint_id", complaintDetails.getTicketId());
                }
                if (complaintDetails != null && complaintDetails.getCreatedAt() != null) {
                    bundle.putString("complaint_date_time", complaintDetails.getCreatedAt());
                }
                if (complaintDetailsResponse != null && complaintDetailsResponse.getStatusDao() != null) {
                    bundle.putString("status", complaintDetailsResponse.getStatusDao().getName());
                }
                bundle.putInt("Image", image);
                bundle.putInt("ImageBackground", imageBackground);
                bundle.putSerializable("feedbackList",feedbackDaos);
                // Replaces this screen with the comments screen built from the bundle.
                ApplicationUtil.getInstance().openClassReplace(FragmentTrackComplaintComments.newInstance(bundle));

            }
        });

        // The connection flag in ApplicationConstant decides the path: when offline, no request is
        // sent and the inherited snackbar is shown instead.
        if (ApplicationConstant.isConnected){
            getTicketDetails();
        }else {
            showSnackBar();
        }
    }

    /**
     * Sends the stored user token as a Bearer header together with the complaint id, using
     * Retrofit's asynchronous enqueue. The progress dialog shown first is closed by each branch:
     * by setComplainDetails on success, or directly in the error and failure branches.
     */
    private void getTicketDetails() {
        showProgressDialog(context, "", "Loading complaint details");

        APIClient.getClient().getComplainDetails("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context), complaintDetails.getId())
                .enqueue(new Callback<ComplaintDetailsResponse>() {
                    @Override
                    public void onResponse(Call<ComplaintDetailsResponse> call, Response<ComplaintDetailsResponse> response) {
                        if (response.body() != null) {
                            // Only code 201 with a body counts as success. For example, a 200 with
                            // a body still shows the alert.
                            if (response.code() == 201) {
                                complaintDetailsResponse = response.body();
                                setComplainDetails();
                            } else {
                                hideDialog();
                                ApplicationUtil.getInstance().showAlertDialog(context, "Cannot load complain details");
                            }
                        } else {
                            hideDialog();
                            ApplicationUtil.getInstance().showAlertDialog(context, "Cannot load complain details");
                        }
                    }

                    @Override
                    public void onFailure(Call<ComplaintDetailsResponse> call, Throwable t) {
                        hideDialog();
                        // The dialog is closed first, and the error message is skipped once the
                        // fragment is no longer added, because getResources needs an attached
                        // fragment.
                        if (!isAdded()) return;
                        ApplicationUtil.getInstance().showErrorMessageDialog(context, getResources().getString(R.string.opps_please_check_internet));

                    }
                });
    }

    /**
     * Fills the screen from complaintDetails and the stored response, then hides the dialog. Each
     * optional section is made visible when it has data and set to GONE otherwise, so a later
     * reload with less data hides sections that an earlier load showed.
     */
    private void setComplainDetails() {
        if (complaintDetails != null) {
            tvCategory.setText(complaintDetails.getCategory_name());
            tvComplaintId.setText(complaintDetails.getTicketId());
            tvComplaint.setText(complaintDetails.getMessage());
            tvdateTime.setText(complaintDetails.getCreatedAt());
        }
        // Zero is the argument default and means no resource was passed.
        if(image!=0){
            ivHeaderImage.setImageResource(image);
        }
        if(imageBackground!=0){
            ivHeaderImage.setBackgroundResource(imageBackground);
        }

        // When the details object is missing, the address, placement, status and document sections
        // keep their layout state, and only the dialog is closed.
        if (complaintDetailsResponse.getComplaintDetailsDao() != null) {

            if (complaintDetailsResponse.getComplaintDetailsDao().getAddress() != null) {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddressHeader.setVisibility(View.VISIBLE);
                tvAddress.setText(complaintDetailsResponse.getComplaintDetailsDao().getAddress());
            } else {
                tvAddress.setVisibility(View.GONE);
                tvAddressHeader.setVisibility(View.GONE);
            }
            // Collects up to two lines, name first and then number; for name A and number 1 it
            // becomes "Name - A", a newline, then "Number - 1". It stays empty when no category
            // matches or no value is present, and that hides the whole block below.
            String nameNumber = "";
            // Category id 6 is non-MTI, id 5 is non-RPSL; otherwise the category title decides
            if (complaintDetailsResponse != null && complaintDetailsResponse.getComplaintDetailsDao() != null && complaintDetailsResponse.getComplaintDetailsDao().getCategoryMasterBean() != null && complaintDetailsResponse.getComplaintDetailsDao().getCategoryMasterBean().getId()==6) {
                tvRpslHeader.setText(context.getResources().getString(R.string.non_mti));
                if (complaintDetailsResponse.getNonMTIDATA() != null && complaintDetailsResponse.getNonMTIDATA().getName() != null) {
                    nameNumber = nameNumber + ("Name - " + complaintDetailsResponse.getNonMTIDATA().getName()) + "\n";
                }
                if (complaintDetailsResponse.getNonMTIDATA() != null && complaintDetailsResponse.getNonMTIDATA().getPhoneNumber() != null) {
                    nameNumber = nameNumber + ("Number - " + complaintDetailsResponse.getNonMTIDATA().getPhoneNumber());
                }
            } else if (complaintDetailsResponse.getComplaintDetailsDao().getCategoryMasterBean()!=null && complaintDetailsResponse.getComplaintDetailsDao().getCategoryMasterBean().getId()==5) {
                tvRpslHeader.setText(context.getResources().getString(R.string.non_rpsl));
                if (complaintDetailsResponse.getNonRPSLData() != null && complaintDetailsResponse.getNonRPSLData().getName() != null) {
                    nameNumber = nameNumber + ("Name - " + complaintDetailsResponse.getNonRPSLData().getName()) + "\n";
                }
                if (complaintDetailsResponse.getNonRPSLData() != null && complaintDetailsResponse.getNonRPSLData().getPhoneNumber() != null) {
                    nameNumber = nameNumber + ("Number - " + complaintDetailsResponse.getNonRPSLData().getPhoneNumber());
                }
            }

            else if (complaintDetailsResponse.getComplaintDetailsDao().getCategoryMasterBean()!=null && complaintDetailsResponse.getComplaintDetailsDao().getCategoryMasterBean().getTitle().equalsIgnoreCase("RPSL")) {
                tvRpslHeader.setText("RPSL No. & Name");
                if (complaintDetailsResponse.getRpslPlacement() != null && complaintDetailsResponse.getRpslPlacement().getPlacementService() != null) {
                    nameNumber = nameNumber + ("Name - " + complaintDetailsResponse.getRpslPlacement().getPlacementService()) + "\n";
                }
                if (complaintDetailsResponse.getRpslPlacement() != null && complaintDetailsResponse.getRpslPlacement().getLicenceNumber() != null) {
                    nameNumber = nameNumber + ("Number - " + complaintDetailsResponse.getRpslPlacement().getLicenceNumber());
                }
            } else if (complaintDetailsResponse.getComplaintDetailsDao().getCategoryMasterBean()!=null && complaintDetailsResponse.getComplaintDetailsDao().getCategoryMasterBean().getTitle().equalsIgnoreCase("MTI")) {
                tvRpslHeader.setText("MTI No. & Name");
                if (complaintDetailsResponse.getMtiPlacement() != null && complaintDetailsResponse.getMtiPlacement().getPlacementService() != null) {
                    nameNumber = nameNumber + ("Name - " + complaintDetailsResponse.getMtiPlacement().getPlacementService()) + "\n";
                }
                if (complaintDetailsResponse.getMtiPlacement() != null && complaintDetailsResponse.getMtiPlacement().getLicenceNumber() != null) {
                    nameNumber = nameNumber + ("Number - " + complaintDetailsResponse.getMtiPlacement().getLicenceNumber());
                }
            }


            if (nameNumber.isEmpty()) {
                tvRpslText.setVisibility(View.GONE);
                tvRpslHeader.setVisibility(View.GONE);
            } else {
                tvRpslText.setText(nameNumber);
                tvRpslText.setVisibility(View.VISIBLE);
                tvRpslHeader.setVisibility(View.VISIBLE);
            }

            if (complaintDetailsResponse.getStatusDao() != null && complaintDetailsResponse.getStatusDao().getName() != null) {
                // The label plus a space forms a prefix, and the colour span covers only the text
                // after it. For example, a six-letter label gives a prefix of seven characters, so
                // for "New" the span runs from index 7 to 10.
                String status = "";
                if (context != null) {
                    status = context.getResources().getString(R.string.status) + " ";
                }
                String statusData = complaintDetailsResponse.getStatusDao().getName();
                SpannableString spannableString = new SpannableString(status + statusData);
                // "new" is shown in dark red and "in process" in dark yellow, both matched
                // ignoring case; any other name, including an unknown one, falls through to dark
                // green.
                if (statusData.equalsIgnoreCase("new")) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkRed));
                    spannableString.setSpan(colorSpan, status.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (statusData.equalsIgnoreCase("in process")) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkYellow));
                    spannableString.setSpan(colorSpan, status.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkGreen));
                    spannableString.setSpan(colorSpan, status.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvStatus.setText(spannableString);
            }

           // When there are no documents at all, the else branch below hides both the photo and
           // the voice sections.
           if(complaintDetailsResponse.getDocuments()!=null&&complaintDetailsResponse.getDocuments().size()>0) {

               // Collections2.filter returns a live view and not a copy, so size() re-runs the
               // predicate. The list is copied before going to the adapter. The type match
               // ignores case.
               Collection<DocumentDao> documentDaoCollection = Collections2.filter(complaintDetailsResponse.getDocuments(), new Predicate<DocumentDao>() {
                   @Override
                   public boolean apply(@NullableDecl DocumentDao documentDao) {
                       // Keeps jpeg, png and jpg documents. Null elements are rejected before
                       // getType is called.
                       return (documentDao!=null && documentDao.getType().equalsIgnoreCase("jpeg")) || (documentDao!=null && documentDao.getType().equalsIgnoreCase("png")) || (documentDao!=null && documentDao.getType().equalsIgnoreCase("jpg"));
                   }
               });
               if (documentDaoCollection.size() > 0) {
                   tvPhotoHead.setVisibility(View.VISIBLE);
                   scrollPhotos.setVisibility(View.VISIBLE);
                   ArrayList<DocumentDao> documentDaos = new ArrayList<>(documentDaoCollection);
                   // The adapter gets the response's image base URL along with the filtered copy.
                   ComplaintPhotoAdapter adapter = new ComplaintPhotoAdapter(context, documentDaos, complaintDetailsResponse.getUrlImage());
                   // Horizontal and not reversed, so the photos scroll sideways in list order.
                   LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                   scrollPhotos.setLayoutManager(linearLayoutManager);
                   scrollPhotos.setAdapter(adapter);

               } else {
                   tvPhotoHead.setVisibility(View.GONE);
                   scrollPhotos.setVisibility(View.GONE);
               }

               Collection<DocumentDao> documentDaoVoiceCollection = Collections2.filter(complaintDetailsResponse.getDocuments(), new Predicate<DocumentDao>() {
                   @Override
                   public boolean apply(@NullableDecl DocumentDao documentDao) {
                       // Keeps mp3 and wav documents, matched ignoring case; only the first match
                       // is played.
                       return (documentDao != null && documentDao.getType().equalsIgnoreCase("mp3")) || (documentDao != null && documentDao.getType().equalsIgnoreCase("wav"));
                   }
               });
               if (documentDaoVoiceCollection != null && documentDaoVoiceCollection.size() > 0) {
                   tvVoice.setVisibility(View.VISIBLE);
                   constraintLayout.setVisibility(View.VISIBLE);
                   ArrayList<DocumentDao> documentDaosVoice = new ArrayList<>(documentDaoVoiceCollection);
                   // The path is appended with no separator added, so the base URL has to carry
                   // any slash that is needed.
                   audioUrl = complaintDetailsResponse.getUrlAudio() + (documentDaosVoice.get(0).getPath());
                   try {
                       // The button is greyed out and disabled until preparation finishes, because
                       // the player cannot start or pause before it is prepared.
                       ivPlayPause.setBackgroundResource(R.drawable.grey_circular_background);
                       ivPlayPause.setEnabled(false);
                       // The player of an earlier load is let go before a new one is made.
                       if (mediaPlayer != null) {
                           mediaPlayer.release();
                       }
                       mediaPlayer = new MediaPlayer();
                       mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                       mediaPlayer.setDataSource(audioUrl);
                       // Prepared callback is delivered on this thread's looper, after the listener below is set
                       mediaPlayer.prepareAsync();
                       mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                           @Override
                           public void onPrepared(MediaPlayer mediaPlayer) {
                               // Once the player is prepared, the button is enabled again and each
                               // click toggles between pause and start, switching the icon to show
                               // the next action.
                               ivPlayPause.setBackgroundResource(R.drawable.circular_background);
                               ivPlayPause.setEnabled(true);
                               ivPlayPause.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       if (mediaPlayer.isPlaying()) {
                                           ivPlayPause.setImageResource(R.drawable.ic_play);
                                           mediaPlayer.pause();
                                       } else {
                                           ivPlayPause.setImageResource(R.drawable.ic_pause);
                                           mediaPlayer.start();
                                       }

                                   }
                               });
                           }
                       });
                       // When playback ends, only the icon goes back to play; the player is left
                       // in its completed state, so the next click's start plays from the
                       // beginning.
                       mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                           @Override
                           public void onCompletion(MediaPlayer mediaPlayer) {
                               ivPlayPause.setImageResource(R.drawable.ic_play);
                           }
                       });
                   } catch (Exception e) {
                       // setDataSource and the other setup calls can throw. Any exception here
                       // shows a snackbar and leaves the play button greyed out and disabled.
                       Snackbar.make(rootView, "Unable to 'load audio", Snackbar.LENGTH_LONG).show();
                   }
               } else {
                   tvVoice.setVisibility(View.GONE);
                   constraintLayout.setVisibility(View.GONE);
               }

           }
           else {
               // No documents at all, so both media sections are hidden.
               tvPhotoHead.setVisibility(View.GONE);
               scrollPhotos.setVisibility(View.GONE);
               tvVoice.setVisibility(View.GONE);
               constraintLayout.setVisibility(View.GONE);
           }

        }
        // Closing the dialog at the end keeps it up until every view has been filled.
        hideDialog();
    }

    /**
     * Stops playback when the screen leaves view. A stopped player has to be prepared again before
     * it can start, and a later reload that finds voice documents releases this player and builds
     * a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }

    /**
     * Releases the player's native resources and clears the field, so no later code touches a
     * released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The title and the message are shown apart. The dialog cannot be cancelled by the user, so
     * it stays up until hideDialog.
     */
    public void showProgressDialog(Context context, String title, String message) {
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Does nothing when no dialog was made or it is already closed, so each error path can call it
     * without checking first.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
