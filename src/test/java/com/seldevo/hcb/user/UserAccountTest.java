/*
 * Covers account screens against the test server: the three-level region picker, recharge,
 * choosing a pay account and withdrawing, setting a first pay password, and resetting the login
 * password by SMS code. The helpers type into a field, tap a ListView row once enough rows have
 * loaded, and submit a withdrawal followed by the base class's pay-password entry. Several tests
 * stop the server for a single request to check the connection-failure toast, then restart it to
 * show the screen still works. Results are checked on the screen and in server.data().
 */
package com.seldevo.hcb.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.seldevo.hcb.MallTestBase;
import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.ChooseAddressActivity;
import com.seldevo.hcb.activity.SettingPasswordTypeActivity;
import com.seldevo.hcb.activity.UserPayAccountListActivity;
import com.seldevo.hcb.activity.UserRechargeActivity;
import com.seldevo.hcb.activity.UserResetPwdActivity;
import com.seldevo.hcb.activity.UserWithdrawDepositActivity;
import com.seldevo.hcb.bean.user.bean.vo.UserPayAccountVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Region choice, recharge, withdrawal (with setting a pay password), password reset.
 */
public class UserAccountTest extends MallTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for at least position + 1 rows before tapping, so the tap never lands before the rows
     * load; performItemClick gets a null view and id 0.
     */
    private static void tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter().getCount() > position);
        list.performItemClick(null, position, 0);
    }

    /**
     * Taps the withdraw button, then types the password through MallTestBase's enterPayPassword.
     */
    private static void payWithPassword(Activity activity, String password) {
        activity.findViewById(R.id.withdraw_deposit_btn).performClick();
        enterPayPassword(password);
    }

    @Test
    public void regionChoiceReturnsTheJoinedNameWithResult1000() throws Exception {
        ChooseAddressActivity activity = Robolectric.buildActivity(ChooseAddressActivity.class).setup().get();
        waitFor(() -> visibleTexts(activity).contains("广东省"));
        stopServer();
        // The city request fails while the server is down, leaving the province list in place.
        tapRow(activity, R.id.lv_choose_address_list, 0);
        waitFor(() -> "连接服务器失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        startServer();
        // 城市列表没来, 再点的还是省份
        tapRow(activity, R.id.lv_choose_address_list, 0);
        waitFor(() -> visibleTexts(activity).contains("深圳市"));
        // With the district chosen, the picker finishes with result code 1000 and the three names
        // joined without separators under userDspt.dsptArea.
        tapRow(activity, R.id.lv_choose_address_list, 0);
        waitFor(() -> visibleTexts(activity).contains("南山区"));
        tapRow(activity, R.id.lv_choose_address_list, 0);
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals("广东省深圳市南山区", shadowOf(activity).getResultIntent().getStringExtra("userDspt.dsptArea"));
    }

    @Test
    public void rechargeCreatesTheServerOrderAndEndsUnpaid() throws Exception {
        UserRechargeActivity activity = Robolectric.buildActivity(UserRechargeActivity.class,
                new Intent().putExtra("userBalance", "1000.00")).setup().get();
        assertTrue(visibleTexts(activity).contains("1000.00"));
        // 10000 is refused with 充值金额超出范围 right away, so the toast is checked with no wait.
        type(activity, R.id.insert_recharge_money_text, "10000");
        activity.findViewById(R.id.recharge_btn).performClick();
        assertEquals("充值金额超出范围", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.insert_recharge_money_text, "12.5");
        // The failed request must leave the button enabled so the same amount can be retried.
        stopServer();
        activity.findViewById(R.id.recharge_btn).performClick();
        waitFor(() -> "连接服务器失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.recharge_btn).isEnabled());
        startServer();
        activity.findViewById(R.id.recharge_btn).performClick();
        // With the server back, one recharge with moneyIn 12.5 is stored and the flow ends with
        // 支付未完成, button enabled again.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.data().recharges.size());
        assertEquals(12.5, (Double) server.data().recharges.get(0).get("moneyIn"), 0.001);
        assertTrue(activity.findViewById(R.id.recharge_btn).isEnabled());
    }

    @Test
    public void withdrawalChecksThePayPasswordAndLowersTheBalance() {
        UserPayAccountListActivity accounts = Robolectric.buildActivity(UserPayAccountListActivity.class).setup().get();
        // Row 1 returns account id 2 with RESULT_OK, as a parcelable UserPayAccountVo inside the
        // bundleAccount bundle.
        tapRow(accounts, R.id.lv_user_pay_account_list, 1);
        Intent picked = shadowOf(accounts).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
        UserPayAccountVo account = picked.getBundleExtra("bundleAccount").getParcelable("UserPayAccountVo");
        assertEquals(2, account.getAccountId());

        UserWithdrawDepositActivity activity = Robolectric.buildActivity(UserWithdrawDepositActivity.class,
                new Intent().putExtra("userBalance", "1000.00")).setup().get();
        // A lone "." is typed; the button is enabled once an account is chosen, yet the tap is
        // refused with 请输入正确的金额.
        type(activity, R.id.insert_money_text, ".");
        activity.findViewById(R.id.uer_pay_account_list).performClick();
        // Hands the picked intent back as the result of the account-list request the screen just
        // started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertTrue(visibleTexts(activity).contains("中国建设银行:6217000012345678"));
        assertTrue(activity.findViewById(R.id.withdraw_deposit_btn).isEnabled());
        activity.findViewById(R.id.withdraw_deposit_btn).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.insert_money_text, "100");
        // The wrong password 111111 gets 支付密码错误 and leaves the balance at 1000. The right one
        // closes the screen and takes 100 off: 1000 → 900.
        payWithPassword(activity, "111111");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000.0, server.data().user(1).balance, 0.001);
        payWithPassword(activity, "654321");
        waitFor(activity::isFinishing);
        assertEquals(900.0, server.data().user(1).balance, 0.001);
    }

    @Test
    public void userWithoutPayPasswordSetsOneFirst() throws Exception {
        // Signed in as server user 2, the withdrawal screen finishes at once and starts the
        // setting screen with settingPwdType 1.
        signIn("13900139000", "123456");
        UserWithdrawDepositActivity activity = Robolectric.buildActivity(UserWithdrawDepositActivity.class).setup().get();
        waitFor(activity::isFinishing);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("settingPwdType", 0));

        SettingPasswordTypeActivity setting = Robolectric.buildActivity(SettingPasswordTypeActivity.class, started).setup().get();
        assertTrue(visibleTexts(setting).contains("13900139000"));
        setting.findViewById(R.id.btn_setting_pwd_getIdCode).performClick();
        // The sent code is read back from the test server, then typed with two matching new
        // passwords; the server must store 135790.
        waitFor(() -> server.lastSmsCode("13900139000") != null);
        type(setting, R.id.et_setting_pwd_idCode, server.lastSmsCode("13900139000"));
        type(setting, R.id.et_setting_pwd_new, "135790");
        type(setting, R.id.et_setting_pwd_again, "135790");
        setting.findViewById(R.id.btn_setting_pwd_confirm).performClick();
        waitFor(setting::isFinishing);
        assertEquals("135790", server.data().user(2).payPwd);
    }

    @Test
    public void resetPasswordNeedsTheSmsCode() {
        UserResetPwdActivity activity = Robolectric.buildActivity(UserResetPwdActivity.class).setup().get();
        type(activity, R.id.et_user_register_phone, "13800138000");
        activity.findViewById(R.id.btn_user_register_getIdCode).performClick();
        waitFor(() -> !activity.findViewById(R.id.btn_user_register_getIdCode).isEnabled());
        String code = server.lastSmsCode("13800138000");
        // Types a code sure to differ from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        type(activity, R.id.et_user_register_idCode, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.et_user_register_pwd, "new-pass-1");
        activity.findViewById(R.id.btn_user_register_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves the stored password at 123456; the real code then sets new-pass-1
        // and closes the screen.
        assertEquals("123456", server.data().user(1).password);
        type(activity, R.id.et_user_register_idCode, code);
        activity.findViewById(R.id.btn_user_register_confirm).performClick();
        waitFor(activity::isFinishing);
        assertEquals("new-pass-1", server.data().user(1).password);
    }
}
