package com.brameria.xsworld.api;

import com.brameria.xsworld.api.response.BaseResponse;
import com.brameria.xsworld.api.response.CancelOrderResponse;
import com.brameria.xsworld.api.response.CardInfoResponse;
import com.brameria.xsworld.api.response.CreateOrderResponse;
import com.brameria.xsworld.api.response.GoodsInfoResponse;
import com.brameria.xsworld.api.response.LoginResponse;
import com.brameria.xsworld.api.response.OrderListResponse;
import com.brameria.xsworld.api.response.RechargeListResponse;
import com.brameria.xsworld.api.response.RechargeResponse;
import com.brameria.xsworld.api.response.UpdateAddressResponse;
import com.brameria.xsworld.bean.remote.Activity;
import com.brameria.xsworld.bean.remote.Address;
import com.brameria.xsworld.bean.remote.Coupon;
import com.brameria.xsworld.bean.remote.LocalUserInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 请求服务的中心接口
 */
public interface ApiService {


    /**
     * 个人中心模块接口
     */

    //登录
    String account_login = "account.login";
    //显示用户有关信息
    String user_info = "account.user_info";
    //查看优惠券
    String coupon_list = "coupon.coupon_list";
    //查看地址集
    String query_address = "account.query_address";
    //添加地址
    String add_address = "account.add_address";
    //修改地址
    String update_address = "account.update_address";
    //删除地址
    String delete_address = "account.del_address";
    //设置默认地址
    String default_address = "account.def_address";
    //查看充值记录
    String recharge_list = "order.recharge_list";
    //支付充值模块接口
    String recharge = "order.recharge";

    /**
     * 座机模块接口
     */

    //获取座机卡条目列表
    String cards_list = "goods.cards_list";
    //获取商品信息
    String goods_info = "goods.goods_info";
    //创建订单
    String create_order = "order.create_order";
    //获取订单列表
    String order_list = "order.order_list";
    //取消订单
    String cancel_order = "order.cancel_order";
    //获取应用下的活动数据
    String activity_list = "activity.activity_list";


    /**
     * 登录接口
     *
     * @param accessToken accessToken
     * @param params      用户名和密码
     * @return 用户信息数据
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<LoginResponse>> login(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 显示用户有关信息
     *
     * @param accessToken accessToken
     * @param params      无参数
     * @return 用户信息数据
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<LocalUserInfo>> getUserInfo(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 优惠券列表
     *
     * @param accessToken accessToken
     * @param params      无参数
     * @return 优惠券列表
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<List<Coupon>>> getCouponList(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 充值列表
     *
     * @param accessToken accessToken
     * @param params      无参数
     * @return 充值记录列表
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<List<RechargeListResponse>>> rechargeList(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 查看地址集
     *
     * @param accessToken accessToken
     * @param params      无参数
     * @return 地址集
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<List<Address>>> queryAddress(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 添加地址
     *
     * @param accessToken accessToken
     * @param params      params 包含地址信息和是否设置为默认地址
     * @return 无更多返回数据
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<UpdateAddressResponse>> addAddress(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 修改地址
     *
     * @param accessToken accessToken
     * @param params      params 包含地址信息和是否设置为默认地址
     * @return 无更多返回数据
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<UpdateAddressResponse>> updateAddress(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 删除地址
     *
     * @param accessToken accessToken
     * @param params      params
     * @return 无更多返回数据
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<UpdateAddressResponse>> deleteAddress(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 设置默认地址
     *
     * @param accessToken accessToken
     * @param params      params
     * @return 无更多返回数据
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<UpdateAddressResponse>> setDefaultAddress(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 座机卡号列表
     *
     * @param accessToken accessToken
     * @param params      params
     * @return 座机卡号列表
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<List<CardInfoResponse>>> getCardList(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 商品信息
     *
     * @param accessToken accessToken
     * @param params      params
     * @return 商品信息
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<GoodsInfoResponse>> getGoodsInfo(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 座机活动
     *
     * @param accessToken accessToken
     * @param params      params
     * @return 座机活动列表
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<List<Activity>>> getActivityList(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 创建订单
     *
     * @param accessToken accessToken
     * @param params      params
     * @return 订单id
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<CreateOrderResponse>> createOrder(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 取消订单
     *
     * @param accessToken accessToken
     * @param params      params
     * @return 订单id
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<CancelOrderResponse>> cancelOrder(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 订单列表
     *
     * @param accessToken accessToken
     * @param params      params
     * @return 订单列表
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<List<OrderListResponse>>> orderList(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 支付充值(向订单付款 或者直接充值)
     *
     * @param accessToken accessToken
     * @param params      params
     * @return orderInfo
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<RechargeResponse>> orderRecharge(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 用支付宝支付
     *
     * @param accessToken accessToken
     * @param params      params
     * @return orderInfo
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<String>> payByAlipay(@Query("accessToken") String accessToken, @Body RequestBody params);

    /**
     * 用微信支付
     *
     * @param accessToken accessToken
     * @param params      params
     * @return orderInfo
     */
    @POST("sds/jsonrpc/index.php")
    Observable<BaseResponse<RechargeResponse>> payByWechat(@Query("accessToken") String accessToken, @Body RequestBody params);
}
