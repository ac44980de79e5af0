/*
 * Tests what MainActivity does when it starts after a login. This covers the header text, the
 * role-based Report tab, service-driven buttons, the spoken balance, cached master lists, refresh,
 * the notification badge, the after-login popup and the SocialAlert sheet. Most tests change the
 * server's account data through account(...) before or during the run, then use waitFor for the
 * asynchronous replies. dashboard() returns only once the notification badge is visible, so the
 * first fetches have already run.
 */
package com.melvevia.ybspaynew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.melvevia.ybspaynew.Activities.MainActivity;
import com.melvevia.ybspaynew.Fragments.HomeFragment;
import com.melvevia.ybspaynew.Notification.NotificationListActivity;
import com.melvevia.ybspaynew.Util.UtilMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

/** What the dashboard's start runs. */
public class DashboardTest extends WithBackend {

    @Test
    public void headerShowsNameAndRoleAndReportTabOnlyForRoles2And3() {
        MainActivity main = dashboard();
        // The header shows the name followed by the role in brackets. The Report tab is visible
        // for this login's role, while roleID 1 in a later test hides it.
        assertEquals("Demo Retailer (Retailer)", text(main, R.id.tv_userdetail));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_Report).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment);
        assertTrue(UtilMethods.INSTANCE.isOnDashboard(main));
    }

    @Test
    public void servicesDriveTheButtonsAndTheHomeListAndStayCached() {
        // The change is made before login, so the very first GetActiveService reply already has
        // UPI QR off, which hides the qrCode button.
        account("GetActiveService").addProperty("isUPIQR", false);
        MainActivity main = dashboard();
        // The services text lists one active service per line.
        waitFor(() -> text(main, R.id.servicesTv).equals("Prepaid Recharge\nDTH Recharge\nMoney Transfer"));
        assertEquals(View.GONE, main.findViewById(R.id.qrCode).getVisibility());

        stub.stop();
        // With the server stopped, a fresh dashboard still shows addMoneyView. So the button
        // visibility comes from the services cached on the first start, not from a new fetch.
        assertEquals(View.VISIBLE, Robolectric.setupActivity(MainActivity.class).findViewById(R.id.addMoneyView).getVisibility());
    }

    @Test
    public void balanceIsShownAndSpokenWhenVoiceIsOnAndOtherRolesLackTheReportTab() {
        // roleID 1 is neither 2 nor 3, so the Report tab is hidden. Voice is enabled in prefs
        // before start, so the first balance is spoken.
        account("login").addProperty("roleID", "1");
        UtilMethods.INSTANCE.setVoiceEnable(RuntimeEnvironment.getApplication(), true);
        MainActivity main = dashboard();
        waitFor(() -> text(main, R.id.balanceTv).equals("Prepaid Wallet: 1250.5"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_Report).getVisibility());
        assertEquals("Your balance is 1250.5", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void masterListsAreFetchedOnlyWhenNotCached() {
        MainActivity main = dashboard();
        // Waits for all three master-list flags: number series, operator and circle zone.
        waitFor(() -> UtilMethods.INSTANCE.getIsNumberList(main) && UtilMethods.INSTANCE.getIsOperatorList(main) && UtilMethods.INSTANCE.getIsCirceZoneList(main));
        account("lists").addProperty("OperatorList", "changed");
        // A second dashboard, with the flags already set, does not refetch. The changed
        // OperatorList never reaches the cache, which still holds the first reply.
        started(Robolectric.setupActivity(MainActivity.class));
        assertTrue(UtilMethods.INSTANCE.getCache(main, "OperatorList").contains("Airtel"));
    }

    @Test
    public void offlineEachMissingListShowsOneNetworkError() {
        waitFor(login("demo@123")::isFinishing);
        // With no active network, every call that would fetch shows a No Internet dialog instead.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MainActivity.class);
        // The three lists, and DashboardApi's own check.
        assertEquals(4, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog && "No Internet".equals(shadowOf((AlertDialog) dialog).getTitle())).count());
    }

    @Test
    public void refreshSpinsRefetchesAndStopsAfterFiveSeconds() {
        MainActivity main = dashboard();
        waitFor(() -> UtilMethods.INSTANCE.isCompanyProfileDataExist(main) && UtilMethods.INSTANCE.getIsNumberList(main));
        account("GetBalance").getAsJsonObject("balanceData").addProperty("balance", 99.0);
        account("GetCompanyProfile").addProperty("name", "changed");
        // The loop edits only the first five keys in lists. GetCompanyProfile changes through its
        // own account entry above, so all six cache keys should contain "changed" after the
        // refresh.
        String[] cached = {"NumberSeriesList", "OperatorList", "CircleZoneList", "WalletType", "MyCommission", "GetCompanyProfile"};
        for (int i = 0; i < 5; i++) account("lists").addProperty(cached[i], "changed");

        // Refresh refetches balance, lists and company profile even though they are cached, unlike
        // a fresh start.
        main.findViewById(R.id.refresh).performClick();
        // The spin animation is attached at once, before any reply.
        assertNotNull(main.findViewById(R.id.refresh).getAnimation());
        waitFor(() -> text(main, R.id.balanceTv).equals("Prepaid Wallet: 99.0")
                && java.util.Arrays.stream(cached).allMatch(key -> UtilMethods.INSTANCE.getCache(main, key).contains("changed")));
        // Advancing the looper clock by five seconds removes the animation, so the stop depends on
        // time, not on the replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(main.findViewById(R.id.refresh).getAnimation());
    }

    @Test
    public void notificationListMarksThemSeenAndLowersTheBadge() {
        MainActivity main = dashboard();
        // The badge starts at "3", one for each of the account's three unseen notifications.
        assertEquals("3", text(main, R.id.badgesNotification));
        main.findViewById(R.id.notificationView).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The list screen is built from the Intent of the start-for-result request, as Android
        // would deliver it.
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, request.intent).setup().get();
        waitFor(() -> shadowOf(list).getResultCode() == Activity.RESULT_OK);
        // The content root's first child is the ListView itself.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, rows.getAdapter().getCount());
        // Each row is the title and then the message, on two lines.
        assertEquals("Welcome\nYour account is active.", rows.getAdapter().getItem(0));

        // Passing the list's result back to MainActivity hides the badge, since SeenNotifications
        // marked every notification seen on the server.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(View.GONE, main.findViewById(R.id.badgesNotification).getVisibility());
    }

    @Test
    public void newNotificationBroadcastRefetchesTheCountShowing99PlusOver99() {
        MainActivity main = dashboard();
        JsonArray notifications = stub.account.getAsJsonArray("GetNotifications");
        // Index 2 is removed before index 1 so the earlier index doesn't shift, leaving one
        // notification.
        notifications.remove(2);
        notifications.remove(1);
        // This local broadcast makes the dashboard refetch and recount the notifications.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("New_Notification_Detect"));
        waitFor(() -> text(main, R.id.badgesNotification).equals("1"));
        // 1 plus 99 copies makes 100. That is over 99, so the badge shows "99+".
        for (int i = 0; i < 99; i++) notifications.add(notifications.get(0));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("New_Notification_Detect"));
        waitFor(() -> text(main, R.id.badgesNotification).equals("99+"));
    }

    @Test
    public void afterLoginPopupShowsTheBackendImageAndNothingWithoutOne() {
        dashboard();
        waitFor(() -> popups() == 1);
        // With popupImage null, the server answers the image path with 404. The second start adds
        // no popup dialog, so the count that ShadowDialog keeps for this test stays at 1.
        stub.popupImage = null;
        started(Robolectric.setupActivity(MainActivity.class));
        assertEquals(1, popups());
    }

    /**
     * Counts shown dialogs whose content root starts with an ImageView, which is the shape of the
     * after-login popup.
     */
    private static long popups() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(android.R.id.content) != null
                && ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView).count();
    }

    private static View sheet(MainActivity main) {
        // The SocialAlert sheet is a fragment found by its tag; a null result means it has been
        // dismissed.
        return main.getSupportFragmentManager().findFragmentByTag("SocialAlert").getView();
    }

    @Test
    public void socialAlertSheetVerifiesTheEmailAndSavesTheLinks() {
        MainActivity main = dashboard();
        View sheet = sheet(main);
        // Because the login's email is not verified, the title also asks for verification.
        assertEquals("Verify Email Id And Update Social Link", text(sheet, R.id.title));
        // The verify button calls SendEmailVerification, and the app shows the server's message.
        sheet.findViewById(R.id.verifyEmailBtn).performClick();
        assertEquals("Verification mail sent to demo.retailer@example.com", message());

        ((EditText) sheet.findViewById(R.id.telegramNumberEt)).setText("9123456789");
        // The submit is accepted, so the sheet is dismissed and the server stores the telegram
        // value it was sent.
        sheet.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SocialAlert") == null);
        assertEquals("9123456789", account("social").get("telegram").getAsString());
    }

    @Test
    public void socialAlertSheetReadsItsFlagsAndChecksEachField() {
        // isEmailVerified true shortens the title and hides the verify row.
        account("login").addProperty("isEmailVerified", true);
        View sheet = sheet(dashboard());
        assertEquals("Update Social Link", text(sheet, R.id.title));
        assertEquals(View.GONE, sheet.findViewById(R.id.verifyEmailView).getVisibility());

        // Each row of values passes the checks before it and fails one. A 9-digit WhatsApp fails.
        // A 10-digit WhatsApp passes and the empty Telegram then fails. With both 10-digit,
        // "demo@example" fails the Hangout email check. The error is set on the field at the row's
        // index.
        String[][] values = {{"987654321", "", ""}, {"9876543210", "", ""}, {"9876543210", "9123456789", "demo@example"}};
        int[] fields = {R.id.whatsappNumberEt, R.id.telegramNumberEt, R.id.hangoutEt};
        String[] errors = {"Please enter valid Whatsapp Number", "Please enter valid Telegram Number", "Please enter valid Hangout Email Id"};
        for (int check = 0; check < 3; check++) {
            for (int field = 0; field < 3; field++) ((EditText) sheet.findViewById(fields[field])).setText(values[check][field]);
            sheet.findViewById(R.id.submitBtn).performClick();
            assertEquals(errors[check], ((EditText) sheet.findViewById(fields[check])).getError().toString());
        }
        // "social" is written only by UpdateSocialAlert, so its absence shows no refused submit
        // reached the server.
        assertNull(stub.account.get("social"));
    }
}
