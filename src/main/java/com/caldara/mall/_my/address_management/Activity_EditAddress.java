/*
 * Lets the user add a new shipping address or edit an existing one, and sends the result to the
 * server. init reads two intent extras: a title string, which also picks the mode, and an optional
 * serialized Address that pre-fills the form. Tapping the area row opens a ViewPopShow picker,
 * which reports back through sendMessage and sets the shared mProvince, mCity and mDistrict
 * fields. Saving checks the form in a fixed order. It then builds a RequestModel (AES-encrypted
 * JSON, a new IV and an HMAC-SHA512 over the fields joined together) and posts it to the amend or
 * add URL. The progress dialog opened on save is dismissed on every check failure and in each
 * network callback.
 */
package com.caldara.mall._my.address_management;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._location.model.Province;
import com.caldara.mall._my.address_management.model.Address;
import com.caldara.mall._my.address_management.views.ViewPopShow;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.ADd_Item;
import com.caldara.mall.model.IncreaseAddress;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.utils.CheckUtils;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.EditTextUtil;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.View_Input_Box;
import com.rey.material.widget.Button;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * desc: 编辑地址
 */
@ContentView(R.layout.activity_editaddress)
public class Activity_EditAddress extends BaseAppCompatActivity implements ViewPopShow.Callback {
    /**
     * Set to true only when the title extra equals the add_edt string; on save it routes to the
     * amend request instead of the add request. It stays false otherwise.
     */
    private boolean isAmendorIncreate;
    private Context mContext;
    //收货人
    @ViewInject(R.id.consignee)
    View_Input_Box consignee;
    //联系方式
    @ViewInject(R.id.contact)
    View_Input_Box contact;
    //邮政编码
    @ViewInject(R.id.postalcode)
    View_Input_Box postalcode;
    // 详细地址
    @ViewInject(R.id.detailed_address)
    View_Input_Box detailed_address;
    //是否是默认地址
    @ViewInject(R.id.cb_dafault_address)
    CheckBox cb_dafault_address;
    @ViewInject(R.id.ll_area)
    LinearLayout ll_area;
    //显示地址
    @ViewInject(R.id.tv_area)
    TextView tv_area;
    // 选择区域
    @ViewInject(R.id.choose_area)
    TextView tv_choose_area;

    @ViewInject(R.id.btn_title_left)
    Button titleBarImg;


    /**
     * iv, datas and hmac hold the parts of the last request built; each call to onAmend or
     * onIcrease overwrites them.
     */
    private String key, iv, datas, hmac;
    private String titlebar_tv;
    /**
     * Seeded from the intent's Address in edit mode, but re-read from the widgets on every save,
     * so the widgets decide what is sent. sendMessage also sets AREA.
     */
    private String AREA, ZipCode, name, phone, detailed, Typedefault;
    /**
     * Taken from the checkbox at save time and sent as "1" or "0".
     */
    private boolean isDeafult;
    /**
     * init replaces this with the intent extra, which may be null in add mode. onAmend reads
     * address_id and the fallback region ids from it.
     */
    private Address address = new Address();
    private List<Address> ads;
    /**
     * mProvince, mCity and mDistrict stay null until the picker reports a choice. mDistrict can
     * stay null even then, and is sent as area id 0.
     */
    private Province mProvince;
    private Province mCity;
    private Province mDistrict;
    private ViewPopShow vps;
    /**
     * City name from preferences, used to preselect the picker when it opens before any choice has
     * been made.
     */
    private String city_name = null;
    private String ads_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        init();
        // Runs after init, so city_name is ready before the first tap on the area row.
        getLocationCity();
    }

    private void getLocationCity() {
        city_name = SpUtil.getString(MallConstant.CURRENTCITY);
        // Expects a non-null stored value. A name without the character 市 gets it appended, and
        // one that already contains it is left unchanged, so the picker is always searched with
        // the suffixed form.
        if (!city_name.contains("市")) city_name = city_name + "市";
    }


    private void init() {

        // The same extra sets the title bar text and selects the mode below.
        titlebar_tv = getIntent().getStringExtra("Address");
        LogPrint.linH(titlebar_tv);

        address = (Address) getIntent().getSerializableExtra("address");

        if (address != null) {

            LogPrint.linH("aDd_item:" + address.toString());


            AREA = address.getArea_info();
            ZipCode = address.getZip_code();
            name = address.getTrue_name();
            phone = address.getTel_phone();
            detailed = address.getAddress();
            Typedefault = address.getIs_default();
            LogPrint.linH("name:" + name + "phone:" + phone + "detailed:" + detailed + "isDeafult" + address.getIs_default());


            // The box is checked only when is_default is exactly "1"; "0", an empty string or null
            // leave it unchecked.
            if (!"".equals(Typedefault) && "1".equals(Typedefault)) {
                cb_dafault_address.setChecked(true);
            } else {
                cb_dafault_address.setChecked(false);
            }

            tv_choose_area.setText("所在地区");
            tv_area.setText(AREA);
            postalcode.setedt_entryText(ZipCode);
            consignee.setedt_entryText(name);
            contact.setedt_entryText(phone);
            detailed_address.setedt_entryText(detailed);
        }

        //是否修改地址
        if (titlebar_tv != null && getString(R.string.add_edt).equals(titlebar_tv)) {
            titleBarImg.setText(titlebar_tv);

            tv_choose_area.setText("所在地区");
            isAmendorIncreate = true;
        } else {
            titleBarImg.setText(titlebar_tv);
            tv_choose_area.setText("点击此处选择省、市、区");
        }
        //邮编
        postalcode.setEdt_inputType(InputType.TYPE_CLASS_NUMBER);
        //手机号码
        contact.setEdt_inputType(InputType.TYPE_CLASS_NUMBER);


    }

    @Event({R.id.btn_title_left, R.id.ll_area, R.id.btn_save})
    private void onClickEvent(View v) throws Exception {
        switch (v.getId()) {
            case R.id.btn_title_left:// 返回
                onBackPressed();
                break;
            case R.id.ll_area:  // 选择地区

                // Closes the soft keyboard before the bottom-anchored popup opens.
                EditTextUtil.hideInput(ll_area);
                // A new picker is created on each tap, so its state comes only from the
                // gotoSpecifiedCurrent call below.
                vps = new ViewPopShow(mContext);
                // Anchored to the bottom centre and raised by ScreenUtil.getBottomStatusHeight,
                // since a positive y with Gravity.BOTTOM moves the popup up.
                vps.showAtLocation((View) findViewById(R.id.ll_area), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtil.getBottomStatusHeight(this));
                // The first open, including in edit mode, preselects by the located city. After a
                // pick, it reopens at the last chosen province, city and district.
                if (mProvince == null && city_name != null) {
                    vps.gotoSpecifiedCurrent(city_name);
                } else {
                    vps.gotoSpecifiedCurrent(mProvince, mCity, mDistrict);
                }

                break;
            case R.id.btn_save:
                // Shown before the checks, so each failing branch below must dismiss it again.
                DialogProgressBar.newInstance().show(mContext, true);
                ADd_Item aDd_Item = new ADd_Item();
                // Values are read untrimmed. The trimmed copies serve only the format checks, and
                // the untrimmed text is what gets sent.
                name = consignee.getedt_entryText().toString();
                phone = contact.getedt_entryText().toString();
                AREA = tv_area.getText().toString();
                detailed = detailed_address.getedt_entryText().toString();
                ZipCode = postalcode.getedt_entryText().toString();
                isDeafult = cb_dafault_address.isChecked();


                // Only the first failing check is reported, in this order: empty name, empty
                // phone, no area, empty detail, then phone format and zip format. An empty zip
                // code is caught only by isZipNO.
                if (name.equals("")) {
                    DialogProgressBar.newInstance().dismiss();
                    ToastUtils.showLong("请输入收货人名");
                } else if (phone.equals("")) {
                    DialogProgressBar.newInstance().dismiss();
                    ToastUtils.showLong("请输入联系方式");
                } else if (AREA.equals("")) {
                    DialogProgressBar.newInstance().dismiss();
                    ToastUtils.showLong("请选择所在地区");
                } else if ("".equals(detailed)) {
                    DialogProgressBar.newInstance().dismiss();
                    ToastUtils.showLong("请输入详细信息");
                } else if (!CheckUtils.isMobileNO(phone.trim())) {
                    DialogProgressBar.newInstance().dismiss();
                    ToastUtils.showLong("电话格式不正确");
                } else if (!CheckUtils.isZipNO(ZipCode.trim())) {
                    DialogProgressBar.newInstance().dismiss();
                    ToastUtils.showLong("邮编格式不正确");
                } else if (isAmendorIncreate) {
                    // The amend model is built completely, including encryption, before the post
                    // starts.
                    postRequsetAmend(onAmend());

                } else {
                    // onIcrease dereferences mProvince and mCity, so add mode relies on a choice
                    // having been made through the picker.
                    postRequestIncreate();
                }

                break;
            default:
                break;
        }
    }

    //选择地区的回调
    @Override
    public void sendMessage(Province province, Province city, Province district) {

        LogPrint.linH("省市区===" + province + city + district);
        // Ignored unless both province and city are present. For example, province "A", city "B"
        // and no district give AREA "AB".
        if (province != null && city != null) {
            tv_choose_area.setText("所在地区：");
            //省市区
            AREA = province.getArea_name() + city.getArea_name() + (district == null ? "" : district.getArea_name());
            tv_area.setText(AREA);
            mProvince = province;
            mCity = city;
            mDistrict = district;

        }

    }


    /**
     * 添加地址
     */
    private void postRequestIncreate() throws Exception {
        // Encryption and the MAC run on the calling thread before the request is queued.
        RequestModel requestModel = onIcrease();
        // The server receives only these three form fields: the IV, the MAC and the ciphertext.
        OkHttpUtils.post().url(UrlAddress.INCREASEADDRESS)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Lo.k("onError");
                        DialogProgressBar.newInstance().dismiss();
                        ToastUtils.showShort("添加失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Lo.k("onResponse");
                        DialogProgressBar.newInstance().dismiss();
                        String body = response.toString();
                        LogPrint.linH("body=" + body);
                        // Parses the body into MallCallBack and compares its code as a string.
                        MallCallBack mallCallBack = MallConstant.gsonInstance().fromJson(body, MallCallBack.class);
                        String code = mallCallBack.getCode();
                        if ("".equals(code) || !code.equals("200")) {
//收货地址添加成功
                            ToastUtils.showShort("添加成功");
                            finish();
                        } else {
                            String msg = mallCallBack.getMsg();
                            ToastUtils.showShort(msg);
                        }

                    }
                });
    }


    /**
     * 修改地址
     */
    private void postRequsetAmend(RequestModel model) throws Exception {
        // Same three-field form as the add request, sent to the amend URL.
        OkHttpUtils.post().url(UrlAddress.AMENDADDRESS)
                .addParams("iv", model.getIv())
                .addParams("mac", model.getMac())
                .addParams("datas", model.getDatas())

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogPrint.linH("onError");
                        DialogProgressBar.newInstance().dismiss();
                        ToastUtils.showShort("修改失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogProgressBar.newInstance().dismiss();
                        LogPrint.linH("body = " + response);
                        // Parses the raw response string directly; the add path reads it through
                        // toString first.
                        MallCallBack mallCallBack = MallConstant.gsonInstance().fromJson(response, MallCallBack.class);
                        String code = mallCallBack.getCode();
                        LogPrint.linH("code==" + code);
                        if ("".equals(code) || !"200".equals(code)) {

                            ToastUtils.showShort("地址修改成功");
                            finish();
                        } else {
                            String msg = mallCallBack.getMsg();
                            ToastUtils.showShort(msg);
                        }


                    }
                });
    }


    /**
     * 修改地址RequestModel
     */

    private RequestModel onAmend() throws Exception {
        LoginCallBack userInfo = MallConstant.getUserInfo();
        //地址请求模型
        IncreaseAddress increaseAddress = new IncreaseAddress();
        // Needs the intent's Address in amend mode, because its address_id identifies the record
        // to change.
        ads_id = address.getAddress_id();
        LogPrint.linH("id==" + ads_id);
        increaseAddress.setKey(userInfo.getKey());
        increaseAddress.setAddress_id(ads_id);
        increaseAddress.setTrue_name(name);
        // New ids are used only when the picker supplied both province and city; otherwise the
        // stored ids are kept, so editing other fields leaves the region unchanged.
        if (mProvince != null && mCity != null) {
            increaseAddress.setProvince_id(mProvince.getArea_id());
            increaseAddress.setCity_id(mCity.getArea_id());
            increaseAddress.setArea_id(mDistrict == null ? 0 : mDistrict.getArea_id());
        } else {
            increaseAddress.setProvince_id(address.getProvince_id());
            increaseAddress.setCity_id(address.getCity_id());
            increaseAddress.setArea_id(address.getArea_id());
        }

        increaseAddress.setArea_info(AREA);
        increaseAddress.setAddress(detailed);
        increaseAddress.setTel_phone(phone);
        increaseAddress.setZip_code(ZipCode);
        if (isDeafult) {
            increaseAddress.setIs_default("1");
        } else {
            increaseAddress.setIs_default("0");
        }
        //转化为json
        String json = MallConstant.gsonInstance().toJson(increaseAddress);

        //初始化向量
        iv = Aes.getIvParameter();
        //加密Datas
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);

        // The MAC input joins the field values in a fixed order with no separators, so the server
        // must rebuild the same string. For example, key "k", id "7" and name "n" begin it as
        // "k7n". Unlike the add request, address_id follows the key here.
        String datasStr = increaseAddress.getKey() + increaseAddress.getAddress_id() + increaseAddress.getTrue_name() +
                increaseAddress.getProvince_id() + increaseAddress.getCity_id() + increaseAddress.getArea_id() + increaseAddress.getArea_info()
                + increaseAddress.getAddress() + increaseAddress.getTel_phone() + increaseAddress.getZip_code() + increaseAddress.getIs_default();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);

        LogPrint.linH("iv=" + iv);
        LogPrint.linH("mac=" + hmac);
        LogPrint.linH("datas=" + datas);

        RequestModel requestModel = new RequestModel(iv, hmac, datas);

        return requestModel;
    }


    /**
     * 添加地址IncreaseAddress
     */
    private RequestModel onIcrease() throws Exception {
        LoginCallBack userInfo = MallConstant.getUserInfo();
        //地址请求模型
        IncreaseAddress increaseAddress = new IncreaseAddress();
        increaseAddress.setKey(userInfo.getKey());
        increaseAddress.setTrue_name(name);
        //省
        increaseAddress.setProvince_id(mProvince.getArea_id());
        //市
        increaseAddress.setCity_id(mCity.getArea_id());
        //区
        increaseAddress.setArea_id(mDistrict == null ? 0 : mDistrict.getArea_id());
        increaseAddress.setArea_info(AREA);
        increaseAddress.setAddress(detailed);
        increaseAddress.setTel_phone(phone);
        increaseAddress.setZip_code(ZipCode);
        if (isDeafult) {
            increaseAddress.setIs_default("1");
        } else {
            increaseAddress.setIs_default("0");
        }
        //转化为json
        String json = MallConstant.gsonInstance().toJson(increaseAddress);

        //初始化向量
        iv = Aes.getIvParameter();
        //加密Datas
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);

        // Same order as the amend MAC input, but without address_id.
        String datasStr = increaseAddress.getKey() + increaseAddress.getTrue_name()
                + increaseAddress.getProvince_id() + increaseAddress.getCity_id() + increaseAddress.getArea_id() + increaseAddress.getArea_info()
                + increaseAddress.getAddress() + increaseAddress.getTel_phone() + increaseAddress.getZip_code() + increaseAddress.getIs_default();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);

        LogPrint.linH("iv=" + iv);
        LogPrint.linH("mac=" + hmac);
        LogPrint.linH("datas=" + datas);

        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;


    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly; the title bar's back button also routes here.
        finish();
    }
}
