/*
 * Exercises the after-sales list with its three tabs, plus the refund, return and exchange detail
 * screens, against the test server. Detail screens take the record id under GoodsServiceId. open
 * waits for a given text after setup, and reloadAfterAFailedLoad stops and restarts the server
 * around a load to drive the failure view and its reload button. submitLogistics fills both
 * logistics fields and taps submit, so empty, blank and full input all take one path.
 * server.data() is read back to check each record's stored status.
 */
package com.seldevo.hcb.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import com.seldevo.hcb.MallTestBase;
import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.AfterServiceBarGoodsExchangActivity;
import com.seldevo.hcb.activity.AfterServiceBarGoodsExitActivity;
import com.seldevo.hcb.activity.AfterServiceListActivity;
import com.seldevo.hcb.activity.AfterServiceMoneyExitBarActivity;
import com.seldevo.hcb.fragment.AfterListExchangGoodsFragment;
import com.seldevo.hcb.fragment.AfterListExitGoodsFragment;
import com.seldevo.hcb.fragment.AfterListExitMoneyFragment;
import com.seldevo.hcb.view.AlmightyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The after-sales tabs and the refund, return and exchange screens.
 */
public class AfterServiceTest extends MallTestBase {

    /**
     * Builds and sets up the screen for one record, then waits until the given text shows, which
     * marks its load as done.
     */
    private static <T extends Activity> T open(Class<T> cls, int serviceId, String shown) {
        T activity = Robolectric.buildActivity(cls, new Intent().putExtra("GoodsServiceId", serviceId)).setup().get();
        waitFor(() -> visibleTexts(activity).contains(shown));
        return activity;
    }

    /** The first load fails with the server down; the failure view's button loads it once the server is back. */
    private static void reloadAfterAFailedLoad(Class<? extends Activity> cls, int serviceId, String shown) throws Exception {
        stopServer();
        Activity activity = Robolectric.buildActivity(cls, new Intent().putExtra("GoodsServiceId", serviceId)).setup().get();
        waitFor(() -> visibleTexts(activity).contains("重新加载"));
        // The server is back before the tap, so the reload request reaches it.
        startServer();
        activity.findViewById(R.id.btn_status_reload).performClick();
        waitFor(() -> visibleTexts(activity).contains(shown));
    }

    private static void submitLogistics(Activity activity, String name, String no) {
        ((EditText) activity.findViewById(R.id.logistics_name_text)).setText(name);
        ((EditText) activity.findViewById(R.id.logistics_no_text)).setText(no);
        activity.findViewById(R.id.insertAccountBtn).performClick();
    }

    @Test
    public void eachTabListsItsRecordsOpensTheDetailAndRefreshesOnReturn() {
        // Opens on tab index 2, yet the wait expects the first records of all three tabs, so each
        // tab must have loaded.
        AfterServiceListActivity activity = Robolectric.buildActivity(AfterServiceListActivity.class,
                new Intent().putExtra("currentItem", 2)).setup().get();
        Class<?>[] tabs = {AfterListExitMoneyFragment.class, AfterListExitGoodsFragment.class, AfterListExchangGoodsFragment.class};
        Class<?>[] details = {AfterServiceMoneyExitBarActivity.class, AfterServiceBarGoodsExitActivity.class,
                AfterServiceBarGoodsExchangActivity.class};
        // The ids each tab's first row must open, matching SV000003, SV000009 and SV000016 in the
        // wait.
        int[] newest = {3, 9, 16};
        waitFor(() -> visibleTexts(activity).containsAll(List.of(activity.getString(R.string.lab_after_service),
                "服务编号：SV000003", "驳回退款", "服务编号：SV000009", "已确定退货", "服务编号：SV000016", "用户已收换货")));
        for (int i = 0; i < 3; i++) {
            AlmightyRecyclerView list = null;
            // Picks the tab's fragment by exact class equality, so a subclass would not match and
            // list would stay null.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.getClass() == tabs[i]) list = fragment.getView().findViewById(R.id.generalRecyclerView);
            }
            list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Detail screens are started for a result; that is what lets the list react to
            // receiveResult below.
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(details[i].getName(), started.getComponent().getClassName());
            assertEquals(newest[i], started.getIntExtra("GoodsServiceId", 0));
        }
        assertTrue(visibleTexts(activity).contains("等待用户收货"));
        // Record 15 is moved to status 4 on the server, then the list gets a cancelled result. The
        // wait shows it reloads even on RESULT_CANCELED, and 等待用户收货 drops away.
        server.data().service(15).status = 4;
        shadowOf(activity).receiveResult(new Intent(activity, AfterServiceBarGoodsExchangActivity.class),
                Activity.RESULT_CANCELED, null);
        waitFor(() -> !visibleTexts(activity).contains("等待用户收货"));
    }

    @Test
    public void refundDetailShowsTheApprovedAmount() throws Exception {
        AfterServiceMoneyExitBarActivity activity = open(AfterServiceMoneyExitBarActivity.class, 2,
                "退款返回金额：￥" + server.data().service(2).serviceMoney);
        assertTrue(visibleTexts(activity).containsAll(List.of("等待商家审核", "同意退款", "服务编号：SV000002")));
        // The bar is three quarters of the window width with integer division first: a width of
        // 1080 gives 1080/4*3 = 810.
        assertEquals(activity.getWindowWidth() / 4 * 3, activity.findViewById(R.id.bar_layout).getLayoutParams().width);
        reloadAfterAFailedLoad(AfterServiceMoneyExitBarActivity.class, 2, "服务编号：SV000002");
    }

    @Test
    public void returnSendsItsLogisticsAndShowsTheNextState() {
        AfterServiceBarGoodsExitActivity activity = open(AfterServiceBarGoodsExitActivity.class, 5, "订单号：SV000005");
        // An empty company name is caught on the screen itself; the toast is checked at once, with
        // no wait.
        submitLogistics(activity, "", "SF9001");
        assertEquals("必须填写完整的物流信息", ShadowToast.getTextOfLatestToast());
        // Blank fields get past the screen's check, but the server answers 请填写物流公司和物流单号. The
        // button comes back enabled and the status stays 1.
        submitLogistics(activity, " ", " ");
        Button button = activity.findViewById(R.id.insertAccountBtn);
        waitFor(() -> "请填写物流公司和物流单号".equals(ShadowToast.getTextOfLatestToast()) && button.isEnabled());
        assertEquals(1, server.data().service(5).status);
        // Full values are accepted: the user's logistics appear, the status moves 1 → 2, and
        // 物流信息已提交 is toasted.
        submitLogistics(activity, "顺丰速运", "SF9001");
        waitFor(() -> visibleTexts(activity).contains("(用户)物流公司：顺丰速运"));
        assertEquals(2, server.data().service(5).status);
        assertEquals("物流信息已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeSendsLogisticsAndConfirmsReceipt() throws Exception {
        AfterServiceBarGoodsExchangActivity activity = open(AfterServiceBarGoodsExchangActivity.class, 11, "订单号：SV000011");
        // An empty number is refused on the screen, and blank input by the server, as on the
        // return screen; 同意换货 is still shown afterwards.
        submitLogistics(activity, "中通快递", "");
        assertEquals("必须填写完整的物流信息", ShadowToast.getTextOfLatestToast());
        submitLogistics(activity, "中通快递", " ");
        waitFor(() -> "请填写物流公司和物流单号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visibleTexts(activity).contains("同意换货"));
        submitLogistics(activity, "中通快递", "ZT9001");
        waitFor(() -> visibleTexts(activity).contains("(用户)物流公司：中通快递"));
        assertEquals(2, server.data().service(11).status);

        // Record 15 waits for receipt. Confirming through the dialog's positive button sets status
        // 4, and the screen then shows the trade amount.
        AfterServiceBarGoodsExchangActivity receipt = open(AfterServiceBarGoodsExchangActivity.class, 15, "物流单号：SF5001");
        receipt.findViewById(R.id.insertAccountBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> visibleTexts(receipt).contains("交易金额：￥" + server.data().service(15).orderNeedPay));
        assertEquals(4, server.data().service(15).status);

        // Unknown id 99 ends on the failure view 加载失败, with the server's 售后记录不存在 toast.
        open(AfterServiceBarGoodsExchangActivity.class, 99, "加载失败");
        assertEquals("售后记录不存在", ShadowToast.getTextOfLatestToast());
        reloadAfterAFailedLoad(AfterServiceBarGoodsExchangActivity.class, 11, "订单号：SV000011");
    }
}
