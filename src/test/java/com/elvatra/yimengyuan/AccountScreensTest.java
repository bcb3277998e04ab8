/*
 * Runs the account screens in Robolectric and confirms what each screen sent by reading rows from
 * StubServer.db(). The shared steps come from ModuleScreensTest: setUpModule before each test,
 * signIn for the logged-in user, and find, type and clickButton to drive the forms. Because
 * replies arrive later, screen checks wait through await, which polls a condition. Checks on
 * stored rows follow once the screen has finished or shown its result.
 */
package com.elvatra.yimengyuan;

import static com.elvatra.yimengyuan.ModuleScreensTest.await;
import static com.elvatra.yimengyuan.ModuleScreensTest.clickButton;
import static com.elvatra.yimengyuan.ModuleScreensTest.find;
import static com.elvatra.yimengyuan.ModuleScreensTest.signIn;
import static com.elvatra.yimengyuan.ModuleScreensTest.startLogin;
import static com.elvatra.yimengyuan.ModuleScreensTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatra.yimengyuan.activity.user.AboutUsActivity;
import com.elvatra.yimengyuan.activity.user.AdviceActivity;
import com.elvatra.yimengyuan.activity.user.LoginActivity;
import com.elvatra.yimengyuan.activity.user.UnbundlingActivity;
import com.elvatra.yimengyuan.activity.user.UpdatePwdActivity;
import com.elvatra.yimengyuan.activity.user.UserInfoActivity;
import com.elvatra.yimengyuan.view.WheelView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.ModuleRoutes;
import server.StubServer;

/**
 * The module's account screens of its "me" page, started as MyFragment starts them, against the
 * backend stand-in's module routes: about us, feedback, unbinding, password, the user's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class AccountScreensTest {

    @Before
    public void setUp() throws Exception {
        ModuleScreensTest.setUpModule();
    }

    /** About us shows each entry the server holds. */
    @Test
    public void aboutUsShowsTheServersEntries() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        ViewGroup root = root(about);
        // Waits until the root holds four children; the first and the fourth are then read as text
        // views.
        await(() -> root.getChildCount() == 4);
        assertEquals("关于我们", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("客服电话 400-000-0000，工作日 9:00-18:00。", ((TextView) root.getChildAt(3)).getText().toString());
    }

    /** Feedback is stored for the signed-in user and the screen closes. */
    @Test
    public void feedbackIsStoredForTheUser() {
        signIn();
        AdviceActivity advice = Robolectric.setupActivity(AdviceActivity.class);
        find(advice, EditText.class).setText("希望增加夜间模式");
        clickButton(advice);
        await(advice::isFinishing);
        // uid 1 is the signed-in user's id, the same id the password test asserts after logging in
        // again.
        List<Map<String, Object>> rows = StubServer.db().where("ymy_feedbacks", "uid", 1);
        assertEquals(1, rows.size());
        assertEquals("希望增加夜间模式", rows.get(0).get("content"));
    }

    /** An empty unbinding request is refused with the server's message and the screen stays; a reason is stored. */
    @Test
    public void unbindingRequestNeedsAReasonAndIsStored() {
        signIn();
        UnbundlingActivity unbind = Robolectric.setupActivity(UnbundlingActivity.class);
        clickButton(unbind);
        // The refusal comes with the server's reply, so the latest toast is polled rather than
        // read at once.
        await(() -> "请输入解绑原因".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unbind.isFinishing());
        find(unbind, EditText.class).setText("换了手机");
        clickButton(unbind);
        await(unbind::isFinishing);
        assertEquals("换了手机", StubServer.db().where("ymy_unbundlings", "uid", 1).get(0).get("reason"));
    }

    /** The changed password closes the screen, and signs in from then on. */
    @Test
    public void changedPasswordSignsIn() {
        signIn();
        UpdatePwdActivity pwd = Robolectric.setupActivity(UpdatePwdActivity.class);
        // type is given the old and the new password, and no separate click follows; the screen
        // finishing shows that the change went through.
        type(pwd, "123456", "654321");
        await(pwd::isFinishing);
        // A fresh login with the new password finishing the login screen proves that the server
        // now accepts it.
        LoginActivity login = startLogin(true);
        type(login, "13800000001", "654321");
        await(login::isFinishing);
        assertEquals(1, MyApp.getInstance().getUser_2().uid);
    }

    /** A wrong old password is refused with the server's message; the screen stays and the password holds. */
    @Test
    public void wrongOldPasswordIsRefused() {
        signIn();
        // The stored password value is captured first, so the final assert can show that the
        // refused request changed nothing.
        Object before = StubServer.db().user("13800000001").get("_password");
        UpdatePwdActivity pwd = Robolectric.setupActivity(UpdatePwdActivity.class);
        type(pwd, "000000", "654321");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        assertEquals(before, StubServer.db().user("13800000001").get("_password"));
    }

    /** The profile shows the user; an empty name is refused in the dialog, a new one is stored and shown. */
    @Test
    public void editedNameIsStoredAndShown() {
        signIn();
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        // Profile rows are read by position in the root: child 0 is the avatar row the upload test
        // clicks, 1 the name, 2 the sex.
        TextView name = (TextView) root(info).getChildAt(1);
        await(() -> "用户名：张三".equals(name.getText().toString()));
        name.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText content = dialog.findViewById(R.id.et_content);
        // The dialog opens filled with the current name.
        assertEquals("张三", content.getText().toString());
        content.setText("");
        dialog.findViewById(R.id.bt_sure).performClick();
        // The empty-name toast is read right after the click, without await, and the dialog must
        // stay open.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        content.setText("张小三");
        dialog.findViewById(R.id.bt_sure).performClick();
        await(() -> "用户名：张小三".equals(name.getText().toString()));
        assertEquals("张小三", StubServer.db().user("13800000001").get("nickName"));
    }

    /** The sex picked on the wheel is stored with its code (2 for 女) and shown. */
    @Test
    public void sexPickedOnTheWheelIsStored() {
        signIn();
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        TextView sex = (TextView) root(info).getChildAt(2);
        await(() -> "性别：男".equals(sex.getText().toString()));
        sex.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_view_wv)).setSeletion(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "性别：女".equals(sex.getText().toString()));
        assertEquals(2, StubServer.db().user("13800000001").get("sex"));
    }

    /** The picture picked for the avatar is uploaded, and its address becomes the user's portrait. */
    @Test
    public void pickedAvatarIsUploadedAndBecomesThePortrait() throws Exception {
        signIn();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // An arbitrary small file body; the uploaded object must hold exactly these bytes.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 13, 10, 13, 10, 4, (byte) 0xff, (byte) 0xd9};
        Files.write(picture.toPath(), bytes);
        LocalMedia picked = new LocalMedia();
        picked.setPath(picture.getPath());
        picked.setMimeType("image/jpeg");
        // queuePick is called before the screen starts, so the avatar click receives this picture.
        PictureSelector.queuePick(Collections.singletonList(picked));
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        root(info).getChildAt(0).performClick();
        // headPic is polled until it holds a portrait path for user 1.
        await(() -> String.valueOf(StubServer.db().user("13800000001").get("headPic")).contains("/oss/ymy/portrait/1-"));
        String portrait = (String) StubServer.db().user("13800000001").get("headPic");
        // indexOf("/oss/") + 5 skips the five characters of "/oss/", leaving a key such as
        // ymy/portrait/1-… that the upload was stored under in objects.
        Map<String, Object> stored = StubServer.db().where("objects", "path", portrait.substring(portrait.indexOf("/oss/") + 5)).get(0);
        assertArrayEquals(bytes, (byte[]) stored.get("_bytes"));
    }

    /**
     * The content frame holds the layout the activity set, and its first child is that layout's
     * root.
     */
    private static ViewGroup root(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
