/*
 * Robolectric tests that log in through WithBackend, start the dashboard and then click its tabs,
 * buttons and popups. They check which fragment sits in R.id.frame, tab text colours, dialogs,
 * started activities and values that UtilMethods caches. The helpers tab, answerYes and open click
 * a view and then either drain the main looper or build the activity the click started, so each
 * assertion sees the finished result. Some tests edit the server's data through account(...) or
 * stub between steps, so the next fetch returns the changed value.
 */
package com.melvevia.ybspaynew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvevia.ybspaynew.Activities.AddMoneyActivity;
import com.melvevia.ybspaynew.Activities.MainActivity;
import com.melvevia.ybspaynew.Authentication.LoginActivity;
import com.melvevia.ybspaynew.Fragments.HomeFragment;
import com.melvevia.ybspaynew.Fragments.ProfileFragment;
import com.melvevia.ybspaynew.Fragments.ReportFragment;
import com.melvevia.ybspaynew.QRScan.Activity.QRCodePaymentActivity;
import com.melvevia.ybspaynew.Util.UtilMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** What the dashboard's tabs and buttons run. */
public class DashboardClickTest extends WithBackend {

    /**
     * Clicks a tab and drains the main looper so the fragment transaction has committed. It then
     * returns whatever fragment now fills R.id.frame.
     */
    private static Fragment tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Fails unless the newest AlertDialog asks exactly this question. It then presses the positive
     * button and drains the looper, so the button's action has run before the caller asserts.
     */
    private static void answerYes(String question) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity hands over the very Intent the click sent, so its extras reach the
     * new screen. It also takes that Intent off the shadow's queue, so each call sees the next
     * start. setup() runs the full create, start and resume sequence.
     */
    private static <T extends Activity> T open(MainActivity main, int button, Class<T> screen) {
        main.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tabsSwapAndTintAndBackReturnsHomeThenAsksToExit() {
        MainActivity main = dashboard();
        TextView home = main.findViewById(R.id.homeTv), profile = main.findViewById(R.id.profileTv);
        int primary = main.getColor(R.color.colorPrimary), grey = main.getColor(R.color.light_grey);
        assertTrue(tab(main, R.id.profiles) instanceof ProfileFragment);
        assertEquals(primary, profile.getCurrentTextColor());
        assertEquals(grey, home.getCurrentTextColor());

        // From another tab, back returns to HomeFragment instead of asking to exit. The test waits
        // for the swap rather than relying on one looper drain.
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment);
        assertEquals(primary, home.getCurrentTextColor());
        // Once on the home tab, back asks to exit, and answering yes finishes the activity.
        main.onBackPressed();
        answerYes("Do you really want to Exit?");
        assertTrue(main.isFinishing());
    }

    @Test
    public void profileShowsTheLoginAndItsVoiceSwitchIsReadOnTheNextHomeClick() {
        MainActivity main = dashboard();
        View profile = tab(main, R.id.profiles).getView();
        // The profile text is three lines: name, mobile number and email.
        assertEquals("Demo Retailer\n9876543210\ndemo.retailer@example.com", text(profile, R.id.profileDetail));
        ((Switch) profile.findViewById(R.id.voiceSwitch)).setChecked(true);
        // The switch only takes effect when the home tab is shown again. The TextToSpeech instance
        // is taken after that click, so it is the one the new home view created.
        tab(main, R.id.homeButton);
        ShadowTextToSpeech spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        main.findViewById(R.id.refresh).performClick();
        waitFor(() -> "Your balance is 1250.5".equals(spoken.getLastSpokenText()));
        // Leaving home and coming back must shut down the engine whose speech was just checked.
        tab(main, R.id.profiles);
        tab(main, R.id.homeButton);
        assertTrue(spoken.isShutdown());
    }

    @Test
    public void moreShowsTheCompanyProfileAndReportClearsTheDashboardStatus() {
        MainActivity main = dashboard();
        // The company profile arrives asynchronously, so the More tab is opened only after
        // UtilMethods reports it cached.
        waitFor(() -> UtilMethods.INSTANCE.isCompanyProfileDataExist(main));
        assertEquals("Melvevia Payments\n1800112233\nsupport@example.com", ((TextView) tab(main, R.id.ll_more).getView()).getText().toString());
        assertTrue(tab(main, R.id.ll_Report) instanceof ReportFragment);
        // Opening the report tab clears the on-dashboard flag, which DashboardTest sees set right
        // after start.
        assertFalse(UtilMethods.INSTANCE.isOnDashboard(main));
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheLoginScreen() {
        MainActivity main = dashboard();
        main.findViewById(R.id.ll_logout).performClick();
        answerYes("Do you really want to Logout?");
        assertTrue(UtilMethods.INSTANCE.getLoginPref(main).isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fabTogglesTheSupportPanel() {
        MainActivity main = dashboard();
        View panel = main.findViewById(R.id.ll_Supportlayout);
        // Each fab click flips the panel: the first makes it VISIBLE with an animation attached,
        // the second makes it GONE.
        main.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(panel.getAnimation());
        main.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void walletTextOpensOneRowPerWalletThatIsOn() {
        MainActivity main = dashboard();
        // The wallet popup is built from the cached balance, so the click waits until a balance
        // reply has been stored.
        waitFor(() -> !UtilMethods.INSTANCE.getBalance(main).isEmpty());
        main.findViewById(R.id.utility).performClick();
        // Robolectric records the last popup window the app showed; its content view is the wallet
        // list.
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Three rows are expected, with the Aeps wallet at index 2 showing its name and amount.
        assertEquals(3, rows.getAdapter().getCount());
        View aeps = rows.getAdapter().getView(2, null, rows);
        assertEquals("Aeps Wallet 75.0", text(aeps, R.id.walletName) + " " + text(aeps, R.id.walletAmount));
    }

    @Test
    public void walletTextWithNoBalanceYetOpensNothing() {
        // The method reference calls login once, before waiting, and then polls that activity's
        // isFinishing.
        waitFor(login("demo@123")::isFinishing);
        // Stopping the server before the dashboard starts means no balance is ever cached, so the
        // wallet click has nothing to list.
        stub.stop();
        Robolectric.setupActivity(MainActivity.class).findViewById(R.id.utility).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void addMoneyRefusesEmptyOrZeroAndShowsTheUnpaidAnswer() {
        AddMoneyActivity addMoney = open(dashboard(), R.id.addMoneyView, AddMoneyActivity.class);
        EditText amount = addMoney.findViewById(R.id.amountEt);
        // Both "" and "0" give the same field error. The later "Order 1" proves neither attempt
        // reached AddMoney, because the server numbers orders by how many it has stored.
        for (String refused : new String[]{"", "0"}) {
            amount.setText(refused);
            addMoney.findViewById(R.id.addMoneyBtn).performClick();
            assertEquals("Please enter valid Amount", amount.getError().toString());
        }
        amount.setText("100");
        addMoney.findViewById(R.id.addMoneyBtn).performClick();
        // The app shows the server's AddMoney message in an alert.
        assertEquals("Order 1 of 100 is unpaid", message());
    }

    @Test
    public void qrShowsTheUpiAsAQrImageOrSaysNoneIsMappedAndVirtualCodeTheAccount() throws Exception {
        MainActivity main = dashboard();
        // The QR screen depends on the cached balance data, as the isQRMappedToUser step below
        // shows, so the click waits for it.
        waitFor(() -> !UtilMethods.INSTANCE.getBalance(main).isEmpty());
        ImageView qr = open(main, R.id.qrCode, QRCodePaymentActivity.class).findViewById(R.id.qrImage);
        waitFor(() -> qr.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The width is used for both sides, so the image is taken to be square. ZXing decodes the
        // pixels back to text, which must equal the account's upi value.
        int size = bitmap.getWidth();
        int[] pixels = new int[size * size];
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
        assertEquals(stub.account.get("upi").getAsString(),
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)))).getText());

        // The virtual code button opens the same activity, which then shows the account number and
        // IFSC instead of an image.
        QRCodePaymentActivity virtual = open(main, R.id.virtualCode, QRCodePaymentActivity.class);
        waitFor(() -> text(virtual, R.id.detailTv).equals("Account No: MELV00001001\nIFSC: MELV0000001"));

        // Flipping the flag in the stored balance data and refreshing makes the next GetBalance
        // report no mapped QR. The wait checks the raw cached JSON before reopening the screen.
        account("GetBalance").getAsJsonObject("balanceData").addProperty("isQRMappedToUser", false);
        main.findViewById(R.id.refresh).performClick();
        waitFor(() -> UtilMethods.INSTANCE.getBalance(main).contains("\"isQRMappedToUser\":false"));
        assertEquals("No QR is mapped to your account", text(open(main, R.id.qrCode, QRCodePaymentActivity.class), R.id.detailTv));
    }
}
