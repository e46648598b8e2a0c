/*
 * Drives the app's account screens under Robolectric: SMS login, profile edits, phone rebinding,
 * logout, account deletion, third-party binding and avatar upload. Each test runs against a
 * StandInServer started in setUp. setUp publishes the server's URL through a system property and
 * copies everything printed to System.out into a buffer, so tests read SMS codes and server events
 * from that text. Most tests start with login, which reads the picture captcha's code from its
 * view model by reflection, then types the SMS code found in the buffer. Replies arrive
 * asynchronously, so the helpers poll, idling the main looper between sleeps, instead of checking
 * right after a click.
 */
package com.telrono.caipudaquan.activities.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.android.material.textfield.TextInputLayout;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.system.SettingActivity;
import com.telrono.caipudaquan.data.realm.ThirdAccount;
import com.telrono.caipudaquan.data.realm.User;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.fragments.more.MoreFragment;
import com.telrono.caipudaquan.init.ContextInitializer;
import com.telrono.caipudaquan.module.system.Captcha;
import com.telrono.caipudaquan.module.system.CaptchaViewModel;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.ui.TextDrawable;
import com.telrono.retrofit.ServerInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.realm.Realm;
import server.StandInServer;

/**
 * The account jobs through their screens against the stand-in server, whose text messages are
 * read from its log.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started anew for each test in setUp and stopped in tearDown, so no server state carries from
     * one test to the next.
     */
    private StandInServer server;
    private PrintStream console;
    /**
     * Everything printed since setUp, server lines included; it is never cleared within a test, so
     * smsCode has to take the last match rather than the first.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Set before the app's initializer runs below, so the setting is already in place when
        // initialization reads the environment.
        System.setProperty(ServerInterceptor.SETTING, server.url());
        // The host's part of the start: the app's base initializer (androidx.startup runs it).
        new ContextInitializer().create(RuntimeEnvironment.getApplication());
        // Kept so the tee below can still echo to the real console and tearDown can put it back.
        console = System.out;
        // Autoflushing tee: each chunk is appended to log and passed on to the real console, so
        // test output stays visible while the tests search it.
        System.setOut(new PrintStream(log, true) {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                console.write(buf, off, len);
            }
        });
    }

    @After
    public void tearDown() {
        // Logout comes first, while the server is still running and System.out is still teed;
        // restoring and stopping follow in reverse order of setUp.
        UserManager.logout();
        // The app's live user hears of the logout on the main looper, which the next test starts afresh.
        idle();
        System.setOut(console);
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void loginBySmsCodeStoresTheUserAndClosesTheScreen() throws Exception {
        // login returns only once the screen is finishing, so this assertion restates the helper's
        // exit condition; the phone check is the real result.
        LoginActivity activity = login("13800000001");
        assertTrue(activity.isFinishing());
        assertEquals("13800000001", loginUser().getPhone());
    }

    @Test
    public void wrongCodeAndEmptyPhoneGiveTheirMessages() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((CheckBox) activity.findViewById(R.id.agreement_check_button)).setChecked(true);
        // Clicking send with no phone typed must fail locally with the field error, before any
        // captcha dialog or request.
        activity.findViewById(R.id.verify_button).performClick();
        assertEquals(activity.getString(R.string.err_illegal_phone),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.phone_input)).getError()));

        String code = sendCode(activity, "13800000002");
        ((EditText) activity.findViewById(R.id.verify_code_edit)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.login_button).performClick();
        // settle, not await, because success here means nothing happens: the screen must still be
        // open after about two seconds of idling.
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(UserManager.isGuide(UserManager.loginId()));
    }

    @Test
    public void wrongCaptchaLeavesThePhoneEditable() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((CheckBox) activity.findViewById(R.id.agreement_check_button)).setChecked(true);
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13800000010");
        activity.findViewById(R.id.verify_button).performClick();
        idle();
        DialogFragment captcha = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CaptchaDialogFragment");
        // Lower-cased the same way sendCode types it, so only the first character differs from an
        // accepted answer.
        String right = captchaCode(activity).toLowerCase();
        ((EditText) captcha.requireView().findViewById(R.id.captcha_edittext)).setText((right.startsWith("a") ? "b" : "a") + right.substring(1));
        captcha.requireView().findViewById(R.id.submit_btn).performClick();
        settle();
        assertEquals("验证码错误，请重试", ShadowToast.getTextOfLatestToast());
        // After the captcha is rejected the phone field must not stay locked, so the user can edit
        // it and retry.
        assertTrue(activity.findViewById(R.id.phone_edit).isEnabled());
    }

    @Test
    public void thirdPartyLoginWithoutTheClientAppReportsTheFailure() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((CheckBox) activity.findViewById(R.id.agreement_check_button)).setChecked(true);
        // The QQ client is not installed in the Robolectric environment, so the attempt fails and
        // only a toast results.
        activity.findViewById(R.id.qq_button).performClick();
        settle();
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(UserManager.isGuide(UserManager.loginId()));
    }

    @Test
    public void userInfoShowsTheNewNicknameAndGender() throws Exception {
        login("13800000003");
        UserInfoActivity activity = Robolectric.setupActivity(UserInfoActivity.class);
        TextView nameText = activity.findViewById(R.id.name_text);
        TextView genderText = activity.findViewById(R.id.gender_text);

        nameText.performClick();
        idle();
        // The dialog's widgets are reached through getDialog(), since the fragment shows its
        // content in a dialog.
        DialogFragment nameDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdateUserNameDialogFragment");
        ((EditText) nameDialog.getDialog().findViewById(R.id.name_edit)).setText("小厨");
        nameDialog.getDialog().findViewById(R.id.submit_button).performClick();
        // The name is drawn by a TextDrawable at the right of the row, not held as view text,
        // hence drawnText.
        await(() -> "小厨".equals(drawnText(nameText)));

        genderText.performClick();
        // The gender choice appears as a popup window; find searches its views for the option
        // whose text equals "女".
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(picker.getContentView(), "女").performClick();
        await(() -> "女".equals(drawnText(genderText)));
        assertEquals("小厨", loginUser().getName());
        assertEquals("女", loginUser().getGender());
    }

    @Test
    public void changePhoneFromTheThirdAccountScreen() throws Exception {
        login("13800000004");
        ThirdAccountSetActivity accounts = Robolectric.setupActivity(ThirdAccountSetActivity.class);
        assertEquals("13800000004", drawnText(accounts.findViewById(R.id.phone_text)));
        accounts.findViewById(R.id.phone_text).performClick();
        // Takes the intent the click started and builds BindPhoneActivity from it, so any extras
        // reach the new screen.
        Intent intent = shadowOf(accounts).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());

        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13800000005");
        activity.findViewById(R.id.verify_button).performClick();
        // The SMS code shows up in the log only after the server has handled the send request, so
        // this polls until it appears.
        String code = await(() -> smsCode("13800000005"));
        ((EditText) activity.findViewById(R.id.verify_code_edit)).setText(code);
        activity.findViewById(R.id.action_button).performClick();
        await(activity::isFinishing);
        assertEquals("13800000005", loginUser().getPhone());
        // The accounts screen opened earlier is still live and must show the new phone without
        // being rebuilt.
        await(() -> "13800000005".equals(drawnText(accounts.findViewById(R.id.phone_text))));
    }

    @Test
    public void logoutFromTheSettingsOfTheMoreTab() throws Exception {
        login("13800000006");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow so the fragment's views exist before the lookups below.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
        // The header of a tab opened while the user is already known shows the user's name
        assertEquals("用户0006", ((TextView) home.findViewById(R.id.title_nav)).getText().toString());
        home.findViewById(R.id.setting_button).performClick();
        // Next started activity from home is the settings screen opened by the button; it is built
        // from that intent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        View logout = settings.findViewById(R.id.logout_button);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.logout_confirm), ((TextView) dialog.findViewById(R.id.desc_text)).getText().toString());
        // In this confirm dialog the negative button goes ahead with logout, as the assertions
        // after it show.
        dialog.findViewById(R.id.negative_button).performClick();
        await(settings::isFinishing);
        assertTrue(UserManager.isGuide(UserManager.loginId()));
        // The tab's header falls back to its guest text once the logout reaches it.
        await(() -> "开启美食之旅".equals(((TextView) home.findViewById(R.id.title_nav)).getText().toString()));
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndLogsOut() throws Exception {
        login("13800000007");
        // Read before deletion, since afterwards loginId refers to the guide user instead.
        String userId = UserManager.loginId();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.unregister_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(settings::isFinishing);
        // Deletion is confirmed by the server's own log line for this user id, not by app state
        // alone.
        assertTrue(log.toString().contains("[account] user " + userId + " deleted"));
        assertTrue(UserManager.isGuide(UserManager.loginId()));
    }

    @Test
    public void bindingQqFromSettingsWithoutTheClientAppLeavesItUnbound() throws Exception {
        login("13800000008");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.third_account_button).performClick();
        ThirdAccountSetActivity accounts = Robolectric.buildActivity(ThirdAccountSetActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView qqText = accounts.findViewById(R.id.qq_text);
        // A freshly logged-in user from this phone has no QQ account bound, so the row shows the
        // unbound label.
        assertEquals("未绑定", drawnText(qqText));
        qqText.performClick();
        settle();
        // The failed binding must leave the row showing the unbound label.
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", drawnText(qqText));
    }

    @Test
    public void unbindingQqRemovesItFromTheAccount() throws Exception {
        // The server's data holds this account with a QQ account bound to it.
        login("13800000601");
        ThirdAccountSetActivity accounts = Robolectric.setupActivity(ThirdAccountSetActivity.class);
        TextView qqText = accounts.findViewById(R.id.qq_text);
        // The QQ row shows the bound account's name until it is unbound.
        assertEquals("小厨的QQ", drawnText(qqText));
        qqText.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(accounts.getString(R.string.unbind_confirm), ((TextView) dialog.findViewById(R.id.desc_text)).getText().toString());
        dialog.findViewById(R.id.negative_button).performClick();
        await(() -> "未绑定".equals(drawnText(qqText)));
        // Unbinding must also remove the QQ entry from the stored user, not just change the label.
        assertNull(ThirdAccount.findName(loginUser().getThirdAccounts(), ThirdAccount.ThirdType.QQ));
    }

    @Test
    public void avatarChosenInTheGalleryIsUploadedAndKept() throws Exception {
        login("13800000009");
        String userId = UserManager.loginId();
        // A real 64×64 PNG on disk, so the gallery can decode it and the upload's byte count can
        // be checked against picture.length().
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "dish.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the provider is registered; query and openFile read it whenever they are
        // called.
        MediaStoreStandIn.picture = picture;
        // Registered under the media store's authority so the picture selector's media queries are
        // answered by MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // Grants both the older storage permissions and the newer per-media ones, so no permission
        // prompt stops the selector on any SDK level.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // The "more" tab's header opens the user info of a logged-in user.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
        home.findViewById(R.id.nb_container).performClick();
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.user_container).performClick();
        // Waits for the selector to be launched from the user info screen.
        settle();

        // The picture selector's gallery: the picture after the camera cell is ticked and the choice completed.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity gallery = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, intent).setup().get();
        settle();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).findViewById(R.id.btnCheck).performClick();
        gallery.findViewById(R.id.ps_complete_select).performClick();
        // The avatar is kept as the local file's path, which only matches once the upload has been
        // handled.
        await(() -> picture.getPath().equals(loginUser().getAvatar()));
        assertTrue(gallery.isFinishing());
        assertTrue(log.toString().contains("[upload] avatar of user " + userId + ": " + picture.length() + " bytes"));
        // The picture shows on the user info screen and in the "more" tab's header.
        await(() -> showsPicture(home.findViewById(R.id.avatar_image)) && showsPicture(activity.findViewById(R.id.avatar_image)));
    }

    /** Whether an avatar view shows a loaded picture, not the default avatar. */
    private static boolean showsPicture(ImageView avatar) {
        // Glide may set a crossfade; layer 1 of that TransitionDrawable is the incoming image,
        // layer 0 what it replaces.
        Drawable drawable = avatar.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof GlideDrawable;
    }

    /** The device's media store, holding one picture. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, not the test; the test hands
         * the file over through this field.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            // Columns follow the caller's projection, so any set of columns the selector asks for
            // gets a matching row.
            MatrixCursor cursor = new MatrixCursor(projection);
            // One page: later pages ("60 offset 60", ...) are empty.
            String limit = queryArgs == null ? null : queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            // A limit such as "60 offset 0" returns the row, while "60 offset 60" returns an empty
            // page so paging stops. A null limit, as from the older query overload, always gets
            // the row.
            if (limit != null && !limit.endsWith(" offset 0")) {
                return cursor;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Fills each requested column from the one picture. Both ids are 1, so the picture
                // sits in a single album; unknown columns get 0.
                switch (projection[i]) {
                    case "_id":
                    case "bucket_id":
                        row[i] = 1L;
                        break;
                    case "_data":
                        row[i] = picture.getPath();
                        break;
                    case "mime_type":
                        row[i] = "image/png";
                        break;
                    case "width":
                    case "height":
                        row[i] = 64;
                        break;
                    case "_size":
                        row[i] = picture.length();
                        break;
                    case "bucket_display_name":
                        row[i] = "Camera";
                        break;
                    case "_display_name":
                        row[i] = picture.getName();
                        break;
                    default:
                        row[i] = 0;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The older query form ignores selection and order and always answers with the same
            // one-row page.
            return query(uri, projection, (Bundle) null, null);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any uri and mode open the same file, and always read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are accepted but change nothing; insert gives no uri back and delete and
            // update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs in on the login screen: agreement, picture captcha, SMS code from the server's log. */
    private LoginActivity login(String phone) throws Exception {
        // Each call builds a new login screen, so tests may log in once and then open other
        // screens.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((CheckBox) activity.findViewById(R.id.agreement_check_button)).setChecked(true);
        String code = sendCode(activity, phone);
        ((EditText) activity.findViewById(R.id.verify_code_edit)).setText(code);
        activity.findViewById(R.id.login_button).performClick();
        // Finishing the screen is the only sign of a completed login the helper waits for.
        await(activity::isFinishing);
        return activity;
    }

    private String sendCode(LoginActivity activity, String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.phone_edit)).setText(phone);
        activity.findViewById(R.id.verify_button).performClick();
        // Lets the click's work on the main looper run so the captcha dialog is attached before it
        // is looked up.
        idle();
        DialogFragment captcha = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CaptchaDialogFragment");
        assertNotNull(captcha);
        // The refresh button beside the picture, not over it
        View picture = captcha.requireView().findViewById(R.id.icon_image);
        // Layout check: the refresh button's left edge must be at or past the picture's right
        // edge.
        assertTrue(captcha.requireView().findViewById(R.id.refresh_btn).getLeft() >= picture.getRight());
        ((EditText) captcha.requireView().findViewById(R.id.captcha_edittext)).setText(captchaCode(activity).toLowerCase());
        captcha.requireView().findViewById(R.id.submit_btn).performClick();
        // Returns the SMS code once the server logs it for this phone; a timeout fails the test.
        return await(() -> smsCode(phone));
    }

    /** The code on the captcha picture the dialog shows. */
    private static String captchaCode(FragmentActivity activity) throws Exception {
        // Asking the activity's ViewModelProvider returns the activity-scoped CaptchaViewModel,
        // the same instance if one already exists.
        CaptchaViewModel viewModel = new ViewModelProvider(activity).get(CaptchaViewModel.class);
        // The expected code is only in the private mCaptcha field, so it is read by reflection.
        Field field = CaptchaViewModel.class.getDeclaredField("mCaptcha");
        field.setAccessible(true);
        return ((Captcha) field.get(viewModel)).getCode();
    }

    /** The last code the server logged for the phone, or null. */
    private String smsCode(String phone) {
        // The phone is put into the pattern as is, which works because phones here are digits
        // only.
        Matcher matcher = Pattern.compile("\\[sms] code for " + phone + ": (\\d+)").matcher(log.toString());
        String code = null;
        // Keeps the last match, so after a resend the newest code wins; no match leaves null,
        // which await treats as not yet.
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    private static User loginUser() {
        // Reads the logged-in user from the application realm, so it sees what the app stored, not
        // what a screen displays.
        Realm realm = RealmProvider.getApplicationRealm();
        return UserManager.findLogin(realm);
    }

    /** The text a TextDrawable draws at the right of the view. */
    private static String drawnText(TextView view) throws Exception {
        // Compound drawables come in left, top, right, bottom order, so index 2 is the right one.
        Object drawable = view.getCompoundDrawables()[2];
        if (!(drawable instanceof TextDrawable)) {
            // A missing drawable yields null, which await treats as not done yet.
            return null;
        }
        Field field = TextDrawable.class.getDeclaredField("text");
        field.setAccessible(true);
        return (String) field.get(drawable);
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order; the first match wins and null means no view holds the
            // text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the screen's requests and callbacks finish. */
    private static void settle() throws InterruptedException {
        // One hundred rounds of idling plus a 20 ms sleep give async work at least two seconds.
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T await(Callable<T> done) throws Exception {
        // Polls every 20 ms for up to 30 seconds; a timeout ends the test through fail.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            T result = done.call();
            // Null and Boolean.FALSE mean not done; any other value is returned, so string results
            // like smsCode and boolean checks like isFinishing share this helper.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
