/*
 * Builds one shared Retrofit client and the ApiService proxy it creates, and turns Rx results into
 * simple callbacks. Callers build a JSON-RPC 2.0 envelope with buildRequestJson or
 * buildRequestJsonByNone, wrap it with buildRequestBodyByJson, pass that to an ApiService method,
 * and hand the returned Observable to request. The request runs on the IO scheduler, and its
 * outcome reaches the NetCallback on the Android main thread. Server errors and network exceptions
 * both become message strings passed to onFailed.
 */
package com.brameria.xsworld.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brameria.xsworld.api.request.BaseRequest;
import com.brameria.xsworld.api.request.TempleteRequest;
import com.brameria.xsworld.api.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求网络的管理类
 */

public class ApiUtils {

    /**
     * 请求结果的回调接口
     */
    public interface NetCallback<W> {
        void onSuccessed(W t);

        void onFailed(String msg);
    }

    /**
     * The nested holder class is initialised only on the first getInstance call, and class
     * initialisation runs once, so every caller shares one ApiUtils.
     */
    private static class ApiUtilsSingleHolder {
        private final static ApiUtils API_UTILS = new ApiUtils();
    }

    public static final ApiUtils getInstance() {
        return ApiUtilsSingleHolder.API_UTILS;
    }

    private Retrofit retrofit;
    private ApiService apiService;


    public ApiService getApiService() {
        return apiService;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * The base URL is read from the system property xsworld.api.url only here; because the
     * singleton is built once, setting the property after the first getInstance call has no
     * effect. Lenient Gson accepts loosely formed JSON that strict parsing would reject.
     */
    private ApiUtils() {
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor(new LoggerInterceptor())
                .build();
        Gson gson = new GsonBuilder().setLenient().create();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("xsworld.api.url", "https://api.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))//解析方法
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Subscribes immediately; the Disposable is dropped, so the request cannot be cancelled and
     * the callback fires even if the caller's screen is gone.
     */
    public <W> void request(Observable<BaseResponse<W>> observable, final NetCallback<W> mNetCallback) {
        observable.subscribeOn(Schedulers.io()) // 在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 回到主线程去处理请求结果
                .subscribe(new Observer<BaseResponse<W>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<W> wBaseResponse) {
                        try {

                            // A null error field counts as success, and result is passed on as is,
                            // so onSuccessed may receive null.
                            if (wBaseResponse.error == null) {
                                mNetCallback.onSuccessed(wBaseResponse.result);
                            } else {
                                mNetCallback.onFailed(wBaseResponse.error.message);
                            }
                        } catch (Exception e) {
                            // Exceptions thrown by the callback itself also land here, so onFailed
                            // can run after onSuccessed has already started.
                            mNetCallback.onFailed("出现异常啦");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Refused connections and DNS failures map to "no network" and
                            // timeouts map to "timed out". Anything else gets the generic message,
                            // including non-2xx HTTP statuses, which the RxJava2 adapter reports
                            // as errors.
                            if (e instanceof ConnectException || e instanceof UnknownHostException) {
                                mNetCallback.onFailed("暂无网络");
                            } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                                mNetCallback.onFailed("网络连接超时");
                            } else {
                                mNetCallback.onFailed("出现异常啦");
                                e.printStackTrace();
                            }
                        } catch (Exception exce) {
                            mNetCallback.onFailed("出现异常啦");
                            exce.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 构建请求的RequestBody，json格式的数据
     *
     * @param json json串
     * @return 按照要求解析的 RequestBody
     */
    public static RequestBody buildRequestBodyByJson(String json) {
        // The body is encoded as UTF-8, matching the charset declared in the media type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * 构建网络请求数据，无param
     */

    public static String buildRequestJsonByNone(String method) {
        // The raw BaseRequest type lets params hold an empty string instead of an object. The id
        // is always "1", so replies are never matched to requests by id.
        BaseRequest baseRequest = new BaseRequest<>();
        baseRequest.id = "1";
        baseRequest.jsonrpc = "2.0";
        baseRequest.method = method;
        baseRequest.params = "";
        return new Gson().toJson(baseRequest);
    }

    /**
     * 构建请求的数据json串
     *
     * @param templete 请求参数的bean
     * @return 解析好的json串
     */
    public static String buildRequestJson(String method, TempleteRequest templete) {
        BaseRequest<TempleteRequest> baseRequest = new BaseRequest<>();
        baseRequest.id = "1";
        baseRequest.jsonrpc = "2.0";
        baseRequest.method = method;
        baseRequest.params = templete;
        return new Gson().toJson(baseRequest);
    }
}
