// Stands in for WeChat's sign-in service (sns/oauth2/access_token and sns/userinfo), which cannot be had here.
// StubServer serves it under /sns/; WXEntryActivity reads its base URL from the xsworld.wx.url setting.
package com.brameria.xsworld.stub;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * The WeChat users are data.json's "wechat": a sign-in code -> {openid, unionid, nickname, headimgurl}; the tokens
 * given out are kept in "wechatTokens" (token -> code). access_token answers a known code's openid with a new token;
 * userinfo answers the user of a token it gave out, asked with that user's openid. Anything else gets WeChat's error
 * shape {errcode, errmsg}, with status 200 as WeChat answers.
 */
final class WeChatStub {

    private WeChatStub() {
    }

    /** The answer to a GET of path (from /sns/ on) with its query, from and into the stub's state. */
    static JsonObject answer(JsonObject db, String path, Map<String, String> query) {
        JsonObject users = db.getAsJsonObject("wechat"), tokens = db.getAsJsonObject("wechatTokens"), r = new JsonObject();
        String code = query.get("code"), token = query.get("access_token");
        boolean tokenCall = path.equals("/sns/oauth2/access_token");
        if (tokenCall && code != null && users.has(code)) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.addProperty(token, code);
            r.addProperty("access_token", token);
            r.addProperty("expires_in", 7200);
            r.add("openid", users.getAsJsonObject(code).get("openid"));
            r.addProperty("scope", "snsapi_userinfo");
            return r;
        }
        if (path.equals("/sns/userinfo") && token != null && tokens.has(token)) {
            JsonObject user = users.getAsJsonObject(tokens.get(token).getAsString());
            if (user.get("openid").getAsString().equals(query.get("openid"))) return user.deepCopy();
        }
        r.addProperty("errcode", tokenCall ? 40029 : 40001);
        r.addProperty("errmsg", tokenCall ? "invalid code" : "invalid credential");
        return r;
    }
}
