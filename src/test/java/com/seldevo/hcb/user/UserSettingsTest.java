/*
 * Checks the settings screen's version and cache size, cache clearing and logout, the feedback
 * screen and the about page, each tied to the test server's data. The cache test seeds
 * ImageLoader's disk cache before the screen opens, so the size it shows is known in advance.
 * Logout is checked both in MallApplication's in-memory user and in the LitePal UserInfoVo table.
 */
package com.seldevo.hcb.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevo.hcb.MallTestBase;
import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.AboutUsActivity;
import com.seldevo.hcb.activity.UserFeedbackActivity;
import com.seldevo.hcb.activity.UserSettingsActivity;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.user.bean.vo.UserInfoVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Settings (version, cache, logout, feedback) and the about page.
 */
public class UserSettingsTest extends MallTestBase {

    @Test
    public void settingsShowVersionAndCacheClearCacheAndLogOut() throws Exception {
        File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
        // Writes 3 × 1024 = 3072 zero bytes, so the size label must read 3.00KB; clearing must
        // bring it to 0B.
        Files.write(new File(cacheDir, "cached.png").toPath(), new byte[3 * 1024]);
        UserSettingsActivity activity = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertTrue(visibleTexts(activity).containsAll(List.of(version, "3.00KB")));
        activity.findViewById(R.id.rl_close_cache).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertTrue(visibleTexts(activity).contains("0B"));

        activity.findViewById(R.id.rl_user_info_to_logout).performClick();
        // Confirming through the dialog's positive button closes the screen, clears
        // MallApplication.user and deletes every stored UserInfoVo row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertNull(MallApplication.user);
        assertTrue(UserInfoVo.findAll(UserInfoVo.class).isEmpty());
    }

    @Test
    public void feedbackReachesTheServer() {
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_settings_feedback).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class, started).setup().get();
        // Empty content is refused on the screen with an immediate toast; the filled text then
        // reaches the server as the first feedback.
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("希望多上新品");
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("希望多上新品", server.data().feedbacks.get(0).get("content"));
    }

    @Test
    public void aboutPageLoadsTheServersSignedUrl() throws Exception {
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_settings_aboutUs).performClick();
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The WebView's last URL must sit on the server's request_about_us path with a query
        // string. Fetching that exact URL must return the server's about text, so the parameters
        // it carries are accepted.
        String url = shadowOf((WebView) activity.findViewById(R.id.wv_about_us)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "api/request_about_us?"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(server.data().about.get("text")));
        }
    }
}
