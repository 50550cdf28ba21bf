/*
 * Opens the order confirmation screen from synthetic cart lines priced by a local table, then
 * checks the total rules, picking an address and each pay method against the orders recorded by
 * the stub server. settle opens the pay-method dialog and picks an item, and lastOrder waits for
 * the order count and returns the newest order. waitForOrderDetail polls the started activities
 * until the order detail is launched. Tests read the order count before submitting and pass count
 * + 1 or + 2 to lastOrder.
 */
package com.seldevo.hcb.shop;

import static com.seldevo.hcb.shop.ShopJobsTest.find;
import static com.seldevo.hcb.shop.ShopJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.hcb.MallTestBase;
import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.DeliveryAddressListActivity;
import com.seldevo.hcb.activity.OrderConfirmActivity;
import com.seldevo.hcb.activity.OrderDetailActivity;
import com.seldevo.hcb.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.hcb.view.AlmightyRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import mallserver.MallData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirm an order from cart lines and pay it; setTotal's full-reduction and delivery-fee rules. */
public class OrderConfirmTest extends MallTestBase {

    /** 12.8 × 2 + 6.5 = 32.10, below the 49 delivery-fee threshold. */
    private static final int[][] SMALL = {{1, 2}, {2, 1}};
    /** 29.9 × 4 = 119.60, past the 100 full-reduction threshold. */
    private static final int[][] LARGE = {{4, 4}};

    /**
     * Each line is {shopId, quantity}, and the price is looked up by shopId, so index 0 is unused
     * and ids above 4 would throw. Setting isSpec to -1 marks the line as having no spec, and the
     * wait for a total starting with the label means the screen has computed it.
     */
    private Activity open(int[][] lines) {
        double[] prices = {0, 12.8, 6.5, 15.9, 29.9};
        ArrayList<ShoppingCartVo> carts = new ArrayList<>();
        for (int[] line : lines) {
            ShoppingCartVo cart = new ShoppingCartVo();
            cart.setShopId(line[0]);
            cart.setShopNum(line[1]);
            cart.setPrice(prices[line[0]]);
            cart.setIsSpec(-1);
            carts.add(cart);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        intent.putParcelableArrayListExtra("shoppingCarts", carts);
        Activity activity = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        waitFor(() -> total(activity).startsWith("合计:"));
        return activity;
    }

    private static String total(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_order_confirm_total)).getText().toString();
    }

    /** Taps the settle button and picks pay method which (0 online, 1 balance, 2 cash on delivery). */
    private static void settle(Activity activity, int which) {
        // Cleared so the latest dialog is the one opened by this click, not one left over from an
        // earlier step.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.btn_order_list_general).performClick();
        // The pay types recorded for which are 0 for online, 3 for balance and 4 for cash on
        // delivery, as the tests below assert.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    private static MallData.Order lastOrder(int orderCount) {
        // orderCount is the expected total after submitting, so index orderCount - 1 is the order
        // just created.
        waitFor(() -> server.data().orders.size() == orderCount);
        return server.data().orders.get(orderCount - 1);
    }

    private static void waitForOrderDetail(Activity activity) {
        waitFor(() -> {
            // Each poll takes one started intent off the queue, so other started activities are
            // skipped until the detail appears.
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(OrderDetailActivity.class.getName());
        });
    }

    @Test
    public void totalFollowsFullReductionAndDeliveryFeeRules() {
        Activity large = open(LARGE);
        // LARGE is 119.60, past 100, so 10 is taken off, giving 109.60 with no delivery fee. SMALL
        // is 32.10, below 49, so 6.0 is added, giving 38.10.
        assertEquals("合计:109.60", total(large));
        assertTrue(visibleTexts(large).containsAll(Arrays.asList("满 100.0减10.0元", "已达到包邮价格")));
        Activity small = open(SMALL);
        assertEquals("合计:38.10", total(small));
        ((AlmightyRecyclerView) small.findViewById(R.id.generalRecyclerView)).mRecyclerView.scrollToPosition(3);
        waitFor(() -> visibleTexts(small).contains("未满49.0加6.0元配送费"));
        assertEquals("合计:38.10", total(small));
    }

    @Test
    public void withoutAnAddressTheOrderIsNotSent() {
        // With user 1's addresses removed the screen has none to show. The toast is checked right
        // after the click, and the button stays enabled.
        server.data().addresses.removeIf(address -> address.userId == 1);
        Activity confirm = open(SMALL);
        confirm.findViewById(R.id.btn_order_list_general).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.findViewById(R.id.btn_order_list_general).isEnabled());
    }

    @Test
    public void confirmWithAnotherAddressAndCashOnDelivery() {
        Activity confirm = open(SMALL);
        assertTrue(visibleTexts(confirm).containsAll(Arrays.asList("13800138000", "广东省深圳市南山区科技园路1号", "红富士苹果", "海南香蕉")));

        confirm.findViewById(R.id.ll_order_confirm_choose_address).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        Activity addresses = Robolectric.buildActivity(DeliveryAddressListActivity.class, pick).setup().get();
        waitFor(() -> find(addresses, "北京市北京市朝阳区建国路88号") != null);
        row(addresses, "北京市北京市朝阳区建国路88号").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        // The address list's result intent is passed back, and the picked address must replace the
        // default one on the screen.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertTrue(visibleTexts(confirm).contains("北京市北京市朝阳区建国路88号"));

        int orders = server.data().orders.size();
        settle(confirm, 2);
        // Choosing cash on delivery opens a second dialog, and its negative button is what submits
        // in this flow. The saved order then has status 1, payType 4, dsptId 2 and 38.10 to pay,
        // fee included.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForOrderDetail(confirm);
        MallData.Order order = lastOrder(orders + 1);
        assertEquals(4, order.payType);
        assertEquals(1, order.status);
        assertEquals(2, order.dsptId);
        assertEquals(38.10, order.orderNeedPay, 0.001);
    }

    private static void payByBalance(Activity confirm, String password) {
        settle(confirm, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_pay_pwd) != null);
        // The pay dialog must show the discounted 109.60, not the 119.60 cart sum.
        assertEquals("¥109.60", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_pay_pwd_amount)).getText().toString());
        enterPayPassword(password);
        waitForOrderDetail(confirm);
    }

    @Test
    public void balancePayWithWrongThenRightPassword() {
        int orders = server.data().orders.size();
        // A wrong password still creates the order, but it stays unpaid and the balance remains
        // 1000.00. The second, correct attempt creates another order, paid with type 3, and the
        // balance drops by 109.60.
        payByBalance(open(LARGE), "000000");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lastOrder(orders + 1).status);
        assertEquals(1000.00, server.data().users.get(0).balance, 0.001);

        payByBalance(open(LARGE), "654321");
        assertEquals(1, lastOrder(orders + 2).status);
        assertEquals(3, lastOrder(orders + 2).payType);
        assertEquals(1000.00 - 109.60, server.data().users.get(0).balance, 0.001);
    }

    @Test
    public void onlinePayEndsUnpaidOnTheOrderDetail() {
        int orders = server.data().orders.size();
        Activity confirm = open(SMALL);
        settle(confirm, 0);
        waitForOrderDetail(confirm);
        assertEquals(0, lastOrder(orders + 1).status);
        assertEquals(0, lastOrder(orders + 1).payType);
    }

    @Test
    public void failedSubmitLetsTheUserRetry() {
        // The first screen orders 4 of shop 4. Once that order is saved, the second screen's 22 of
        // the same shop are refused with the server's out-of-stock message. The settle button must
        // then be enabled again with its original label.
        int[][] rest = {{4, 22}};
        Activity first = open(LARGE), second = open(rest);
        settle(first, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForOrderDetail(first);
        settle(second, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "阳光玫瑰葡萄 库存不足".equals(ShadowToast.getTextOfLatestToast()));
        Button settle = second.findViewById(R.id.btn_order_list_general);
        assertTrue(settle.isEnabled());
        assertEquals("去结算", settle.getText().toString());
    }
}
