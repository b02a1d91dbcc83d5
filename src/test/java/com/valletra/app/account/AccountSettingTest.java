/*
 * Drives the signed-in account screens end to end: changing the phone number, the settings screen
 * and log-out, the about screen's update offer, account cancellation and editing the profile. Each
 * test reaches its screen by clicking through from the main screen's my tab. It then checks the
 * results in three places: the saved preferences, the UserInfoManager singleton and the server's
 * store. The server's store records members, sent codes and uploads, and the tests read it to get
 * codes and confirm changes.
 */
package com.valletra.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.valletra.app.MainActivity;
import com.valletra.app.R;
import com.valletra.app.activities.AboutActivity;
import com.valletra.app.activities.AccountLoginActivity;
import com.valletra.app.activities.CancelAccountActivity;
import com.valletra.app.activities.EditPhoneActivity;
import com.valletra.app.activities.SettingActivity;
import com.valletra.app.activities.UserInfoEditActivity;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.view.AppUpdateDialog;
import com.raldevan.base.app.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A5-A9: change phone, settings and log out, about, account cancellation, user info. */
public class AccountSettingTest extends AccountTestCase {

    /**
     * Opens settings from the my tab, so it works both logged in and logged out, as a6 shows.
     */
    private SettingActivity settings(MainActivity main) {
        main.findViewById(R.id.setting_layout).performClick();
        return follow(main, SettingActivity.class);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls see successive
     * starts in order. A click that started nothing makes this throw a NullPointerException.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Looks up the member by the number loggedInMyTab signs in with. It returns null once that
     * account is cancelled, which a8 checks.
     */
    private Map<String, Object> member() {
        return server.store().memberByMobile("13800000001");
    }

    @Test
    public void a5_changePhoneWithCodeToTheNewNumber() {
        MainActivity main = loggedInMyTab();
        main.findViewById(R.id.my_edit).performClick();
        UserInfoEditActivity edit = follow(main, UserInfoEditActivity.class);
        edit.findViewById(R.id.phoneLayout).performClick();
        EditPhoneActivity phone = follow(edit, EditPhoneActivity.class);
        // The current number is shown masked, with its middle four digits replaced by stars.
        assertEquals("当前手机号：138****0001", text(phone, R.id.tips_tv));
        // 13800000002 already belongs to another member, so asking for a code to it is refused
        // with a toast.
        type(phone, R.id.phoneEt, "13800000002");
        phone.findViewById(R.id.send_code_tv).performClick();
        waitForToast("该手机号已被注册");

        // A number not yet registered passes, and the code the server recorded for it is typed
        // back.
        type(phone, R.id.codeEt, sendCode(phone, "13700000008"));
        phone.findViewById(R.id.sureTv).performClick();
        waitFor(phone::isFinishing);
        assertToast("手机号修改成功");
        // The new number has to reach the preferences, the in-memory user and the server. The
        // member id 10001 stays the same, so only the mobile changed.
        assertEquals("13700000008", SpUtils.getInstance().getStringValue("member_mobile", ""));
        assertEquals("13700000008", UserInfoManager.getInstance().getUserInfo().getMember_mobile());
        assertEquals("10001", server.store().memberByMobile("13700000008").get("member_id"));
        assertEquals("137****0008", text(main, R.id.phone));
    }

    @Test
    public void a6_settingsOpenAccountScreensAndLogOut() {
        MainActivity main = loggedInMyTab();
        SettingActivity setting = settings(main);
        setting.findViewById(R.id.userInfoLayout).performClick();
        // Each of the three rows only starts its screen, and started() consumes each intent so the
        // next assertion sees the next start.
        assertEquals(UserInfoEditActivity.class.getName(), started(setting));
        setting.findViewById(R.id.aboutLayout).performClick();
        assertEquals(AboutActivity.class.getName(), started(setting));
        setting.findViewById(R.id.cancelAccountLayout).performClick();
        assertEquals(CancelAccountActivity.class.getName(), started(setting));

        setting.findViewById(R.id.logoutTv).performClick();
        // Log-out asks for confirmation in a sheet; tv_submit is its confirm button.
        tapSheet(R.id.tv_submit);
        assertTrue(setting.isFinishing());
        // Logging out clears is_login and member_id and puts the my tab back to its guest greeting
        // with the edit button hidden.
        assertFalse(SpUtils.getInstance().getBooleanValue("is_login", false));
        assertEquals("", SpUtils.getInstance().getStringValue("member_id", ""));
        assertEquals("HI,欢迎来到示例品牌设计！", text(main, R.id.nick_name));
        assertFalse(main.findViewById(R.id.my_edit).isShown());

        SettingActivity loggedOut = settings(main);
        // Logged out, settings hides log-out, and the cancel-account row sends the user to login
        // instead.
        assertFalse(loggedOut.findViewById(R.id.logoutTv).isShown());
        loggedOut.findViewById(R.id.cancelAccountLayout).performClick();
        assertEquals(AccountLoginActivity.class.getName(), started(loggedOut));
    }

    @Test
    public void a7_aboutShowsVersionAndOffersTheUpdate() {
        // The about screen is reachable without logging in.
        SettingActivity setting = settings(openMyTab());
        setting.findViewById(R.id.aboutLayout).performClick();
        AboutActivity about = follow(setting, AboutActivity.class);
        assertEquals("V:1.0.0", text(about, R.id.tv_version_name));
        about.findViewById(R.id.vUpdate).performClick();
        // The update dialog shows only after the server answers, so the test waits for the latest
        // dialog to be an AppUpdateDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V1.2.0", ((TextView) dialog.findViewById(R.id.version_tv)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.app_update_desc_tv)).getText().toString().contains("新增商标监测提醒"));
    }

    @Test
    public void a8_cancelAccountAfterCodeCheckAndConfirmation() {
        MainActivity main = loggedInMyTab();
        SettingActivity setting = settings(main);
        setting.findViewById(R.id.cancelAccountLayout).performClick();
        CancelAccountActivity cancel = follow(setting, CancelAccountActivity.class);
        // No tap asks for the code here: the test only waits for the send button to turn disabled
        // once the screen opens.
        waitFor(() -> !cancel.findViewById(R.id.send_code_tv).isEnabled());
        assertTrue(text(cancel, R.id.tips_tv).endsWith("+86 13800000001"));
        String code = server.store().lastCode("13800000001");
        // The cancel button stays disabled while the code field is empty.
        assertFalse(cancel.findViewById(R.id.cancel_tv).isEnabled());

        // A code is picked that cannot match the one sent: if the real code is 000000 the test
        // types 111111, otherwise 000000.
        type(cancel, R.id.pwdEditText, code.equals("000000") ? "111111" : "000000");
        assertTrue(cancel.findViewById(R.id.cancel_tv).isEnabled());
        cancel.findViewById(R.id.cancel_tv).performClick();
        tapSheet(R.id.tv_submit);
        waitForToast("验证码错误");
        // A wrong code empties the field, which disables the cancel button again.
        assertEquals("", text(cancel, R.id.pwdEditText));
        assertFalse(cancel.findViewById(R.id.cancel_tv).isEnabled());

        type(cancel, R.id.pwdEditText, code);
        cancel.findViewById(R.id.cancel_tv).performClick();
        tapSheet(R.id.tv_submit);
        // A successful cancellation logs out, deletes the member on the server, and restarts
        // MainActivity on tab index 0.
        waitFor(() -> !UserInfoManager.getInstance().isLogin());
        assertEquals(null, member());
        Intent next = shadowOf(cancel).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("index", -1));
        assertEquals("HI,欢迎来到示例品牌设计！", text(main, R.id.nick_name));
    }

    @Test
    public void a9_editNameSexAndUploadedPhoto() throws Exception {
        MainActivity main = loggedInMyTab();
        main.findViewById(R.id.avatar).performClick();
        UserInfoEditActivity edit = follow(main, UserInfoEditActivity.class);
        assertEquals("张三", text(edit, R.id.nameEt));
        assertEquals("男", text(edit, R.id.sexTv));
        // Saving a new name updates the server and the my tab's greeting.
        type(edit, R.id.nameEt, "张小三");
        edit.findViewById(R.id.saveTv).performClick();
        waitForToast("保存成功");
        assertEquals("张小三", member().get("member_name"));
        assertEquals("HI! 张小三", text(main, R.id.nick_name));

        edit.findViewById(R.id.sexLayout).performClick();
        // The woman option is stored on the server as sex code 2.
        tapSheet(R.id.woman);
        tapSheet(R.id.tv_submit);
        waitFor(() -> "女".equals(text(edit, R.id.sexTv)));
        assertEquals("2", member().get("member_sex"));

        edit.findViewById(R.id.avatarLayout).performClick();
        // The xc option in the avatar sheet opens the system picker with ACTION_PICK.
        tapSheet(R.id.xc);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(edit.getCacheDir(), "photo.png");
        // A 400 by 300 solid blue PNG is written to the cache directory; try-with-resources closes
        // the stream before the file is used.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Uploads are counted before and after, so exactly one upload can be credited to this
        // pick.
        int uploads = server.store().uploads.size();
        // The picked file's Uri is fed back as the picker's OK result, which starts the upload.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> !TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getMember_avatar()));
        String url = (String) member().get("member_avatar");
        // The saved avatar is an uploaded file's URL, and the in-memory user carries the same URL.
        assertTrue(url.contains("/files/"));
        assertEquals(1, server.store().uploads.size() - uploads);
        assertEquals(url, UserInfoManager.getInstance().getUserInfo().getMember_avatar());
    }
}
