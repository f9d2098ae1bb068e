/*
 * Adds a JSON Content-type header to each outgoing request, sends it, and then writes one log
 * entry. The entry holds the request headers, the URL with its accessToken query parameter
 * removed, the request body text, the response status and the response body size. The response
 * body is buffered in full but not consumed, so the converter can still read it later.
 */
package com.brameria.xsworld.api;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 请求的log
 */
public class LoggerInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // The header must be added before proceed, or it would only appear in the log and not on
        // the wire.
        Request.Builder builder = chain.request().newBuilder();
        addHeader(builder); // 添加头信息
        Request request = builder.build();
        Response proceed = chain.proceed(request);


        // 下面开始打印log日志
        RequestBody requestBody = request.body();
        StringBuffer stringBuffer = new StringBuffer();
        Headers headers = request.headers();
        int size = headers.size();
        stringBuffer.append("-----请求头-----" + "\n");
        for (int i = 0; i < size; i++) {
            // Headers are appended with no separator between them, so several headers run together
            // on one line.
            stringBuffer.append(headers.name(i) + ":" + headers.value(i));
        }
        stringBuffer.append("\n-----请求参数-----" + "\n");
        // accessToken 不写入日志
        stringBuffer.append("url:" + request.url().newBuilder().removeAllQueryParameters("accessToken").build());
        Charset defChar = Charset.forName("UTF-8");
        if (requestBody != null) {
            stringBuffer.append("\nContent-Type: " + requestBody.contentType());
            Buffer bf = new Buffer();
            requestBody.writeTo(bf);
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // If the content type carries no charset parameter, UTF-8 is used.
                defChar = contentType.charset(Charset.forName("UTF-8"));
            }
            stringBuffer.append("\n" + bf.readString(defChar));
        }

        // 开始打印返回值数据
        stringBuffer.append("\n-----响应参数-----" + "\n");
        ResponseBody body = proceed.body();
        long contentLength = body.contentLength();
        stringBuffer.append("responseCode:" + proceed.code() + " " + proceed.message());
        BufferedSource source = body.source();
        // Loading the whole body into the source's buffer lets the code read the size from the
        // buffer without consuming any bytes, so the caller still gets the full body.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        MediaType contentType = body.contentType();

        try {
            if (contentType != null) {
                defChar = contentType.charset(Charset.forName("UTF-8"));
            }
        } catch (UnsupportedCharsetException e) {
            // An unknown response charset skips logging entirely and returns the response
            // unchanged.
            return proceed;
        }
        // Only a length of 0 skips the size. An unknown length of -1 still logs the buffered size,
        // for example "512 bytes".
        if (contentLength != 0) {
            // accessToken 和充值签名在响应体里，只写入长度
            stringBuffer.append("\n" + buffer.size() + " bytes");
        }
        // 打印出log日志
        Logger.i(stringBuffer.toString());
        return proceed;
    }

    // 添加头信息
    private void addHeader(Request.Builder builder) {
        builder.addHeader("Content-type", "application/json;charset=UTF-8");
    }
}
