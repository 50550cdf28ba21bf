/*
 * Drives the order screens against the stub server's seeded orders and checks both what is shown
 * and what the server recorded in server.data(). The detail helper fetches an order the way a list
 * row would hand it on, next launches whatever activity the previous screen asked for, and
 * tab/list reach a tab fragment's recycler. Several tests edit the server data between steps to
 * force a particular server answer. Results are then fed back with receiveResult to check that
 * screens reload.
 */
package com.seldevo.hcb.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seldevo.hcb.MallTestBase;
import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.ApplyDetailsActivity;
import com.seldevo.hcb.activity.ExitGoodsActivity;
import com.seldevo.hcb.activity.OrderDetailActivity;
import com.seldevo.hcb.activity.OrderListActivity;
import com.seldevo.hcb.activity.OrderLogisticsInfoActivity;
import com.seldevo.hcb.activity.UserEvaluateActivity;
import com.seldevo.hcb.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.hcb.fragment.OrderListCompletedFragment;
import com.seldevo.hcb.fragment.OrderListWaitCommentFragment;
import com.seldevo.hcb.fragment.OrderListWaitDeliverGoodsFragment;
import com.seldevo.hcb.fragment.OrderListWaitPayFragment;
import com.seldevo.hcb.fragment.OrderListWaitReceiveFragment;
import com.seldevo.hcb.fragment.base.BaseListFragment;
import com.seldevo.hcb.utils.SignUtils;
import com.seldevo.hcb.view.AlmightyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import mallserver.MallData;

/**
 * Order detail, paying and changing the pay method, cancel, receipt and logistics, comment,
 * refund, return/exchange and the five order tabs.
 */
public class OrderJobsTest extends MallTestBase {

    /** Opens the detail with the order as a list row hands it on. */
    private static OrderDetailActivity detail(int orderId) throws Exception {
        // The screen expects a filled OrderInfoVo under "orderInfo", so the order is first fetched
        // through get_order_detail. The wait for a text starting with the order-number label marks
        // the end of the screen's own load.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderId", orderId);
        OrderInfoVo orderInfo = new Gson().fromJson(post("api/get_order_detail", params).get("object"), OrderInfoVo.class);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderInfo", orderInfo)).setup().get();
        waitFor(() -> visibleTexts(activity).stream().anyMatch(t -> t.startsWith("订单号：")));
        return activity;
    }

    private static void confirmDialog() {
        // Acts on the most recently shown dialog, so it must follow the click that opens the
        // confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Starts the activity the given one asked for, with the same intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each call takes the next
        // started activity. The class is asserted before the same intent is used to build it.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private static BaseListFragment tab(OrderListActivity activity, Class<?> cls) {
        // Matches the exact class, so a subclass of the tab does not count. If the tab is not
        // attached, this fails with the class name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == cls) return (BaseListFragment) fragment;
        }
        throw new AssertionError(cls);
    }

    private static AlmightyRecyclerView list(BaseListFragment fragment) {
        // Needs the fragment's view to exist already, so the tab must have been created.
        return fragment.getView().findViewById(R.id.generalRecyclerView);
    }

    private static void payWithPassword(OrderDetailActivity activity, String password) {
        // For an unpaid order this general button starts payment, and the password is then typed
        // into the pay dialog.
        activity.findViewById(R.id.btn_order_detail_general).performClick();
        enterPayPassword(password);
    }

    @Test
    public void detailShowsTheSeededOrder() throws Exception {
        List<String> texts = visibleTexts(detail(14));
        assertTrue(texts.toString(), texts.containsAll(List.of("待发货", "订单号：HC202405190014", "货到付款",
                "张三 13800138000 广东省深圳市南山区科技园路1号", "赣南脐橙", "￥15.9", "x1", "2024-05-19 09:14:00")));
    }

    @Test
    public void balancePayMovesTheOrderToWaitDeliveryAndAWrongPasswordShowsTheServersMessage() throws Exception {
        OrderDetailActivity activity = detail(2);
        // The wrong password must leave the order unpaid (status 0). The wait also requires the
        // button to be enabled again so that the retry can be clicked.
        payWithPassword(activity, "111111");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())
                && activity.findViewById(R.id.btn_order_detail_general).isEnabled());
        assertEquals(0, server.data().order(2).status);

        payWithPassword(activity, "654321");
        waitFor(activity::isFinishing);
        // The correct password finishes the detail with RESULT_OK, moves the order to status 1 and
        // deducts the balance.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, server.data().order(2).status);
        assertEquals(970.1, server.data().user(1).balance, 0.001);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts, the error and the success, so nothing else was shown in between.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void onlinePayIsUnpaidAndThePayMethodRowChangesThePayType() throws Exception {
        OrderDetailActivity activity = detail(1);
        // Online pay does not change the status; the wait for the button only makes sure the
        // request has come back.
        activity.findViewById(R.id.btn_order_detail_general).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_order_detail_general).isEnabled());
        assertEquals(0, server.data().order(1).status);

        activity.findViewById(R.id.rl_order_detail_pay_method).performClick();
        // The pay-method dialog items map to pay types: item 1 gives payType 3 with the balance
        // label, and item 2 gives payType 4 with the status text for waiting delivery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> server.data().order(1).payType == 3 && visibleTexts(activity).contains("余额支付"));
        activity.findViewById(R.id.rl_order_detail_pay_method).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> visibleTexts(activity).contains("待发货"));
        assertEquals(4, server.data().order(1).payType);
    }

    @Test
    public void cancelFromTheDetailAndFromTheWaitPayTab() throws Exception {
        OrderDetailActivity activity = detail(3);
        // Confirmed cancel removes the order from the server data entirely, so order(3) returns
        // null.
        activity.findViewById(R.id.btn_order_detail_cancel).performClick();
        confirmDialog();
        waitFor(activity::isFinishing);
        assertNull(server.data().order(3));

        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> visibleTexts(orders).contains("订单号：HC202405200012"));
        // Order 12 is the first row of the wait-pay tab; cancelling it from the row should drop it
        // from the screen and the server.
        list(tab(orders, OrderListWaitPayFragment.class)).mRecyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.btn_order_list_cancel).performClick();
        confirmDialog();
        waitFor(() -> !visibleTexts(orders).contains("订单号：HC202405200012"));
        assertNull(server.data().order(12));
    }

    @Test
    public void logisticsPageAndConfirmReceipt() throws Exception {
        OrderDetailActivity activity = detail(18);
        // For order 18 (status 2, waiting receipt) this button opens logistics, and the page URL
        // is the server base plus the order's postId.
        activity.findViewById(R.id.btn_order_detail_cancel).performClick();
        WebView page = next(activity, OrderLogisticsInfoActivity.class).findViewById(R.id.wv_order_logistics_info);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "logistics?postId=SF1001", url);

        View confirm = activity.findViewById(R.id.btn_order_detail_general);
        confirm.performClick();
        // The negative button dismisses the confirmation; the wait for the button comes before the
        // next click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(confirm::isEnabled);
        // Status is forced to 3 so the server rejects the receipt with its message. It is then set
        // back to 2 so the real confirm succeeds and the status becomes 3.
        server.data().order(18).status = 3;
        confirm.performClick();
        confirmDialog();
        waitFor(() -> "订单不是待收货状态".equals(ShadowToast.getTextOfLatestToast()) && confirm.isEnabled());
        server.data().order(18).status = 2;
        confirm.performClick();
        confirmDialog();
        waitFor(activity::isFinishing);
        assertEquals(3, server.data().order(18).status);

        // 待收货页确认收货后, 待评价页也刷新
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> visibleTexts(orders).contains("订单号：HC202405180019"));
        // Confirming order 19 from the wait-receive tab. The wait-comment tab then holds 7 rows:
        // the 5 counted in the paging test plus orders 18 and 19.
        list(tab(orders, OrderListWaitReceiveFragment.class)).mRecyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.btn_order_list_general).performClick();
        confirmDialog();
        waitFor(() -> tab(orders, OrderListWaitCommentFragment.class).mGeneralAdapter.getAdapterItemCount() == 7);
        assertEquals(3, server.data().order(19).status);
    }

    @Test
    public void commentMarksTheItemCommented() throws Exception {
        OrderDetailActivity activity = detail(20);
        // Position 1 is the first item row; its data is orderDetailList.get(0), which is checked
        // after submitting.
        list(activity).mRecyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.btn_commodity_to_comment).performClick();
        // Peek leaves the intent queued for next() and keeps it to hand the result back later.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        UserEvaluateActivity evaluate = next(activity, UserEvaluateActivity.class);
        ((EditText) evaluate.findViewById(R.id.et_evaluate_content)).setText("很新鲜");
        ((RatingBar) evaluate.findViewById(R.id.rb_evaluate_level)).setRating(4);
        evaluate.findViewById(R.id.btn_evaluate_submit).performClick();
        waitFor(evaluate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
        MallData.Order order = server.data().order(20);
        assertEquals(1, order.orderDetailList.get(0).isComment);
        assertEquals("很新鲜", server.data().comments.get(0).get("content"));
        assertEquals(4, server.data().comments.get(0).get("level"));

        // Delivering RESULT_OK makes the detail reload, which is how the item's commented state
        // reaches the screen.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> visibleTexts(activity).contains("已评价"));
    }

    /**
     * Same recycler id, looked up in an activity instead of a fragment.
     */
    private static AlmightyRecyclerView list(Activity activity) {
        return activity.findViewById(R.id.generalRecyclerView);
    }

    @Test
    public void refundNeedsAReasonAndIsThenSubmitted() {
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> visibleTexts(orders).contains("订单号：HC202405190017"));
        list(tab(orders, OrderListWaitDeliverGoodsFragment.class)).mRecyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.btn_order_list_general).performClick();
        Intent started = shadowOf(orders).peekNextStartedActivityForResult().intent;
        ApplyDetailsActivity apply = next(orders, ApplyDetailsActivity.class);
        int services = server.data().services.size();
        // With an empty reason the toast is checked right after the click, with no wait, so the
        // check happens before any request.
        apply.findViewById(R.id.apply_details_btn).performClick();
        assertEquals("必须填写退换货原因", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_comment_content)).setText("不想要了");
        apply.findViewById(R.id.apply_details_btn).performClick();
        waitFor(apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // The new application is appended, so it sits at the index equal to the old size.
        MallData.Service refund = server.data().services.get(services);
        assertEquals(17, refund.orderId);
        assertEquals("不想要了", refund.user_shenqing_desc);

        // 没有待发货订单了: 返回后第一页为空, 旧行清掉
        server.data().orders.forEach(o -> o.status = o.status == 1 ? 2 : o.status);
        // Every waiting-delivery order is moved to status 2 first, so the reload after RESULT_OK
        // finds an empty first page and the adapter must drop its old rows.
        shadowOf(orders).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> tab(orders, OrderListWaitDeliverGoodsFragment.class).mGeneralAdapter.getAdapterItemCount() == 0);
    }

    @Test
    public void returnAndExchangeApplications() throws Exception {
        OrderDetailActivity activity = detail(20);
        // Return for the first item row (orderDetailList index 0). After submitting and reloading,
        // the detail shows the pending-review text and the item's serviceType is 1.
        list(activity).mRecyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.btn_commodity_to_exit_goods).performClick();
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        ExitGoodsActivity exit = next(activity, ExitGoodsActivity.class);
        MallData.Item item = server.data().order(20).orderDetailList.get(0);
        assertTrue(visibleTexts(exit).contains(item.shopName));
        ((EditText) exit.findViewById(R.id.et_exit_goods_reason)).setText("有破损");
        exit.findViewById(R.id.btn_exit_goods_submit).performClick();
        waitFor(exit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> visibleTexts(activity).contains("待审核"));
        assertEquals(1, item.serviceType);

        MallData.Item second = server.data().order(20).orderDetailList.get(1);
        // The exchange screen is built directly from a copy of the first intent, with detailId
        // switched to the second item. Picking the exchange radio button leads to serviceType 2.
        ExitGoodsActivity exchange = Robolectric.buildActivity(ExitGoodsActivity.class,
                new Intent(started).putExtra("detailId", second.detailId)).setup().get();
        exchange.findViewById(R.id.rb_exchang_goods).performClick();
        ((EditText) exchange.findViewById(R.id.et_exit_goods_reason)).setText("尺寸不对");
        exchange.findViewById(R.id.btn_exit_goods_submit).performClick();
        waitFor(exchange::isFinishing);
        assertEquals(2, second.serviceType);
    }

    @Test
    public void eachTabListsPagesToTheEndAndOpensTheDetail() {
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Class<?>[] tabs = {OrderListWaitPayFragment.class, OrderListWaitDeliverGoodsFragment.class,
                OrderListWaitReceiveFragment.class, OrderListWaitCommentFragment.class, OrderListCompletedFragment.class};
        // counts are the total rows each tab reaches once paging ends, and newest is the order id
        // of each tab's first row, matched to tabs by index.
        int[] counts = {12, 5, 2, 5, 2};
        int[] newest = {12, 17, 19, 24, 26};
        for (int i = 0; i < tabs.length; i++) {
            BaseListFragment fragment = tab(orders, tabs[i]);
            AlmightyRecyclerView list = list(fragment);
            waitFor(() -> fragment.mGeneralAdapter.getAdapterItemCount() > 0);
            TextView hint = fragment.mGeneralAdapter.getCustomLoadMoreView().findViewById(R.id.tv_load_more_hint);
            // Scrolling to the last adapter position asks for the next page. Each round waits
            // until more rows are shown or the end-of-list hint appears, so a tab that is already
            // complete stops at once.
            while (!hint.getText().toString().equals("没有更多订单了")) {
                int shown = fragment.mGeneralAdapter.getAdapterItemCount();
                list.mRecyclerView.scrollToPosition(fragment.mGeneralAdapter.getItemCount() - 1);
                waitFor(() -> fragment.mGeneralAdapter.getAdapterItemCount() > shown
                        || hint.getText().toString().equals("没有更多订单了"));
            }
            assertEquals(counts[i], fragment.mGeneralAdapter.getAdapterItemCount());
            list.mRecyclerView.scrollToPosition(0);
            // After scrolling back, the first row must be bound before it can be clicked.
            waitFor(() -> list.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
            list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent started = shadowOf(orders).getNextStartedActivityForResult().intent;
            assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(newest[i], ((OrderInfoVo) started.getParcelableExtra("orderInfo")).getOrderId());
            // Only the wait-pay tab checks reloading: after RESULT_OK its 12 rows return to 10,
            // the size of a fresh first page.
            if (i == 0) {
                // 详情返回 RESULT_OK 后本页从第一页重新加载
                shadowOf(orders).receiveResult(started, Activity.RESULT_OK, null);
                waitFor(() -> fragment.mGeneralAdapter.getAdapterItemCount() == 10);
            }
        }
    }
}
