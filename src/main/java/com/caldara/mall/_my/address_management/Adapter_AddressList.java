/*
 * Binds a list of Address records to list rows and handles the actions on each row. Tapping a row
 * hands its fields to a ChooseAddress listener, and the checkbox sends an encrypted request that
 * makes that address the default. The edit button opens Activity_EditAddress, and the delete
 * button asks for confirmation in a dialog before posting an encrypted delete. Both requests are
 * built the same way: the fields are serialized to JSON, AES-encrypted with a fresh IV, and signed
 * with HMAC-SHA512 over the same fields joined in a fixed order. Results reach the host through
 * the CallbackUpadate and ListDeleteSuccess listeners.
 */
package com.caldara.mall._my.address_management;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.address_management.model.Address;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.IncreaseAddress;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_AddressList extends BaseAdapter {
    private Context mContext ;
    /**
     * Backing list, kept by reference from the constructor, so a caller that changes it must call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<Address> mAddress ;
    private LayoutInflater mInflater = null;
    /**
     * Optional listeners. The two callbacks are checked for null before use; chooseAddress is
     * called inside a try block, so when it is unset the resulting exception is caught and only
     * printed.
     */
    ListDeleteSuccess listDeleteSuccess;
    CallbackUpadate callbackUpadate;
    ChooseAddress chooseAddress;

    public Adapter_AddressList(Context context, List<Address> mAds) {
        mContext = context ;
        mAddress = mAds ;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        return (mAddress != null && mAddress.size() > 0) ? mAddress.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        LogPrint.linH("position==" + String.valueOf(mAddress.get(position)));
        // When the list is null, an Integer 0 is returned in place of an item.
        return (mAddress != null) ? mAddress.get(position) : 0;
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so ids shift whenever items are inserted or removed.
        return (mAddress != null) ? position: 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderType holderType;
        final Address address = mAddress.get(position);
        // A HolderType is created and stored as the view tag only for newly inflated rows.
        // Recycled rows reuse the cached references, so every text, check state and listener below
        // must be set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_address, parent,
                    false);
            holderType = new HolderType();
            holderType.adsName = (TextView) convertView
                    .findViewById(R.id.add_name);
            holderType.adsPhone = (TextView) convertView
                    .findViewById(R.id.add_phone);
            holderType.content = (TextView) convertView
                    .findViewById(R.id.add_content);
            holderType.btn_delete = (TextView) convertView
                    .findViewById(R.id.btn_delete);
            holderType.btn_edit = (TextView) convertView
                    .findViewById(R.id.btn_edit);
            holderType.cb_check1 = (CheckBox) convertView
                    .findViewById(R.id.cb_check1);
            holderType.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            convertView.setTag(holderType);
        } else {
            holderType = (HolderType) convertView.getTag();
        }
        String name = address.getTrue_name();
        String phone = address.getTel_phone();
        String area = address.getArea_info();
        String addresss = address.getAddress();
        holderType.adsName.setText(name);
        holderType.adsPhone.setText(phone);
        // Area info and street are joined with no separator: area "X" and address "12 Road" show
        // as "X12 Road".
        holderType.content.setText(area + addresss);
        String type = address.getIs_default();
        LogPrint.linH(type);
        // Only a value of exactly "1" checks the box here.
        if (!"".equals(type) && type.equals("1")) {
            holderType.cb_check1.setChecked(true);
        } else {
            holderType.cb_check1.setChecked(false);
        }

        // Listeners are reattached on every bind, so a recycled row acts on its current position
        // rather than the one it was first built for.
        holderType.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogPrint.linH("点击的名="+mAddress.get(position).getTrue_name()+"点击的电话="+mAddress.get(position).getTel_phone()+"点击的地址="+mAddress.get(position).getAddress());
                try {
                    // Passes name, phone, street, area info and address id in that order.
                    chooseAddress.OnChooseAddress(mAddress.get(position).getTrue_name()
                            ,mAddress.get(position).getTel_phone(),mAddress.get(position).getAddress(),
                            mAddress.get(position).getArea_info(),mAddress.get(position).getAddress_id());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        holderType.cb_check1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the post-click state in the shared isdefault field. onIsDeafault reads
                // that field to choose "1" or "0", so it must be set before the request is built.
                isdefault = holderType.cb_check1.isChecked();
                if (isdefault == true) {
                    // A box that is now checked stays checked and the default change is sent;
                    // requests from this path therefore always carry "1".
                    holderType.cb_check1.setChecked(true);
                    //把数据传到服务器，再动态刷新界面
                    try {
                        RequestModel requestModel = onIsDeafault(address);
                        OkHttpUtils.post().url(UrlAddress.AMENDADDRESS)
                                .addParams("iv", requestModel.getIv())
                                .addParams("mac", requestModel.getMac())
                                .addParams("datas", requestModel.getDatas())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A network failure is only logged. The box stays checked
                                        // until the next bind resets it from the model.
                                        LogPrint.linH("onError");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogPrint.linH("response=" + response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String code = jsonObject.getString("code");
                                            String msg = jsonObject.getString("msg");
                                            // Only code "100" counts as success: the host is told
                                            // through callbackUpadate and the list redraws. Any
                                            // other code just shows the server message, and a
                                            // reply without a code or msg key ends in a printed
                                            // JSONException.
                                            if ("100".equals(code)) {
                                                ToastUtils.showShort(msg);
                                                if (callbackUpadate != null)
                                                    callbackUpadate.setCbOnclick();
                                                notifyDataSetChanged();
                                            } else {
                                                ToastUtils.showShort(msg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A click that clears the box puts the check back and sends nothing, so a
                    // default cannot be removed from here.
                    holderType.cb_check1.setChecked(true);
                }
            }
        });
        // Sets the box again from the model; here any value other than "0", not only "1", counts
        // as checked.
        if (address.getIs_default().equals("0")) {
            holderType.cb_check1.setChecked(false);
        } else {
            holderType.cb_check1.setChecked(true);
        }

        holderType.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at click time and sends it as a Serializable extra under
                // "address", with the edit title under "Address".
                Address address = mAddress.get(position); 
                String title = mContext.getString(R.string.add_edt) ;
                Intent itemIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", address);
                itemIntent.putExtra("Address", title);
                itemIntent.putExtras(bundle);
                itemIntent.setClass(mContext, Activity_EditAddress.class);
                // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so mContext is expected to be an Activity.
                mContext.startActivity(itemIntent);
            }
        });

        holderType.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the item captured for this bind; nothing is deleted until the dialog is
                // confirmed.
                delet(address);
            }
        });
        return convertView;
    }
    /**
     * Builds the set-default request. It copies every field of the address, plus the user key,
     * into IncreaseAddress, serializes that to JSON with the shared Gson instance, and
     * AES-encrypts it with UrlAddress.AES_KEY and a new IV. The mac is HMAC-SHA512 over the field
     * values concatenated without separators in a fixed order, so reordering or adding a field
     * changes the signature. The returned model carries iv, mac and the encrypted datas as the
     * three POST parameters.
     */
    private RequestModel onIsDeafault(Address mAddress) throws Exception {
        LoginCallBack loginCallBack = MallConstant.getUserInfo();
        IncreaseAddress increaseAddress = new IncreaseAddress();
        increaseAddress.setKey(loginCallBack.getKey());
        increaseAddress.setAddress_id(mAddress.getAddress_id());
        increaseAddress.setTrue_name(mAddress.getTrue_name());
        increaseAddress.setProvince_id(mAddress.getProvince_id());
        increaseAddress.setCity_id(mAddress.getCity_id());
        increaseAddress.setArea_id(mAddress.getArea_id());
        increaseAddress.setArea_info(mAddress.getArea_info());
        increaseAddress.setAddress(mAddress.getAddress());
        increaseAddress.setTel_phone(mAddress.getTel_phone());
        increaseAddress.setZip_code(mAddress.getZip_code());
        if (isdefault==true) {
            increaseAddress.setIs_default("1");
        } else {
            increaseAddress.setIs_default("0");
        }
        Lo.k("11"+mAddress.getProvince_id()+"=="+mAddress.getCity_id());
        //默认地址
        String dataSign = MallConstant.gsonInstance().toJson(increaseAddress);
        String ivParameter = Aes.getIvParameter();
        String datas = Aes.Encrypt(dataSign, UrlAddress.AES_KEY, ivParameter);
        String datastr = increaseAddress.getKey()+increaseAddress.getAddress_id()+
                increaseAddress.getTrue_name()+increaseAddress.getProvince_id()+
                increaseAddress.getCity_id()+increaseAddress.getArea_id()+
                increaseAddress.getArea_info()+increaseAddress.getAddress()+
                increaseAddress.getTel_phone()+increaseAddress.getZip_code()+
                increaseAddress.getIs_default();
        String mac = HMac.hmacSHA512(datastr, UrlAddress.KEY_MAC);
        return new RequestModel(ivParameter, mac, datas) ;
    }
    /**
     * Uses the same scheme as onIsDeafault but with only the user key and address id; for key "k"
     * and id "7" the signed string is "k7".
     */
    private RequestModel onDelete(Address mAddress) throws Exception {
        LoginCallBack loginCallBack = MallConstant.getUserInfo();
        IncreaseAddress increaseAddress = new IncreaseAddress();
        increaseAddress.setKey(loginCallBack.getKey());
        increaseAddress.setAddress_id(mAddress.getAddress_id());
        //删除地址
        String dataSign = MallConstant.gsonInstance().toJson(increaseAddress);
        String ivParameter = Aes.getIvParameter();
        String datas = Aes.Encrypt(dataSign, UrlAddress.AES_KEY, ivParameter);
        String datastr = increaseAddress.getKey()+increaseAddress.getAddress_id();
        String mac = HMac.hmacSHA512(datastr, UrlAddress.KEY_MAC);
        return new RequestModel(ivParameter, mac, datas) ;
    }
    /**
     * The most recent confirmation dialog built by delet; each call replaces it.
     */
    private CustomDialog dialog;
    private String hmac,datas,iv,key;
    private String ads_id;
    /**
     * Written by the checkbox listener just before onIsDeafault reads it.
     */
    private boolean isdefault;
    /**
     * In this dialog, setNegativeButton carries the delete action and setPositiveButton the cancel
     * action.
     */
    private void delet(Address mAddress) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
        customBuilder
                .setTitle("提示")
                .setMessage("是否删除该条地址")
                .setNegativeButton("删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The progress bar is shown before the request and dismissed in
                                // both onError and onResponse.
                                DialogProgressBar.newInstance().show(mContext,true);
                                try {
                                    RequestModel requestModel = onDelete(mAddress);
                                    OkHttpUtils.post().url(UrlAddress.DELETEADDRESS)
                                            .addParams("iv", requestModel.getIv())
                                            .addParams("mac", requestModel.getMac())
                                            .addParams("datas", requestModel.getDatas())
                                            .build().execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            LogPrint.linH("onError");
                                            DialogProgressBar.newInstance().dismiss();
                                            ToastUtils.showShort("删除失败");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            DialogProgressBar.newInstance().dismiss();
                                            String body = response.toString();
                                            LogPrint.linH("body="+body);
                                            // Parses the reply into MallCallBack with Gson. A code
                                            // of "200" shows only the server message; any other
                                            // code shows the success toast, closes the dialog and
                                            // notifies listDeleteSuccess, which is how the host
                                            // learns to refresh.
                                            MallCallBack mallCallBack = MallConstant.gsonInstance().fromJson(body,MallCallBack.class);
                                            if (mallCallBack.getCode().equals("200")){
                                                String msg = mallCallBack.getMsg();
                                                ToastUtils.showShort(msg);
                                            }else {
                                                ToastUtils.showShort("删除成功");
                                                // This dialog is the onClick parameter, which
                                                // shadows the field of the same name.
                                                dialog.dismiss();
                                                if (listDeleteSuccess!=null){
                                                    listDeleteSuccess.onDeleteSuccess();
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * Registers the listener that is told after a delete reply.
     */
    public void setListDeleteSuccess(ListDeleteSuccess listDeleteSuccess) {
        this.listDeleteSuccess = listDeleteSuccess;
    }

    public void setChooseAddress(ChooseAddress chooseAddress) {
        this.chooseAddress = chooseAddress;
    }

    public interface ListDeleteSuccess{
        void onDeleteSuccess();
    }
    /**
     * Registers the listener that is told after a set-default reply with code "100".
     */
    public void setIsDefault(CallbackUpadate callbackUpadate){
        this.callbackUpadate = callbackUpadate;
    }
    public interface CallbackUpadate{
        void setCbOnclick();
    }
    /**
     * View holder kept in each row's tag, so findViewById runs only when a row is inflated.
     */
    class HolderType {
        TextView adsName;
        TextView adsPhone;
        TextView content;
        TextView btn_delete, btn_edit;
        CheckBox cb_check1;
        RelativeLayout rl;
    }
    /**
     * Receives the tapped address; it is declared to throw, and the row click catches and prints
     * any exception.
     */
    public interface ChooseAddress{
        void  OnChooseAddress(String name,String phone,String address,String areainfo ,String addressid) throws Exception;
    }
}
