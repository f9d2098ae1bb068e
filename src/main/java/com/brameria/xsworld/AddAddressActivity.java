/*
 * Collects a new delivery address (contact name, phone, sex code, region and detailed address) and
 * sends it through the account.add_address call. The region comes from a city picker that writes
 * into tv_address. The save button runs validation, shows a loading dialog and submits. On an ok
 * status it posts ChangeAddressEvent(true), which makes the address list re-query on its next
 * resume, and then closes; failures re-enable saving.
 */
package com.brameria.xsworld;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.AddAddressRequest;
import com.brameria.xsworld.api.response.UpdateAddressResponse;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.eventbus.ChangeAddressEvent;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.CityPickerManager;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.T;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_add_address;
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.rg_sex)
    RadioGroup rg_sex;

    /**
     * Sex code sent to the server: "0" for rb_man, "1" for rb_woman. It starts at "1", so if the
     * user never changes the group, "1" is sent.
     */
    String sex = "1";
    /**
     * Phone text captured at save time and read only inside addAddress.
     */
    String tel;

    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // Checked ids other than rb_man and rb_woman leave sex unchanged.
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_man:
                        sex = "0";
                        break;
                    case R.id.rb_woman:
                        sex = "1";
                        break;
                }
            }
        });
    }

    @Override
    public void releaseOnDestroy() {

    }

    @OnClick(R.id.tv_address)
    void chooseAddress() {
        // Hides the soft keyboard first so it does not cover the picker.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        CityPickerManager cityPickerManager = new CityPickerManager(this);
        // The callback puts the picked address text into tv_address, which addAddress later sends
        // as region.
        cityPickerManager.show(new CityPickerManager.CityPickerCallback() {
            @Override
            public void onResult(String address) {
                tv_address.setText(address);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:    //保存操作
                addAddress();
                break;
            default:
                break;
        }
    }

    /**
     * Disables save at once to block repeat taps. Every early return below restores it, and after
     * the request it stays disabled only when the add succeeds and the page finishes.
     */
    private void addAddress() {
        tel = et_phone.getText().toString();
        tv_save.setClickable(false);
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            tv_save.setClickable(true);
            T.showShort(this, "联系人姓名不能为空");
            return;
        }
        // Eleven digits: a 1, then 3, 5 or 8, then nine more digits. For example 13812345678
        // passes, while 12812345678 and 1381234567 fail, because matches() requires the whole
        // string to fit.
        String phoneRegex = "[1][358]\\d{9}";
        if (TextUtils.isEmpty(tel)) {
            tv_save.setClickable(true);
            T.showShort(this, "联系人电话不能为空");
            return;
        } else if (!tel.matches(phoneRegex)) {
            tv_save.setClickable(true);
            T.showShort(this, "联系人电话错误");
            return;
        }
        if (TextUtils.isEmpty(et_address.getText().toString())) {
            tv_save.setClickable(true);
            T.showShort(this, "详细地址不能为空");
            return;
        }
        DialogManager.showLoading(this);
        AddAddressRequest addAddressRequest = new AddAddressRequest();
        addAddressRequest.telname = et_name.getText().toString();
        addAddressRequest.tel = tel;
        addAddressRequest.sex = sex;
        addAddressRequest.address = et_address.getText().toString();
        // Region is whatever tv_address shows at this moment; it is not checked for emptiness like
        // the other fields.
        addAddressRequest.region = tv_address.getText().toString();

        // The body is JSON built from the method name and the request object; the access token is
        // passed as a separate argument.
        ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().addAddress(
                AccountManager.getAccessToken(this),
                ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("account.add_address", addAddressRequest))),
                new ApiUtils.NetCallback<UpdateAddressResponse>() {
            @Override
            public void onFailed(String msg) {
                // On network or server failure, shows the message and lets the user retry.
                tv_save.setClickable(true);
                T.showShort(AddAddressActivity.this, msg);
                DialogManager.hideLoading();
            }

            @Override
            public void onSuccessed(UpdateAddressResponse data) {
                DialogManager.hideLoading();
                // Only the literal status "ok" counts as success. Any other status shows a
                // message and makes saving clickable again.
                if ("ok".equals(data.status)) {
                    EventBus.getDefault().post(new ChangeAddressEvent(true));
                    T.showShort(AddAddressActivity.this, "添加成功");
                    finish();
                } else {
                    tv_save.setClickable(true);
                    T.showShort(AddAddressActivity.this, "添加失败");
                }
            }
        });
    }
}
