package com.seldevo.hcb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.user.bean.vo.UserInfoVo;
import com.seldevo.hcb.utils.SignUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs a test against the stub mall server with the seeded user 1 signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestBase {

    /** One server per class loader: RequestUrls reads its address once, so a restart keeps the port. */
    protected static MallServer server;
    private static int port;

    @Before
    public void setUpServerAndUser() throws Exception {
        startServer();
        server.reset();
        signIn("13800138000", "123456");
    }

    protected static synchronized void startServer() throws Exception {
        if (server == null) {
            server = MallServer.start(port);
            port = server.getPort();
            System.setProperty("hcb.server.url", server.getBaseUrl());
        }
    }

    /** Makes the server unreachable until startServer or the next test starts it again. */
    protected static synchronized void stopServer() {
        server.stop();
        server = null;
    }

    /** Signs in the way the app's login would: the server's user is stored and made current. */
    protected static UserInfoVo signIn(String phone, String password) throws Exception {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("phone", phone);
        params.put("password", password);
        JsonObject body = post("api/request_user_login", params);
        UserInfoVo user = new Gson().fromJson(body.get("object"), UserInfoVo.class);
        UserInfoVo.deleteAll(UserInfoVo.class);
        user.save();
        MallApplication.user = user;
        return user;
    }

    /** A signed POST to the stub server, as Requester sends it. */
    protected static JsonObject post(String path, Map<String, Object> params) throws Exception {
        String query = SignUtils.createEncryptionParam(params);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String value = String.valueOf(entry.getValue());
            query = query.replace("=" + value, "=" + URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path + query).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Types the pay password into the shown ShowPayPwdDialog and presses OK. */
    public static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pay_pwd)).setText(password);
        dialog.findViewById(R.id.btn_pay_pwd_ok).performClick();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of all shown TextViews (buttons and edit texts included). */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
