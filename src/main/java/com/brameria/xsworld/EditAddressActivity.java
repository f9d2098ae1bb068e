/*
 * Edits an existing delivery address passed in the starting intent under the "address" extra, and
 * fills the form from it. The sex radio group updates the sex field, and the city picker writes
 * the chosen region into tv_address. Saving checks the name, phone and detail address fields in
 * order, then sends an update request that keeps the original address id. On an "ok" status it
 * posts ChangeAddressEvent and closes the screen.
 */
package com.brameria.xsworld;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.EditAddressRequest;
import com.brameria.xsworld.api.response.UpdateAddressResponse;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.eventbus.ChangeAddressEvent;
import com.brameria.xsworld.bean.remote.Address;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.CityPickerManager;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.T;

import org.greenrobot.eventbus.EventBus;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title; //标题
    @BindView(R.id.iv_back)
    ImageView iv_back; //返回
    @BindView(R.id.tv_save)
    TextView tv_save; //保存
    @BindView(R.id.et_name)
    EditText et_name; //联系人姓名
    @BindView(R.id.rg_sex)
    RadioGroup rg_sex; //联系人性别
    @BindView(R.id.rb_man)
    RadioButton rb_man;
    @BindView(R.id.rb_woman)
    RadioButton rb_woman;
    @BindView(R.id.et_phone)
    EditText et_phone; //联系人电话
    @BindView(R.id.tv_address)
    TextView tv_address; //所在区域
    @BindView(R.id.et_address)
    EditText et_address; //详细地址

    /**
     * Address being edited; its did is sent with the update, and the other fields only fill the
     * form at start.
     */
    Address address;

    /**
     * Sex code sent with the update: "0" for the man button and "1" for the woman button.
     */
    String sex = "1";

    @Override
    public void initParams() {
        // getExtras() has to be non-null, so this screen must be started with the "address" extra.
        address = (Address) getIntent().getExtras().getSerializable("address");
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(EditAddressActivity.this, findViewById(R.id.toolbar));
        tv_title.setText("修改地址");

        et_name.setText(address.telname);
        // Any value other than "0", including null, checks the woman button and is sent as "1".
        sex = address.sex;
        if ("0".equals(sex)) {
            rb_man.setChecked(true);
            rb_woman.setChecked(false);
        } else {
            rb_man.setChecked(false);
            rb_woman.setChecked(true);
            sex = "1";
        }
        et_phone.setText(address.tel);
        // The region is shown as text and is later sent back exactly as tv_address displays it.
        tv_address.setText(address.region);
        et_address.setText(address.address);

        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // Keeps the sex field in step with the selected radio button after the form is filled in.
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
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard first so it doesn't cover the city picker; this uses the window
        // token of the currently focused view.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        CityPickerManager manager = new CityPickerManager(EditAddressActivity.this);
        manager.show(new CityPickerManager.CityPickerCallback() {
            @Override
            public void onResult(String name) {
                // The picked name replaces the region text, and updateAddress sends that text as
                // the region.
                tv_address.setText(name);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                updateAddress();
                break;
        }
    }

    //提交地址
    private void updateAddress() {
        // Save is made unclickable for the whole check and request to stop double submission, and
        // each failure branch makes it clickable again.
        tv_save.setClickable(false);

        //保存信息
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            tv_save.setClickable(true);
            T.showShort(EditAddressActivity.this, "联系人姓名不能为空");
        } else {
            String tel = et_phone.getText().toString();
            // The phone must be exactly 11 digits: a 1, then 3, 5 or 8, then nine more digits. For
            // example, "13812345678" passes, while "17012345678" fails on its second digit and
            // "1381234567" fails for having only 10 digits.
            String phoneRegex = "[1][358]\\d{9}";
            if (TextUtils.isEmpty(tel)) {
                tv_save.setClickable(true);
                T.showShort(EditAddressActivity.this, "联系人电话不能为空");
            } else if (!tel.matches(phoneRegex)) {
                tv_save.setClickable(true);
                T.showShort(EditAddressActivity.this, "联系人电话错误");
            } else {
                if (TextUtils.isEmpty(et_address.getText().toString())) {
                    tv_save.setClickable(true);
                    T.showShort(EditAddressActivity.this, "详细地址不能为空");
                } else {
                    DialogManager.showLoading(EditAddressActivity.this);
                    EditAddressRequest request = new EditAddressRequest();
                    // The update keeps the original address id, so the server changes this address
                    // rather than adding a new one.
                    request.did = address.did;
                    request.telname = et_name.getText().toString();
                    request.tel = tel;
                    request.sex = sex;
                    request.address = et_address.getText().toString();
                    request.region = tv_address.getText().toString();
                    // No coordinates are sent: lat and lon are empty, and key is fixed at "0".
                    request.lat = "";
                    request.lon = "";
                    request.key = "0";
                    ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().updateAddress(AccountManager.getAccessToken(EditAddressActivity.this), ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("account.update_address", request))), new ApiUtils.NetCallback<UpdateAddressResponse>() {
                        @Override
                        public void onFailed(String msg) {
                            // On a network failure the error message is shown and save is enabled
                            // again, so the user can retry without leaving the form.
                            tv_save.setClickable(true);
                            T.showShort(EditAddressActivity.this, msg);
                            DialogManager.hideLoading();
                        }

                        @Override
                        public void onSuccessed(UpdateAddressResponse updateAddressResponse) {
                            DialogManager.hideLoading();
                            // Only status "ok" counts as saved. Listeners get
                            // ChangeAddressEvent(true) before the screen closes, and any other
                            // status leaves the screen open with saving clickable again.
                            if ("ok".equals(updateAddressResponse.status)) {
                                EventBus.getDefault().post(new ChangeAddressEvent(true));
                                T.showShort(EditAddressActivity.this, "修改成功");
                                finish();
                            } else {
                                tv_save.setClickable(true);
                                T.showShort(EditAddressActivity.this, "修改失败");
                            }
                        }
                    });
                }
            }
        }
    }

}
