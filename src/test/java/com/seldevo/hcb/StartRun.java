package com.seldevo.hcb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.seldevo.hcb.activity.MainActivity;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.user.bean.vo.UserInfoVo;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Launched by Start: opens the activity named on the command line with its extras, lets it load
 * from the server, prints the visible texts and writes a screenshot. Extras: key=123 (int),
 * key=1.5d (double), key=true/false, key=text, key=BeanName{json} (a Parcelable bean), key=BeanName[json,...] (a list).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun extends MallTestBase {

    private static final String[] BEAN_PACKAGES = {"order", "cart", "address", "user", "shop", "coupons", "after.service"};

    @Test
    public void run() throws Exception {
        String joined = System.getProperty("hcb.start.args", "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0001");
        Class<?> activityClass = MainActivity.class;
        Intent intent = new Intent();
        for (String arg : args) {
            if (arg.equals("--user=none")) {
                UserInfoVo.deleteAll(UserInfoVo.class);
                MallApplication.user = null;
            } else if (arg.equals("--user=2")) {
                signIn("13900139000", "123456");
            } else if (arg.contains("=")) {
                putExtra(intent, arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (!arg.startsWith("--")) {
                activityClass = Class.forName("com.seldevo.hcb.activity." + arg);
            }
        }
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), activityClass);
        Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent).setup().get();
        long end = System.currentTimeMillis() + Long.getLong("hcb.wait", 3000);
        waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("[start] " + activityClass.getSimpleName() + " shows:");
        for (String text : visibleTexts(activity)) System.out.println("  " + text);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String file = System.getProperty("hcb.screenshot", "target/" + activityClass.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot written to " + file);
        Intent next = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
        if (next != null) System.out.println("[start] it then opened " + next.getComponent().getShortClassName());
    }

    private static void putExtra(Intent intent, String key, String value) throws ClassNotFoundException {
        int jsonStart = value.replace('[', '{').indexOf('{');
        if (jsonStart > 0) {
            Class<?> bean = beanClass(value.substring(0, jsonStart));
            JsonElement element = JsonParser.parseString(value.substring(jsonStart));
            if (element.isJsonArray()) {
                ArrayList<android.os.Parcelable> list = new ArrayList<>();
                for (JsonElement item : element.getAsJsonArray()) list.add((android.os.Parcelable) new Gson().fromJson(item, bean));
                intent.putParcelableArrayListExtra(key, list);
            } else {
                intent.putExtra(key, (android.os.Parcelable) new Gson().fromJson(element, bean));
            }
        } else if (value.matches("-?\\d+(\\.\\d+)?d")) {
            intent.putExtra(key, Double.parseDouble(value));
        } else if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private static Class<?> beanClass(String name) throws ClassNotFoundException {
        for (String pkg : BEAN_PACKAGES) {
            try {
                return Class.forName("com.seldevo.hcb.bean." + pkg + ".bean.vo." + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }
}
