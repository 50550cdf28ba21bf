/*
 * Tests the request layer against the stub server from the base class. Each test fills a signed
 * parameter map, sends one action through Requester, and reads what arrives on the default
 * EventBus. The Recorder catches those results, which come as a success or failure first and a
 * completion second. Setup obtains the requester for a fully started activity and registers the
 * recorder, and teardown unregisters it. Further tests stop the server to force failures, reload a
 * failed screen from its button, and download a file.
 */
package com.seldevo.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.seldevo.hcb.activity.AboutUsActivity;
import com.seldevo.hcb.activity.OrderDetailActivity;
import com.seldevo.hcb.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseResult;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.http.request.RequestUrls;
import com.seldevo.hcb.http.request.Requester;
import com.seldevo.hcb.http.request.interfaces.IRequester;
import com.seldevo.hcb.utils.SignUtils;
import com.google.gson.Gson;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The request layer as a screen uses it. */
public class RequesterTest extends MallTestBase {

    /**
     * Collects every ResponseResult posted on the bus in arrival order. The list is not reset
     * between sends, so a test that sends twice must clear it (see the second send in the first
     * test).
     */
    public static class Recorder {
        final List<ResponseResult> events = new ArrayList<>();

        public void onEvent(ResponseResult result) {
            events.add(result);
        }
    }

    /**
     * A new Recorder comes with each test instance; it only hears events while it is registered,
     * from setup until teardown.
     */
    private final Recorder recorder = new Recorder();
    private IRequester requester;

    @Before
    public void setUpRequester() {
        // The requester is taken for an activity that has run through create, start and resume.
        requester = Requester.getInstance(Robolectric.buildActivity(AboutUsActivity.class).setup().get());
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDownRecorder() {
        // Without this, the recorder of a finished test would stay registered and keep collecting
        // the next test's events.
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * keyValues alternate key and value; for example ("pageNum", 1) puts pageNum=1 into the map.
     * Keys are cast to String, and an odd count throws at keyValues[i + 1]. The returned list is
     * the recorder's live list, not a copy.
     */
    private List<ResponseResult> send(RequestAction action, Object... keyValues) {
        Map<String, Object> params = SignUtils.getParameters();
        for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], keyValues[i + 1]);
        action.parameter.setParameters(params);
        requester.sendPostRequest(action);
        // Two events close one request: its result at index 0 and the completion at index 1. Stale
        // events left in the list would push the count past 2, so this condition would never hold.
        waitFor(() -> recorder.events.size() == 2);
        return recorder.events;
    }

    @Test
    public void objectAndObjectsAreParsedIntoTheActionsClassThenCompleted() {
        List<ResponseResult> events = send(RequestAction.GET_COMMODITY_CLASSIFY);
        assertTrue(events.get(0) instanceof ResponseSuccess);
        assertTrue(events.get(1) instanceof ResponseComplete);
        List<?> types = (List<?>) events.get(0).getResultContent();
        assertEquals("水果生鲜", ((ShopTypeVo) types.get(0)).getTypeName());

        // Cleared so that the second send again counts up to two and index 0 is its own result.
        recorder.events.clear();
        ShopInfoVo shop = (ShopInfoVo) send(RequestAction.GET_COMMODITY_DETAILS, "shopInfo.shopId", 2).get(0).getResultContent();
        assertEquals(2, shop.getShopId());
    }

    @Test
    public void encodedValuesReachTheServerUnderAValidSignature() {
        // The shop name holds non-ASCII text and a trailing space, and the request must still come
        // back with the success status and the matching shop first.
        List<ResponseResult> events = send(RequestAction.GET_SEARCH_COMMODITY_LIST, "shopInfo.shopName", "香蕉 ", "pageNum", 1);
        assertEquals(StatusCode.REQUEST_SUCCESS, events.get(0).getStatusCode());
        assertEquals("海南香蕉", ((ShopInfoVo) ((List<?>) events.get(0).getResultContent()).get(0)).getShopName());
    }

    @Test
    public void otherStatusCodesAreFailuresWithTheServersMessage() {
        // Page 99 is past the data. A status other than success arrives as a ResponseFailure
        // carrying the server's code and message.
        ResponseResult result = send(RequestAction.GET_COMMODITY_LIST, "shopInfo.typeId", 11, "pageNum", 99).get(0);
        assertTrue(result instanceof ResponseFailure);
        assertEquals(StatusCode.NOT_MORE_DATA, result.getStatusCode());
        assertEquals("没有更多数据了", result.getMessage());
    }

    @Test
    public void anUnreachableServerGivesTheFixedMessage() {
        // With no server there is no server status, so the failure carries 0 and a fixed
        // client-side message.
        stopServer();
        ResponseResult result = send(RequestAction.GET_COMMODITY_CLASSIFY).get(0);
        assertTrue(result instanceof ResponseFailure);
        assertEquals(0, result.getStatusCode());
        assertEquals("连接服务器失败,请稍后再试", result.getMessage());
    }

    @Test
    public void aFailedScreenReloadsFromItsButton() throws Exception {
        stopServer();
        // Only orderId is set, which is all the detail screen is given here before it loads from
        // the server.
        OrderInfoVo order = new Gson().fromJson("{\"orderId\":13}", OrderInfoVo.class);
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderInfo", order)).setup().get();
        Button reload = detail.findViewById(R.id.btn_status_reload);
        // The reload button appears once the first load has failed. The server is restarted before
        // the click, so the reload can succeed and the order's number from the server data
        // appears.
        waitFor(() -> reload.isShown());
        startServer();
        reload.performClick();
        waitFor(() -> visibleTexts(detail).toString().contains(server.data().order(13).orderNo));
    }

    @Test
    public void downloadFileWritesTheServersFile() throws Exception {
        File target = File.createTempFile("download", ".txt");
        // A one-element array, because the anonymous handler can only capture effectively final
        // locals.
        final boolean[] done = {false};
        requester.setTimeOut(5000);
        requester.downloadFile(RequestUrls.BASE_URL + "files/readme.txt", new FileAsyncHttpResponseHandler(target) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                done[0] = true;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // A failed download is turned into an error instead of just leaving done false.
                throw new AssertionError(throwable);
            }
        });
        waitFor(() -> done[0]);
        // Success alone is not enough: the target file must also have received bytes.
        assertTrue(Files.size(target.toPath()) > 0);
    }
}
