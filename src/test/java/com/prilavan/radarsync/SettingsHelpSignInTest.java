/*
 * Tests the settings screen and its effect on the navigation drawer and the one-tap operation, the
 * help dialog's phone, mail and manual links, the about screen's version text, and the sign-in
 * dialog against a StandInRadar that has a login set. Each test starts its own radar and app
 * through the AppTestBase helpers. It then drives views directly with performClick, setText or
 * span clicks, and checks the started intents, the views or the radar's state. The help test
 * registers a browser for the manual's view intent before opening help, so that intent resolves to
 * an activity.
 */
package com.prilavan.radarsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.prilavan.radarsync.activities.PlayOneTapOperActivity;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.dialogs.HelpDialog;
import com.prilavan.radarsync.dialogs.SignInDialog;
import com.prilavan.radarsync.helpers.SignInConfigMgr;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** The settings screen, help, about and sign-in. */
public class SettingsHelpSignInTest extends AppTestBase {

    /**
     * The test never slides the drawer open, so onDrawerOpening is called on the app's own
     * navigation view before the menu item is read; the visibility returned is the one set up for
     * an opening drawer.
     */
    private boolean drawerItemVisible(int id) {
        activity.findViewById(R.id.nav_view);
        ((com.prilavan.radarsync.views.MyNavigationView) activity.findViewById(R.id.nav_view)).onDrawerOpening();
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id).isVisible();
    }

    @Test
    public void advancedMenuSettingShowsAndHidesTheAdvancedItems() throws Exception {
        startRadar("DC310", 0, 0, 0);
        startApp();
        connect();
        // The advanced items start hidden. Each tap on the show_advanced_menu preference toggles
        // them, so the second tap hides them again.
        assertFalse(drawerItemVisible(R.id.nav_get_set_var));
        SettingsActivity settings = openSettings();
        tapPreference(settings, "show_advanced_menu");
        assertTrue(drawerItemVisible(R.id.nav_get_set_var));
        assertTrue(drawerItemVisible(R.id.nav_ascii_console));
        tapPreference(settings, "show_advanced_menu");
        assertFalse(drawerItemVisible(R.id.nav_get_set_var));
    }

    @Test
    public void oneTapStepSetInSettingsIsReadByTheOneTapOperation() throws Exception {
        startRadar("DC310", 0, 0, 0);
        startApp();
        SettingsActivity settings = openSettings();
        // The preference screen is a framework PreferenceFragment placed in android.R.id.content,
        // so it is looked up in the framework fragment manager, not the support one.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // getView builds the custom one-tap preference row with a throwaway ListView parent, so
        // the test can click its checkboxes without scrolling a real list.
        View oneTap = fragment.findPreference("one_tap_operation").getView(null, new ListView(settings));
        // After these two clicks, download and time sync are expected on and erase off, as the
        // asserts at the end check.
        oneTap.findViewById(R.id.cb_download).performClick();
        oneTap.findViewById(R.id.cb_sync_time).performClick();

        com.prilavan.radarsync.comms.utils.DataManager.getInstance().saveRadar(remoteRadarConfig());
        // The wait makes sure the saved remote config is stored before the activity is paused and
        // resumed and its row menu is used.
        waitUntil("saved", () -> com.prilavan.radarsync.comms.utils.DataManager.getInstance().getRemoteRadarConfigs() != null);
        controller.pause().resume();
        // Opens item 1 of row 0's menu, which the next line expects to start
        // PlayOneTapOperActivity.
        tapRowMenu(0, 1);
        PlayOneTapOperActivity oneTapRun = startNext(PlayOneTapOperActivity.class);
        ListView steps = oneTapRun.findViewById(R.id.lv_one_tap_operations);
        // Step names are joined with '|' so that a failing contains check prints the whole list as
        // its message.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < steps.getAdapter().getCount(); i++) {
            names.append(steps.getAdapter().getItem(i)).append('|');
        }
        assertTrue(names.toString(), names.toString().contains(activity.getString(R.string.download_radar_data)));
        assertTrue(names.toString(), names.toString().contains(activity.getString(R.string.synchronize_radar_time)));
        assertFalse(names.toString().contains(activity.getString(R.string.erase_radar_data)));
    }

    @Test
    public void helpOpensDialMailAndBrowser() {
        startApp();
        // The browser is registered for the exact view intent the manual link builds: the manual's
        // address encoded into the url parameter of a document viewer address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/gview?embedded=true&url="
                        + Uri.encode("https://www.vendor-site.example/armadillo-tracker-user-guide"))), browser);
        // Help is opened through the options-menu handler with a RoboMenuItem; idle runs the
        // pending work so findFragmentByTag can find the dialog.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        idle();
        HelpDialog help = (HelpDialog) activity.getFragmentManager().findFragmentByTag("help");
        Dialog dialog = help.getDialog();

        // Phone and mail are link spans inside a TextView, so clickLink fires the span. The manual
        // entry is a plain view click.
        clickLink(dialog.findViewById(R.id.tv_call_tech_support));
        // getNextStartedActivity takes the started intents in order, so each check reads the
        // intent of the click just before it.
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        clickLink(dialog.findViewById(R.id.tv_email_support));
        Intent mail = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getData().toString().startsWith("mailto:support@vendor-site.example?subject="));

        dialog.findViewById(R.id.tv_app_user_manual).performClick();
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getQueryParameter("url").endsWith("armadillo-tracker-user-guide"));
    }

    /**
     * Fires only the first ClickableSpan found over the whole text. A text with no span ends the
     * test with an ArrayIndexOutOfBoundsException.
     */
    private static void clickLink(TextView text) {
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[0].onClick(text);
    }

    @Test
    public void aboutShowsTheVersion() {
        startApp();
        openDrawerItem(R.id.nav_about);
        TextView version = activity.findViewById(R.id.versionTextView);
        assertTrue(version.getText().toString().endsWith("1.0"));
    }

    @Test
    public void signInAcceptsTheRightCredentialsAndRemembersThem() throws Exception {
        startRadar("SPEEDLANEPROB05", 0x40000, 0, 0, StandInRadar.num("UN", 0, 0), StandInRadar.num("LD", 0, 0));
        radar.setLogin("admin", "secret");
        startApp();
        connect();
        // The sign-in dialog is expected to be open after connect, under the tag sign_in, with its
        // views reachable through getView.
        SignInDialog signIn = (SignInDialog) activity.getSupportFragmentManager().findFragmentByTag("sign_in");
        View view = signIn.getView();

        ((EditText) view.findViewById(R.id.usernameEditText)).setText("admin");
        ((EditText) view.findViewById(R.id.passwordEditText)).setText("wrong");
        view.findViewById(R.id.signInButton).performClick();
        TextView status = view.findViewById(R.id.statusTextView);
        // A wrong password must show the refusal text in the status view and leave the radar
        // logged out.
        waitUntil("refusal shown", () -> "Sign in failed".contentEquals(status.getText()));
        assertFalse(radar.isLoggedIn());

        ((EditText) view.findViewById(R.id.passwordEditText)).setText("secret");
        // Remember me is ticked before the good attempt, so the credentials are later found under
        // this device's address.
        view.findViewById(R.id.rememberMeCheckBox).performClick();
        // Sign in pressed just as the battery poll's read of bl (which this radar lacks) is refused
        radar.clearReceived();
        // Clearing first means waitForReceived only sees a 0x18 message sent after this point. The
        // short sleep then places the sign-in click close to that read.
        assertTrue(radar.waitForReceived(0x18, 5000));
        Thread.sleep(300);
        view.findViewById(R.id.signInButton).performClick();
        // Success shows as the dialog leaving the support fragment manager.
        waitUntil("signed in", () -> activity.getSupportFragmentManager().findFragmentByTag("sign_in") == null);
        assertTrue(radar.isLoggedIn());
        String address = DeviceMgr.getInstance().getCurrentDeviceAddress();
        assertEquals("secret", SignInConfigMgr.getInstance().getSignInForDeviceAddress(address).getPassword());
        // An address the app never connected to has no stored sign-in, so the lookup gives null.
        assertNull(SignInConfigMgr.getInstance().getSignInForDeviceAddress("10.0.0.9"));
    }
}
