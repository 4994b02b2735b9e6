package com.galdavex.jusoubao.presenter;

import android.content.Context;

import com.galdavex.jusoubao.bean.BaseBean;
import com.galdavex.jusoubao.bean.ResultBean;
import com.galdavex.jusoubao.bean.ResultBean2;
import com.galdavex.jusoubao.bean.SystemInfoBean;
import com.galdavex.jusoubao.contants.Contast;
import com.galdavex.jusoubao.utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The network layer shared by the presenters. Each request POSTs its parameters as a form to the
 * API base (Contast.URL, or the api.url system property where it is set) joined with the path,
 * with the token saved under "TOKEN". An answer with code 200 goes to the success callback, any
 * other code or a failed request to the view's fail. Callbacks arrive on OkHttp's threads.
 */
public class BasePresenter {
    public interface BaseView {
        void fail(int code, String message);
    }

    interface Success<T> {
        void onSuccess(T bean);
    }

    /**
     * One client and one Gson for every presenter, so all requests share one connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    /**
     * The names that adInfo sends its 22 values under, in the order UploadAdinfo passes them.
     */
    private static final String[] AD_INFO_NAMES = {"placementId", "networkPlacementId", "networkId",
            "networkName", "groupId", "abFlag", "loadPriority", "playPriority", "eCPM", "currency",
            "headerBidding", "loadId", "userId", "adType", "networkAdType", "scene", "pecpm", "options",
            "bidType", "adSourceIndex", "channelObject", "channel"};
    private final Context context;
    private final BaseView view;

    BasePresenter(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * params holds names and values in turn; a null value is sent as "".
     */
    <T extends BaseBean> void post(String path, Class<T> type, Success<T> success, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        // params must hold names and values in pairs: an odd count throws
        // ArrayIndexOutOfBoundsException on the last name. A repeated name is sent twice.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        // The base is read on each request, so a changed api.url applies to the next call. With no
        // saved token the header goes out empty.
        Request request = new Request.Builder()
                .url(System.getProperty("api.url", Contast.URL) + path)
                .header("token", SpUtils.getString(context, "TOKEN"))
                .post(form.build())
                .build();
        // enqueue returns at once. The callbacks below run on OkHttp's threads, so views must move
        // UI work to the main thread themselves.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a request that got no HTTP answer; the message may be null.
                view.fail(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                T bean;
                try {
                    // An empty body parses to null and a malformed one throws; both end in fail
                    // with the HTTP status.
                    bean = gson.fromJson(response.body().string(), type);
                } catch (JsonParseException e) {
                    bean = null;
                } finally {
                    // Closes the body even when string() or parsing throws.
                    response.close();
                }
                // The HTTP status is used only here; an error status with a parsable body is
                // judged by the body's code.
                if (bean == null) {
                    view.fail(response.code(), response.message());
                } else if (bean.getCode() == 200) {
                    // Runs on the OkHttp thread, not the main thread.
                    success.onSuccess(bean);
                } else {
                    view.fail(bean.getCode(), bean.getMessage());
                }
            }
        });
    }

    void login(Success<ResultBean> success, String uuid, String manufacturer, String model, String channel) {
        post(Contast.COMIC_USER_LOGIN, ResultBean.class, success,
                "uuid", uuid, "manufacturer", manufacturer, "model", model, "channel", channel);
    }

    void systemInfo(Success<SystemInfoBean> success, String manufacturer, String model, String packageName, String channel) {
        post(Contast.SYSTEM_LOADINGINITIALSYSTEMINFO, SystemInfoBean.class, success,
                "manufacturer", manufacturer, "model", model, "packageName", packageName, "channel", channel);
    }

    void adGrouping(Success<ResultBean2> success, String packageName, String channel, String type) {
        post(Contast.GETADGROUPING, ResultBean2.class, success, "packageName", packageName, "channel", channel, "type", type);
    }

    void adInfo(Success<ResultBean> success, String[] values) {
        // Example: 22 names make 44 params, each name at an even index with its value after it.
        // Extra values are ignored.
        String[] params = new String[AD_INFO_NAMES.length * 2];
        for (int i = 0; i < AD_INFO_NAMES.length; i++) {
            params[2 * i] = AD_INFO_NAMES[i];
            params[2 * i + 1] = values[i];
        }
        post(Contast.AD_ADINFO, ResultBean.class, success, params);
    }
}
