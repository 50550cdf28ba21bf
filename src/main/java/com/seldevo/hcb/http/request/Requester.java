/*
 * Sends signed POST requests through one shared AsyncHttpClient and turns each reply into result
 * objects that go out on the default EventBus and through a chain of response handlers.
 * getInstance builds the single Requester lazily, and getInstance(BaseActivity) also records the
 * calling activity. sendPostRequest builds the query string and posts it. On a reply it publishes
 * a success or failure, runs that result through the handler chain, then publishes a completion
 * event. Every result reads mContext.helper, so getInstance(BaseActivity) needs to have run before
 * any response arrives.
 */
package com.seldevo.hcb.http.request;

import android.util.Log;

import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseResult;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.http.request.interfaces.IRequester;
import com.seldevo.hcb.http.response.AbstractResponseHandler;
import com.seldevo.hcb.http.response.NetworkErrorResponseHandler;
import com.seldevo.hcb.http.response.NotMoreDataResponseHandler;
import com.seldevo.hcb.http.response.OtherErrorResponseHandler;
import com.seldevo.hcb.http.response.ServerErrorResponseHandler;
import com.seldevo.hcb.http.response.SuccessResponseHandler;
import com.seldevo.hcb.utils.NetWorkConnectionUtil;
import com.seldevo.hcb.utils.SignUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求实现
 */
public class Requester implements IRequester {
    /**
     * One client serves every request, so a timeout or cancel applied to it affects all requests
     * in flight.
     */
    private AsyncHttpClient httpClient;
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile IRequester requester = null;
    private EventBus eventBus;
    private Gson gson;
    /**
     * Head of the response-handler chain; the other handlers are reachable only through the
     * setHandler links made in the constructor.
     */
    private AbstractResponseHandler successResponseHandler ;
    private static BaseActivity mContext;

    private Requester() {
        httpClient = new AsyncHttpClient();
        // The timeout is in milliseconds, so 30000 is 30 seconds; setTimeOut can replace it later.
        httpClient.setTimeout(30000);
        eventBus = EventBus.getDefault();
        gson = new Gson();
        successResponseHandler=new SuccessResponseHandler();
        AbstractResponseHandler notMoreDataResponseHandler=new NotMoreDataResponseHandler();
        AbstractResponseHandler serverErrorResponseHandler=new ServerErrorResponseHandler();
        AbstractResponseHandler networkErrorResponseHandler=new NetworkErrorResponseHandler();
        AbstractResponseHandler otherErrorResponseHandler=new OtherErrorResponseHandler();

        // The chain order is success, not-more-data, server error, network error, other error; the
        // other-error handler is last and gets no next handler.
        successResponseHandler.setHandler(notMoreDataResponseHandler);
        notMoreDataResponseHandler.setHandler(serverErrorResponseHandler);
        serverErrorResponseHandler.setHandler(networkErrorResponseHandler);
        networkErrorResponseHandler.setHandler(otherErrorResponseHandler);
    }

    /**
     * 单例生成Requester
     *
     * @param context 上下文
     * @return Requester
     */
    public static IRequester getInstance(BaseActivity context) {
        // mContext is static and overwritten on every call. A request keeps the activity that
        // sent it, and its responses read that activity's helper. The no-argument getInstance
        // leaves it unchanged.
        mContext = context;
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from building two instances.
        if (requester == null) {
            synchronized (Requester.class) {
                if (requester == null) {
                    requester = new Requester();
                }
            }
        }
        return requester;
    }

    /**
     * 单例生成Requester
     *
     * @return Requester
     */
    public static IRequester getInstance() {
        // Same double-checked creation as above, but mContext is left as it was.
        if (requester == null) {
            synchronized (Requester.class) {
                if (requester == null) {
                    requester = new Requester();
                }
            }
        }
        return requester;
    }

    /**
     * 生成响应类
     *
     * @param response      响应结果
     * @param cls           转换类
     * @param headers       headers
     * @param requestAction 配置
     * @return ResponseResult
     */
    private ResponseResult createResponseSuccess(JSONObject response, Class<?> cls, Header[] headers, RequestAction requestAction) throws JSONException {
        ResponseSuccess responseSuccess = null;
        try {
            responseSuccess = new ResponseSuccess();
            // statusCode and message are required. If either is missing, or "objects" is no
            // array, the JSONException goes on to the caller and no success is posted.
            responseSuccess.setStatusCode(response.getInt("statusCode"));
            responseSuccess.setMessage(response.getString("message"));
            responseSuccess.setHeaders(headers);
            responseSuccess.setRequestAction(requestAction);
            responseSuccess.setHelper(mContext.helper);
            // With no target class, the result content is left unset and only the status and
            // message are filled.
            if (cls != null) {
                // "object" wins when both keys are present. For "objects", each array element is
                // converted to cls on its own, so an array of three entries gives a list of three
                // objects.
                if(response.has("object")){
                    Log.i("mallJson",response.getString("object"));
                    responseSuccess.setResultContent(gson.fromJson(response.getString("object"), cls));
                }else if(response.has("objects")){
                    Log.i("mallJson",response.getString("objects"));
                    JSONArray contentJson = response.getJSONArray("objects");
                    int length = contentJson.length();
                    List<Object> data = new ArrayList<Object>();
                    for (int i = 0; i < length; i++) {
                        data.add(gson.fromJson(contentJson.getString(i), cls));
                    }
                    responseSuccess.setResultContent(data);
                }else{
                    // A class was given but neither key is present, so the content becomes this
                    // fixed "server returned no data" text instead of a parsed object.
                    responseSuccess.setResultContent("服务器未返回数据");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        return responseSuccess;
    }

    /**
     * 生成异常响应类
     *
     * @param statusCode    状态码
     * @param headers       headers
     * @param responseBody  响应的结果
     * @param requestAction 配置
     * @return ResponseResult
     */

    private ResponseResult createResponseFailure(int statusCode, Header[] headers, String responseBody, RequestAction requestAction) {
        // The message field holds whatever text the caller passes: the body's message for an
        // application error, or a user-facing sentence for a transport error.
        ResponseFailure responseFailure = new ResponseFailure();
        responseFailure.setStatusCode(statusCode);
        responseFailure.setHeaders(headers);
        responseFailure.setMessage(responseBody);
        responseFailure.setRequestAction(requestAction);
        responseFailure.setHelper(mContext.helper);
        return responseFailure;
    }

    /**
     * 生成完成响应类
     *
     * @param statusCode    状态码
     * @param headers       headers
     * @param responseBody  响应的结果
     * @param requestAction 配置
     * @return ResponseResult
     */

    private ResponseResult createResponseComplete(int statusCode, Header[] headers, String responseBody, RequestAction requestAction) {
        ResponseComplete responseComplete = new ResponseComplete();
        responseComplete.setStatusCode(statusCode);
        responseComplete.setHeaders(headers);
        responseComplete.setMessage(responseBody);
        responseComplete.setRequestAction(requestAction);
        responseComplete.setHelper(mContext.helper);
        return responseComplete;
    }

    /**
     * 发送POST请求
     *
     * @param requestAction 响应配置
     */
    @Override
    public void sendPostRequest(RequestAction requestAction) {
        // With null params, nothing goes in the request body; every value travels in the URL query
        // built from the action's parameter map.
        sendPostRequest(null, requestAction);
    }

    /**
     * 发送POST请求
     *
     * @param params 参数
     * @param action 响应配置
     */
    @Override
    public void sendPostRequest(RequestParams params, final RequestAction action) {
        // 拼接参数字符串
        Map<String, Object> pm= action.parameter.getParameters();
        // This writes into the action's own parameter map, so sending the same action again
        // replaces the old timestamp with a new one before signing.
        pm.put("timestamp", System.currentTimeMillis()); // 时间戳
        Collection<String> keyset = pm.keySet();
        // The keys are copied into a list first, so the loop reads a fixed snapshot while the
        // query string is rewritten.
        List<String> list = new ArrayList<>(keyset);
        String query=SignUtils.createEncryptionParam(pm);
        for (int i = 0; i < list.size(); i++) {
            String k = list.get(i);
            if("timestamp".equals(k)||"key".equals(k))
                continue;
            // The string from SignUtils.createEncryptionParam is built from the raw values; only
            // afterwards is each value, except timestamp and key, swapped for its URL-encoded
            // form, in the parameter's own slot (every slot ends with '&', the signature last).
            query=query.replace(k + "=" + pm.get(k) + "&", k + "=" + URLEncoder.encode(pm.get(k).toString()) + "&");
        }

        String url=action.parameter.getRequestUrl() + query;

        // Each callback sets mContext back to this sender before building results, because other
        // getInstance calls may have replaced the static field while the request was running.
        final BaseActivity sender = mContext;
        httpClient.post(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mContext = sender;
                try {
                    // 将结果转换为json对象
                    JSONObject response = new JSONObject(new String(responseBody, "UTF-8"));
                    // resultCode is the statusCode inside the JSON body, not the HTTP status. An
                    // HTTP 200 reply can still be reported as a failure when this code differs
                    // from StatusCode.REQUEST_SUCCESS.
                    int resultCode = response.getInt("statusCode");
                    ResponseResult result = null;
                    if (resultCode == StatusCode.REQUEST_SUCCESS) {
                        // 发布正确的事件
                        eventBus.post(result = createResponseSuccess(response, action.parameter.getCls(), headers, action));
                    } else {
                        // 发布错误事件
                        eventBus.post(result = createResponseFailure(resultCode, headers, response.getString("message"), action));

                    }
                    // The order is event first, then the handler chain, then the completion event.
                    // If the body is not JSON or lacks statusCode or message, nothing is posted
                    // here and the catch reports it as a server error.
                    successResponseHandler.startHandle(result);
                    // 发布完成事件
                    eventBus.post(createResponseComplete(resultCode, headers, response.getString("message"), action));
                } catch (JSONException | UnsupportedEncodingException e) {
                    // The HTTP status passed on here is the real one, not 0, so onFailure picks
                    // the server-error sentence over the network ones.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mContext = sender;
                error.printStackTrace();
                String message = "";
                // A status of 0 means no HTTP reply arrived. For example, a device that is offline
                // gets the network message, an online device whose connection fails gets the
                // connect-failed message, and an HTTP 500 gets the server-error message.
                if (statusCode == 0) {
                    if (!NetWorkConnectionUtil.isNetworkConnected(mContext)) {
                        message = "网络连接异常,请稍后再试";
                    } else {
                        message = "连接服务器失败,请稍后再试";
                    }
                } else {
                    message = "服务器异常,请稍后再试";
                }
                // The same failure object is both posted and passed to the handler chain, and then
                // a completion event follows, just as on the success path.
                ResponseResult failure=createResponseFailure(statusCode, headers, message, action);
                eventBus.post(failure);
                successResponseHandler.startHandle(failure);
                // 发布完成事件
                eventBus.post(createResponseComplete(statusCode, headers, message, action));
            }
        });
    }


    /**
     * 关闭所有请求
     */
    @Override
    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        // Cancelling affects every pending request on the shared client, including downloads
        // started by downloadFile.
        if (httpClient != null) {
            httpClient.cancelAllRequests(mayInterruptIfRunning);
        }
    }

    /**
     * 设置连接超时
     *
     * @param value 超时时间
     */
    @Override
    public void setTimeOut(int value) {
        if (httpClient != null) {
            httpClient.setTimeout(value);
        }
    }

    /**
     * post下载文件
     *
     * @param url     Url
     * @param handler Handler
     */
    @Override
    public void downloadFile(String url, FileAsyncHttpResponseHandler handler) {
        // With pool-thread callbacks on, the handler runs on the client's worker thread instead of
        // being posted back to the caller's thread.
        handler.setUsePoolThread(true);
        // Downloads skip the timestamp, the signing and the event publishing, so only the given
        // handler learns of the result.
        httpClient.post(url, handler);
    }
}
