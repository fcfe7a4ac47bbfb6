/*
 * Shows the logged-in user's saved delivery addresses and, when opened from order submission, lets
 * the user pick one. onCreate checks login, creates the shared address list and its adapter, and
 * wires the adapter callbacks. Each refresh (onResume, a bus event, a delete or a default change)
 * calls initListView, which builds an encrypted request in onRequestAddress and sends it through
 * postRequest. The reply is decrypted, reshaped into a DeAddressList and copied into the shared
 * list, and dismissProgressBar then updates the state view from the list size. Picking an address
 * posts an AddressCallBack on EventBus and closes the screen.
 */
package com.caldara.mall._my.address_management;

import Decoder.BASE64Decoder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.address_management.model.Address;
import com.caldara.mall._my.address_management.model.MallAddressList;
import com.caldara.mall._oder_commit.model.AddressCallBack;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.DeAddressList;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//收货地址
@ContentView(R.layout.activity_address)
public class Activity_Address extends BaseAppCompatActivity implements InterfaceMoudel {
    private Context mContext;
    @ViewInject(R.id.btn_title_left)
    com.rey.material.widget.Button titleBarImg;     //标题栏按钮
    @ViewInject(R.id.lv_address)
    ListView lv_ads;  //地址列表
    @ViewInject(R.id.btn_add)
    Button btn_add;
    /**
     * Holds the launching intent until the add button replaces it with one for
     * Activity_EditAddress.
     */
    private Intent intent;
    /**
     * The same list instance the adapter displays, so a refresh changes it in place. It stays null
     * when the user is not logged in.
     */
    private List<Address> address;
    private Adapter_AddressList adapter_addressList;
    private String TitleText;//标题栏文字
    /**
     * Read from the extra under MallConstant.ACCOUNT. Only the exact value "order" turns on choose
     * mode in init.
     */
    private String ORDER;//订单
    private LoginCallBack loginCallBack;
    /**
     * Values of the most recent request, overwritten by every call to onRequestAddress.
     */
    private String iv, datas, hmac;
    private CustomDialog dialog;
    /**
     * Run when the progress dialog is dismissed, so backing out of the dialog cancels the pending
     * request.
     */
    private DialogProgressBar.DismissDoSth dismissDoSth;
    private InterfaceMoudel interfaceMoudel;
    private String AddressJson;
    /**
     * Result of the last state-view update, fed back in on the next dismissProgressBar call.
     */
    private boolean isDispPlayState;
    private Persenter_Goto_State persenter_goto_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        persenter_goto_state = new Persenter_Goto_State();
        interfaceMoudel = this;
        dismissDoSth = new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
                cancelPost();
            }
        };
        intent = getIntent();
        boolean b = MallApplication.loginState();
        // Without a login only the tips dialog is shown, and the list, adapter and callbacks are
        // never set up.
        if (!b) {
            dialog = MallConstant.TipsDiaog(this).create();
            dialog.show();
        } else {
            loginCallBack = MallConstant.getUserInfo();
            ORDER = intent.getStringExtra(MallConstant.ACCOUNT);
            // Starts empty. The first data arrives from the request made in onResume, which runs
            // after onCreate.
            address = new ArrayList<Address>();
            adapter_addressList = new Adapter_AddressList(mContext, address);
            lv_ads.setAdapter(adapter_addressList);
            adapter_addressList.setListDeleteSuccess(listdelete);
            adapter_addressList.setIsDefault(isdefault);
            init();
        }
    }

    private void init() {
        // A null ORDER fails the "order" check and falls through to the plain management title.
        if (!"".equals(ORDER) && "order".equals(ORDER)) {//如果是在订单提交中过来的就是选择地址
            titleBarImg.setText("选择收货地址");
            adapter_addressList.setChooseAddress(chooseAddress);
        } else {
            titleBarImg.setText(getString(R.string.add_management));
        }
        // Read back from the button after it is set, so it matches whichever title was chosen.
        TitleText = titleBarImg.getText().toString().trim();
    }

    /**
     * Declares Exception because building the request encrypts and signs data, which can throw.
     */
    private void initListView() throws Exception {
        postRequest(onRequestAddress());
    }

    @Event({R.id.btn_title_left, R.id.btn_add})
    private void addbtnOnclick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_add:
                // ORDER was already read in onCreate, so replacing the intent does not change the
                // screen's mode.
                intent = new Intent();
                intent.setClass(this, Activity_EditAddress.class);
                intent.putExtra("Address", "新增地址");
                startActivity(intent);
                break;
        }
    }

    private void cancelPost() {
        // Cancels every OkHttp request tagged with this activity, which includes the one sent by
        // postRequest.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    private void postRequest(RequestModel requestModel) {
        // The progress bar is shown before sending and dismissed in both onError and onResponse.
        interfaceMoudel.showProgressBar(dismissDoSth);
        OkHttpUtils.post()
                .url(UrlAddress.ADDRESSLIST)
                .tag(this)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        interfaceMoudel.dismissProgressBar();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.linH(("BODY = " + response));
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Code 100 means success. Any other code shows the server's msg as a
                            // toast.
                            if (code == 100) {
                                /*解析数据*/
                                MallCallBack mallCallBack = MallConstant.gson.fromJson(response, MallCallBack.class);
                                MallCallBack.Datas datas = mallCallBack.getDatas();
                                datas.getMac();
                                String result = datas.getResult();
                                String iv = null;
                                try {
                                    // The IV arrives Base64-encoded and is decoded to the string
                                    // that Aes.decrypt expects. If decoding fails, iv stays null.
                                    iv = new String(new BASE64Decoder().decodeBuffer(datas.getIv()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                String decrypt = null;
                                try {
                                    decrypt = Aes.decrypt(result, UrlAddress.AES_KEY, iv);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogPrint.linH("解码：" + decrypt);
                                MallAddressList mallAddressList = MallConstant.gson.fromJson(decrypt, MallAddressList.class);
                                // The address_data field holds the address array as JSON text, not
                                // as a parsed structure.
                                AddressJson = mallAddressList.getAddress_data();
                                /*拼接数据*/
                                LogPrint.linH("json==" + AddressJson);
                                // Wraps the bare array so Gson can map it to DeAddressList's
                                // messages field. For example, [{...},{...}] becomes
                                // {"messages":[{...},{...}]}.
                                String str = "{\"messages\":" + AddressJson + "}";
                                LogPrint.linH(str);
                                DeAddressList deAddressList = MallConstant.gson.fromJson(str, DeAddressList.class);
                                // Refilling the existing list keeps the adapter's reference valid,
                                // so notifyDataSetChanged is enough to redraw.
                                if (address != null) {//列表已存在时用服务器返回的数据替换
                                    // Removing the list from itself empties it before the new
                                    // addresses are added.
                                    address.removeAll(address);
                                    address.addAll(deAddressList.getMessages());
                                    adapter_addressList.notifyDataSetChanged();
                                } else {
                                    address = deAddressList.getMessages();
                                    adapter_addressList = new Adapter_AddressList(mContext, address);
                                    lv_ads.setAdapter(adapter_addressList);
                                }
                                LogPrint.linH(" address.size()" + address.toString());
                            } else {
                                // getString throws JSONException when msg is absent, which the
                                // catch below turns into the parse-error toast.
                                String msg = jsonObject.getString("msg");
                                if (msg != null) {
                                    ToastUtils.showLong(msg);
                                }
                            }
                        } catch (JSONException e) {
                            ToastUtils.showLong("解析异常");
                        }
                        interfaceMoudel.dismissProgressBar();
                    }
                });
    }

    /**
     * Serialises the user's key into a MallAddressList, then encrypts it with a fresh IV. The MAC
     * is computed over the raw key rather than over the ciphertext.
     */
    private RequestModel onRequestAddress() throws Exception {
        MallAddressList mallAddressList = new MallAddressList();
        mallAddressList.setKey(loginCallBack.getKey());
        String json = MallConstant.gson.toJson(mallAddressList);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        String datasStr = mallAddressList.getKey();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        LogPrint.linH("iv" + iv);
        LogPrint.linH("datas" + datas);
        LogPrint.linH("mac" + hmac);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen becomes visible, so coming back from Activity_EditAddress
        // reloads the list.
        try {
            initListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // Only the STATE_TYPE_CLICK action triggers a reload. Other bus intents are handled by the
        // superclass alone.
        if ("STATE_TYPE_CLICK".equals(intent.getAction())) {
            try {
                initListView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        // Passes 0 as the count when the list was never created, so the state view can show its
        // empty case.
        if (persenter_goto_state != null)
            isDispPlayState = persenter_goto_state.UseIn_Single_Acrivity_Or_Fragment(getSupportFragmentManager(),
                    isDispPlayState, address == null ? 0 : address.size(), "Activity_Address");
    }

    /**
     * Called by the adapter after an address is deleted, so the list is fetched again from the
     * server.
     */
    Adapter_AddressList.ListDeleteSuccess listdelete = new Adapter_AddressList.ListDeleteSuccess() {

        @Override
        public void onDeleteSuccess() {
            try {
                initListView();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Called by the adapter when the default checkbox is clicked, so the list is reloaded to
     * reflect the new default.
     */
    Adapter_AddressList.CallbackUpadate isdefault = new Adapter_AddressList.CallbackUpadate() {

        @Override
        public void setCbOnclick() {
            try {
                initListView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    //选择地址
    Adapter_AddressList.ChooseAddress chooseAddress = new Adapter_AddressList.ChooseAddress() {
        @Override
        public void OnChooseAddress(String username, String phone, String address, String areainfo, String address_id) {//选择地址的回调
            AddressCallBack addressCallBack = new AddressCallBack();
            addressCallBack.setUsername(username);
            addressCallBack.setPhone(phone);
            addressCallBack.setAreainfo(areainfo);
            addressCallBack.setAddress(address);
            addressCallBack.setAddress_id(address_id);
            // The order screen receives the chosen address over EventBus, and finish then returns
            // the user to it.
            EventBus.getDefault().post(addressCallBack);
            finish();
        }
    };

}
