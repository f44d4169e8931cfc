/*
 * Shows a help dialog with the app name, a tap-to-dial support number, a tap-to-email support link
 * and user-manual links. onViewCreated binds the views in initUI first, then each setup method
 * attaches a ClickableSpan or click listener to its TextView. The email span reads the OS release
 * and package version at tap time to fill the mail body. Which manual section is visible depends
 * on the device connection state, read once at that point, and the connected-tracker entry picks
 * its title and link from the current radar type. All manual links go through openUserManualLink,
 * which opens them in an online document viewer.
 */
package com.prilavan.radarsync.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

public class HelpDialog extends DialogFragment {

    /**
     * Passed as the first format argument of the email body template, alongside the OS release and
     * the app version.
     */
    private final String platForm = "Android";
    /**
     * Stays "Unknown" until an email tap reads the package version name; a failed lookup leaves
     * the previous value in place.
     */
    private String appVersion = "Unknown";
    private TextView tvAppUserManual;
    private TextView tvAppUserManualWhileConnected;
    private TextView tvArmadilloTrackerUserManual;
    private TextView tvTechSupport;
    private TextView tvEmail;
    private TextView tvSpeedLaneUserManual;
    private TextView tvCurrentConnectedTrackerUserManual;
    private TextView tvCrossFireUserManual;
    private TextView appNameTextView;
    /**
     * Containers of the two manual sections; exactly one is made visible, chosen by
     * toggleUserManualViewBasedOnConnectionState.
     */
    private View viewWhileConnected;
    private View viewWhileNotConnected;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tapping outside closes the help dialog. The no-title feature has to be requested here,
        // before the inflated layout becomes the window's content, because Android rejects
        // requestFeature once content has been added.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_fragment_help, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        // initUI must run before everything else here, because each setup method dereferences the
        // fields it assigns. The app name is looked up through the hosting activity's package
        // manager.
        appNameTextView.setText(getAppName(getActivity()));
        setupClickableTechSupportTextView();
        setupClickableEmailSupportTextView();
        toggleUserManualViewBasedOnConnectionState();
        setupClickableAppUserManualTextView();
        setupClickableArmadilloUserManualTextView();
        setupClickableCrossfireUserManualTextView();
        setupClickableSpeedLaneUserManualTextView();
        setupClickableConnectedTrackerUserManual();
    }

    /**
     * Looks up each view once. The results are used without null checks, so every id must exist in
     * the help layout.
     */
    private void initUI(View view) {
        appNameTextView = view.findViewById(R.id.tv_app_name);
        viewWhileConnected = view.findViewById(R.id.user_manual_while_connected);
        viewWhileNotConnected = view.findViewById(R.id.user_manual_while_not_connected);
        tvTechSupport = view.findViewById(R.id.tv_call_tech_support);
        tvEmail = view.findViewById(R.id.tv_email_support);
        tvAppUserManual = view.findViewById(R.id.tv_app_user_manual);
        tvAppUserManualWhileConnected = view.findViewById(R.id.tv_app_user_manual_while_connected);
        tvArmadilloTrackerUserManual = view.findViewById(R.id.tv_armadillo_user_manual);
        tvSpeedLaneUserManual = view.findViewById(R.id.tv_speed_lane_user_manual);
        tvCurrentConnectedTrackerUserManual = view.findViewById(R.id.tv_current_connected_tracker);
        tvCrossFireUserManual = view.findViewById(R.id.tv_cross_fire_user_manual);
    }

    void toggleUserManualViewBasedOnConnectionState() {
        // The state is read once when the view is created, so a connection made or lost while the
        // dialog is open does not switch the sections.
        final boolean isConnected = DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED;
        if (isConnected) {
            viewWhileConnected.setVisibility(View.VISIBLE);
            viewWhileNotConnected.setVisibility(View.GONE);
        } else {
            viewWhileConnected.setVisibility(View.GONE);
            viewWhileNotConnected.setVisibility(View.VISIBLE);
        }
    }

    void setupClickableTechSupportTextView() {
        tvTechSupport.setMovementMethod(LinkMovementMethod.getInstance());
        // The clickable span starts at offset 18, the space right after "Call Tech Support:" (18
        // characters, indexes 0 to 17). It runs to the end, so only the number part reacts to
        // taps.
        String htmlClickableHelpTxt = "Call Tech Support: 1-555-010-0123, ext. 2";
        Spannable clickableHelpSpan = new SpannableString(htmlClickableHelpTxt);
        clickableHelpSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only pre-fills the dialer; the user still places the call, so no
                // call permission is involved.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:+1 5550100123"));
                getContext().startActivity(phoneIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link with the primary dark colour and drops the default underline,
                // so the span looks like accented text rather than a hyperlink.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                ds.setUnderlineText(false);
            }
        }, 18, clickableHelpSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTechSupport.setText(clickableHelpSpan);
    }

    void setupClickableEmailSupportTextView() {
        tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
        String htmlClickableEmailCAStr;
        htmlClickableEmailCAStr = "Email Support: support@vendor-site.example";
        Spannable htmlClickableEmailCASpan = new SpannableString(htmlClickableEmailCAStr);
        // Same span styling as the phone link. Its start offset 14 is the length of "Email
        // Support:", so the span likewise starts at the following space and covers the address.
        htmlClickableEmailCASpan.setSpan(new ClickableSpan() {
                                             @Override
                                             public void onClick(View view) {
                                                 // Build details are gathered at tap time, not when
                                                 // the dialog opens. appVersion is written into the
                                                 // field, so the last successful lookup persists for
                                                 // later taps.
                                                 String releaseVersion = Build.VERSION.RELEASE;
                                                 try {
                                                     PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                                                     appVersion = pInfo.versionName;
                                                 } catch (PackageManager.NameNotFoundException exception) {
                                                     Log.e("TAG", "onClick: Unable to get app version", exception);
                                                 }
                                                 String body = getContext().getString(R.string.emailBody, platForm, releaseVersion, appVersion);

                                                 // Subject and body are percent-encoded with
                                                 // Uri.encode so that spaces, newlines or ampersands
                                                 // in the templates don't break the mailto query
                                                 // string.
                                                 String uriMailtoStr = "mailto:" + "support@vendor-site.example"
                                                         + "?subject=" + Uri.encode(getContext().getString(R.string.subject_support_request))
                                                         + "&body=" + Uri.encode(body);

                                                 Intent mailIntent = new Intent(Intent.ACTION_VIEW);
                                                 mailIntent.setData(Uri.parse(uriMailtoStr));
                                                 try {
                                                     // Without any app handling mailto, startActivity
                                                     // throws ActivityNotFoundException, which is turned
                                                     // into a short toast.
                                                     getContext().startActivity(mailIntent);
                                                 } catch (ActivityNotFoundException exception) {
                                                     Toast.makeText(getContext(), getContext().getString(R.string.toast_no_mail_client_installed), Toast.LENGTH_SHORT).show();
                                                 }
                                             }

                                             @Override
                                             public void updateDrawState(@NonNull TextPaint ds) {
                                                 super.updateDrawState(ds);
                                                 ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                                                 ds.setUnderlineText(false);
                                             }
                                         }, 14, htmlClickableEmailCASpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEmail.setText(htmlClickableEmailCASpan);
    }

    void setupClickableAppUserManualTextView() {
        // The disconnected and connected variants of the app manual entry both open the same
        // guide.
        tvAppUserManual.setOnClickListener(v -> openUserManualLink("https://www.vendor-site.example/armadillo-tracker-user-guide"));
        tvAppUserManualWhileConnected.setOnClickListener(v -> openUserManualLink("https://www.vendor-site.example/armadillo-tracker-user-guide"));
    }

    void setupClickableArmadilloUserManualTextView() {
        tvArmadilloTrackerUserManual.setOnClickListener(v -> openUserManualLink("https://www.vendor-site.example/armadillo-tracker-user-guide"));
    }

    void setupClickableSpeedLaneUserManualTextView() {
        tvSpeedLaneUserManual.setOnClickListener(v -> openUserManualLink("https://www.vendor-site.example/speedlane-pro-user-guide"));
    }

    void setupClickableCrossfireUserManualTextView() {
        tvCrossFireUserManual.setOnClickListener(v -> openUserManualLink("https://www.vendor-site.example/armadillo-crossfire-user-guide"));
    }

    void setupClickableConnectedTrackerUserManual() {
        int title;
        String url;
        // instanceof is false for null, so with no radar, or with any type other than the two
        // checked, the else branch applies. For example, a DC310Radar gets the tracker title and
        // the tracker guide, while anything else gets the same tracker title but the crossfire
        // guide.
        BaseRadar radar = RadarManager.getRadar();
        if (radar instanceof SpeedLaneBxxRadar) {
            title = R.string.speedlane_pro_user_manual;
            url = "https://www.vendor-site.example/speedlane-pro-user-guide";
        } else if (radar instanceof DC310Radar) {
            title = R.string.armadillo_tracker_user_manual;
            url = "https://www.vendor-site.example/armadillo-tracker-user-guide";
        } else {
            title = R.string.armadillo_tracker_user_manual;
            url = "https://www.vendor-site.example/armadillo-crossfire-user-guide";
        }
        tvCurrentConnectedTrackerUserManual.setText(title);

        final String finalUrl = url;
        tvCurrentConnectedTrackerUserManual.setOnClickListener(v -> openUserManualLink(finalUrl));
    }

    void openUserManualLink(String url) {
        // The manual URL is percent-encoded and passed as the url parameter of an embedded online
        // document viewer, so the guide is rendered by that viewer page in whatever app handles
        // the link.
        url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(url));
        // resolveActivity checks for a handler first, so a device with no app for the link shows a
        // toast instead of throwing.
        if (viewIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getContext().startActivity(viewIntent);
        } else {
            Toast.makeText(getContext(), R.string.oops_looks_like_there_s_no_browser_installed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, once the dialog window exists, to stretch it to full width
        // while keeping its height fitted to the content. getDialog can be null when the fragment
        // is used without a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Returns the label from the package manager's application info for this app's own package
     * name, or "Unknown" when that package can't be found. The label is cast to String.
     */
    public String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        String appName = null;
        try {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("HR", "getAppName: unable to get the app name");
        }
        if (ai != null) {
            appName = (String) pm.getApplicationLabel(ai);
        } else {
            appName = "Unknown";
        }
        return appName;
    }
}
