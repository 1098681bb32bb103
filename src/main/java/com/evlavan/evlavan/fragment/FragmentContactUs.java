/*
 * Shows the help-desk contact screen and turns each of its entries into an outside action: mail,
 * web page, phone call, social pages, or the in-app rating screen. onAttach caches the toolbar,
 * drawer toggle and drawer from the ApplicationConstant singleton, so these must be stored there
 * before the fragment attaches. onCreateView finds the views, fills in the address texts and wires
 * the clicks. onResume retitles the shared toolbar, locks the drawer and makes the navigation icon
 * pop the back stack. The four image buttons and the rate button share the fragment's own onClick,
 * which dispatches on view id.
 */
package com.evlavan.evlavan.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.utils.ApplicationUtil;

/**
 * Implements View.OnClickListener so that one switch in onClick serves every button registered at
 * the end of onCreateView.
 */
public class FragmentContactUs extends IndiaSeaFarersBaseClassUI implements View.OnClickListener {

    private View rootView;
    private ImageButton ibFacebook, ibTwitter, ibLinkedin, ibCall;
    private ImageView followYoutube;
    private Button btnRateApp;
    private TextView tvWebsiteAddress, tvEmailAddress, tvPhnTxt;
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawerLayout;
    /**
     * Set in onAttach and used later by the click handlers and onResume, which all run after
     * attachment.
     */
    private Context context;

    public static FragmentContactUs newInstance(String param1, String param2) {
        FragmentContactUs fragment = new FragmentContactUs();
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
        // The toolbar and drawer belong to the host activity but are read from a shared singleton,
        // so whatever stores them there must have run before this fragment attaches.
        toolbar = ApplicationConstant.getInstance().getToolbar();
        actionBarDrawerToggle = ApplicationConstant.getInstance().getActionBarDrawerToggle();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);

        // Each lookup assumes fragment_contact_us defines the id; findViewById returns null for a
        // missing one, and the setText or setOnClickListener call that follows would then throw.
        ibFacebook = rootView.findViewById(R.id.ib_facebook);
        ibTwitter = rootView.findViewById(R.id.ib_twitter);
        ibLinkedin = rootView.findViewById(R.id.ib_linkedin);
        ibCall = rootView.findViewById(R.id.ib_call);
        followYoutube = rootView.findViewById(R.id.follow_youtube);
        btnRateApp = rootView.findViewById(R.id.btn_rate_app);
        tvWebsiteAddress = rootView.findViewById(R.id.tv_website_txt);
        tvEmailAddress = rootView.findViewById(R.id.tv_email_txt);
        tvPhnTxt = rootView.findViewById(R.id.tv_phone_txt);


        SpannableString content = new SpannableString("contact@helpdesk.example");
        // The end index 24 is the full length of the address (7 + 1 + 8 + 1 + 7), so the whole
        // text is underlined; setSpan throws if the end passes the text length, so the index must
        // change with the address.
        content.setSpan(new UnderlineSpan(), 0, 24, 0);
        tvEmailAddress.setText(content);

        tvEmailAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the context is passed, so the displayed text does not feed the mail call.
                ApplicationUtil.getInstance().sendEmail(context);
            }
        });

        tvWebsiteAddress.setText("www.helpdesk.example");
        tvPhnTxt.setText("+91 00000 00000");

        tvWebsiteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationUtil.getInstance().sendEmail(context);
            }
        });

        followYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(intent);
            }
        });

        tvWebsiteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception, such as no app being able to open the link, is printed and the
                // click does nothing.
                try {
                    String website = tvWebsiteAddress.getText().toString();
                    if (!(website.contains("http://") || website.contains("https://"))) {
                        website = "https://" + website;
                    }
                    Uri path = Uri.parse(website);
                    Intent intent = new Intent(Intent.ACTION_VIEW, path);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each registration points at this fragment; the switch in onClick routes by view id.
        ibFacebook.setOnClickListener(this);
        ibTwitter.setOnClickListener(this);
        ibLinkedin.setOnClickListener(this);
        ibCall.setOnClickListener(this);
        btnRateApp.setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locked closed, the drawer cannot be swiped open while this screen is showing.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView tvAppHeader = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        tvAppHeader.setText(context.getResources().getString(R.string.contact_us));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar is shared with other screens that set their own listener, so this one is
        // installed again on every resume.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rate_app:
                FragmentRateApp fragmentRateApp = FragmentRateApp.newInstance("param1", "param2"); //getting fragment instance.
                // Goes through ApplicationUtil.openClassReplace, the same route FragmentOtherDg
                // uses to reach this screen.
                ApplicationUtil.getInstance().openClassReplace(fragmentRateApp);
                break;
            case R.id.ib_twitter:
                // 2000 is the request code handed to the system along with the view intent.
                startActivityForResult(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/example_account")), 2000);
                break;
            case R.id.ib_facebook:
                // Facebook goes through ApplicationUtil.openFacebook with the page URL instead of
                // a bare view intent.
                ApplicationUtil.getInstance().openFacebook(context, "https://www.facebook.com/example-page/");
                break;
            case R.id.ib_linkedin:
                startActivityForResult(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/example_guide")), 2000);
                break;
            case R.id.ib_call:
                // Only the context is passed; the number shown in tvPhnTxt does not feed the call.
                ApplicationUtil.getInstance().startCallIntent(context);
                break;

        }
    }

    @Override
    public boolean onBackPressedFragment() {
        // Always reports false; this fragment does no back handling of its own.
        return false;
    }
}
