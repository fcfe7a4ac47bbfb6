/*
 * Shows the signed-in user's cart as store groups with goods rows, keeps running totals of the
 * ticked goods, and lets the user delete or collect ticked goods or settle them into an order
 * form. The cart is fetched by onPostShopCarList on each resume while logged in; this replaces
 * datasBeanList and clears every tick. The adapter calls back checkGroup and checkChild, and
 * EventBus intents bring quantity edits and state-page clicks into onEventMainThread. Each
 * selection change ends in setAllmsg, which recomputes one store's totals from the shared
 * goodsList field and then adds up all stores for the footer. Each time a progress bar is closed,
 * the login and empty-cart state dispatch runs again.
 */
package com.caldara.mall._shopping_car;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._boot.Activity_Main;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall._oder_commit.Activity_Order_Form;
import com.caldara.mall._shopping_car.adapter.Adapter_purchased_list;
import com.caldara.mall._shopping_car.model.GoodsDataBean;
import com.caldara.mall._shopping_car.model.GoodsInfo;
import com.caldara.mall._shopping_car.model.GroupInfo;
import com.caldara.mall._shopping_car.model.ShopCarDelect;
import com.caldara.mall._shopping_car.model.ShopcarCarParentInfo;
import com.caldara.mall._shopping_car.orderinterface.ICheckBoxInterface;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.General_Request_Util;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.NumberUtils;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import conm.pop.listviewrefreshandload.views.PullToRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pullview.PullableListView;

/**
 * 购物车列表
 */

@ContentView(R.layout.fragment_shopping_car)
public class Fragment_Shopping_Car extends BaseFragment implements ICheckBoxInterface, InterfaceMoudel {
    @ViewInject(R.id.titlt_back)
    private ImageView titlt_back;
    /**
     * The text switches between R.string.bj and R.string.wc, and Title_right_one reads it as the
     * edit-mode flag.
     */
    @ViewInject(R.id.title_right_one)
    private TextView title_right_one;
    @ViewInject(R.id.title_content)
    private TextView title_content;
    /**
     * The text switches between R.string.zd and R.string.zk, and this decides whether the adapter
     * is rebuilt with true or false.
     */
    @ViewInject(R.id.title_right_two)
    private TextView title_right_two;
    @ViewInject(R.id.head_view)
    private RelativeLayout head_view;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout prl;
    @ViewInject(R.id.content_view)
    private PullableListView listView;
    /**
     * Footer for normal mode; its settlement count is set to all_num and a zero count blocks
     * settlement.
     */
    @ViewInject(R.id.foot_settlement)
    private View_FootSettlement foot_settlement;
    /**
     * Footer for edit mode; its delete count is set to all_num and a zero count makes both buttons
     * do nothing.
     */
    @ViewInject(R.id.foot_shoppingcar_del)
    private View_FootShoppingCarDel foot_shoppingcar_del;
    @ViewInject(R.id.title_bar)
    private RelativeLayout title_bar;


    /**
     * Holds the key that goes into every request; it is refreshed from MallConstant in
     * onViewCreated and onResume while logged in.
     */
    private LoginCallBack loginCallBack;
    private Activity_Main activity_main;
    private boolean isUpdate;
    private Adapter_purchased_list adapter_purchased_list;
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();// 组列表
    private Map<String, List<GoodsInfo>> children = new HashMap<String, List<GoodsInfo>>();// 子条目列表
    private ArrayList<HashMap<String, Object>> parentList;
    private ArrayList<HashMap<String, Object>> childList;
    /**
     * Store groups from the last list response with code 100, null until then; indexes into it
     * match the group positions the adapter reports.
     */
    private List<ShopcarCarParentInfo.DatasBean> datasBeanList;
    /**
     * Pointer to one store's goods, reassigned by most methods; setAllmsg reads it, so callers
     * must point it at the store whose index they pass.
     */
    private List<GoodsDataBean> goodsList;
    /**
     * Static hand-off to the order form: setClosing fills it with every store that has at least
     * one ticked row, and onViewCreated resets it to an empty list.
     */
    public static List<ShopcarCarParentInfo.DatasBean> storeDatasBean;
    private boolean isLogin;
    private CustomDialog dialog;
    /**
     * Passed into and returned from Persenter_Goto_State on each dispatch, so the presenter's
     * display flag carries over between calls.
     */
    private boolean isDispPlayState=false;
    /**
     * all_price, all_num and all_type are the footer totals; setAllmsg zeroes them before summing,
     * and onResume and a successful delete zero them too.
     */
    private float all_price = 0;
    private int all_num = 0;
    private int all_type=0;
    private boolean isAllSelect;
    /**
     * cart_id and goodsId are comma-joined lists built by setDelectGoods and read by the delete
     * request and the collect call; iv, hmac and datas keep the parts of the last request built.
     */
    private String cart_id,hmac,iv,datas,goodsId;

    /**
     * Passed to every showProgressBar call; it only logs when the bar is dismissed.
     */
    private DialogProgressBar.DismissDoSth dismiss;
    /**
     * Points at this fragment, so progress calls go through the overridden dismissProgressBar and
     * start the state dispatch.
     */
    private InterfaceMoudel interfaceMoudel;
    /**
     * Sends the collect request used by the edit footer's second button.
     */
    private General_Request_Util general_request_util;
    private Persenter_Goto_State persenter_goto_state;

    /**
     * The helpers and the static list are created before the login branch because
     * Per_DisPlay_State needs persenter_goto_state. The cart itself is not requested here;
     * onResume does that when logged in.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        interfaceMoudel=this;
        dismiss=new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
                LogPrint.xf("dismiss");
            }
        };
        general_request_util=new General_Request_Util(getActivity(),interfaceMoudel);
        persenter_goto_state=new Persenter_Goto_State();
        storeDatasBean = new ArrayList<>();
        isLogin = MallApplication.loginState();
        // When logged out, the presenter picks a state page. When logged in, the user info is read
        // and list pulling is switched off.
        if (!isLogin) {//对登陆异常每一个Fragment状态的分发
            Per_DisPlay_State();//分发
        } else {
            loginCallBack = MallConstant.getUserInfo();
            setUpdateAndLoding();
        }
        initView();
    }
    /**
     * Reads MallApplication.isLogin rather than loginState(), and passes the adapter's row count,
     * which is 0 before any adapter exists. With that count the presenter can choose between the
     * login page and the empty-cart page.
     */
    private void Per_DisPlay_State(){ //异常状态
        isLogin=MallApplication.isLogin;
        if (persenter_goto_state!=null){
            isDispPlayState=persenter_goto_state.UseIn_ShoppingCart(getChildFragmentManager(),isDispPlayState,isLogin,
                    adapter_purchased_list==null?0:adapter_purchased_list.getCount(),"Fragment_Shopping_Car");
        }
    }

    /**
     * Puts the page in normal mode (SHOPPINGCARSTATE true, delete footer hidden) with the title
     * texts set to R.string.bj and R.string.zd, then wires both footers.
     */
    private void initView() {
        if (MallConstant.isShow_FRAGMENT_SHOPPING_CAR_TITLE_BACK) {
            setTitle_Back_Visibility(View.VISIBLE);
        }
        title_content.setText(getHoldingActivity().getString(R.string.jhd));
        title_right_one.setText(getHoldingActivity().getString(R.string.bj));
        title_right_two.setTextColor(getHoldingActivity().getResources().getColor(R.color.gery_dark));
        title_right_two.setText(getHoldingActivity().getString(R.string.zd));
        MallConstant.SHOPPINGCARSTATE = true;
        foot_shoppingcar_del.setVisibility(View.GONE);

        //底部View的监听
        foot_settlement.setCheckBoxClickListener(new View_FootSettlement.CheckBoxClickListener() {
            @Override
            public void onClick(boolean isChecked) {//全选按钮的监听事件
                boolean b1 = false;
                if (datasBeanList != null) {
                    for (int x = 0; x < datasBeanList.size(); x++) {
                        if (datasBeanList.get(x).isParentchoose() == false) {
                            b1 = true;
                        }
                    }
                    isAllSelect = b1;
                    foot_settlement.setChecked(isAllSelect);
                    checkedAll();//实现全选的方法
                }
            }
        });

        foot_settlement.settlementSetOnClickListener(new View.OnClickListener() {
            //底部结算按钮的点击监听
            @Override
            public void onClick(View v) {
                // This count is all_num as last set by setAllmsg, so it counts pieces, not kinds.
                int piece = foot_settlement.getTv_settlement();
                LogPrint.linH("piece==" + piece);
                if (piece == 0) {
                    ToastUtils.showShort("请选择一件商品");
                } else {
                    // setClosing runs after the order form is started and fills the static
                    // storeDatasBean with the stores that have ticked goods.
                    ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_Order_Form.class);
                    setClosing();
                }
            }
        });


        foot_shoppingcar_del.setAllOnClickListener(new View_FootShoppingCarDel.AllOnClickListener() {

            @Override
            public void onRightOneClick() {
                if (foot_shoppingcar_del.getBt_del_num() != 0) {
                    setDelectGoods();
                    try {
                        OnPostDelectGoods(onRequestDelectGoods());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onRightTwoClick() {
                if (foot_shoppingcar_del.getBt_del_num() != 0) {
                    try {
                        setDelectGoods();
                        general_request_util.postRequest_ADD_Collect(true, goodsId, new HttpClientRequest.RequestStringListener() {
                            @Override
                            public void onSuccess(String result) {
                                ToastUtils.showShort(result.toString());
                                if (!"".equals(result.toString()) && "添加成功".equals(result.toString())) {
                                    try {
                                        OnPostDelectGoods(onRequestDelectGoods());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFail(String fail) {
                                LogPrint.linH("fail=" + fail.toString());
                                ToastUtils.showShort(fail.toString());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }


    /**
     * Switches off pulling in both directions on the list; the refresh listener bodies are empty,
     * so a pull that gets through has no effect.
     */
    private void setUpdateAndLoding() {
        listView.setIsDown(false);
        listView.setIsUp(false);
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    /**
     * xUtils binds this handler to the three title views listed in the annotation.
     */
    @Event(value = {R.id.titlt_back,
            R.id.title_right_one,
            R.id.title_right_two})
    private void EventViewClick(View v) {
        switch (v.getId()) {
            case R.id.titlt_back:
                // The back click is posted as an EventBus intent with this action, for whichever
                // subscriber handles it.
                EventBus.getDefault().post(MallConstant.getIntent().setAction("FRAGMENT_SHOPPING_CAR_TITLE_BACK"));
                break;
            case R.id.title_right_one:
                Title_right_one();
                break;
            case R.id.title_right_two:
                Titlt_right_two();
                break;
        }
    }

    /**
     * Login prompt: the negative button opens Activity_Login, and the positive button closes the
     * dialog and dismisses the progress bar, which also starts the state dispatch.
     */
    private void showDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog
                .Builder(getHoldingActivity());
        customBuilder
                .setTitle("提示")
                .setMessage("请先登录")
                .setNegativeButton("登录",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                getHoldingActivity().startActivity(new Intent(getHoldingActivity(), Activity_Login.class));
                                dialog.dismiss();
                            }
                        });

        customBuilder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        interfaceMoudel.dismissProgressBar();
                    }
                });
        dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * Edit mode is chosen by comparing the current text with R.string.bj. Entering it hides
     * title_right_two, sets SHOPPINGCARSTATE false and swaps the settlement footer for the delete
     * footer; the else branch undoes each of these steps.
     */
    private void Title_right_one() {
        if (getHoldingActivity().getString(R.string.bj).equals(title_right_one.getText())) {
            title_right_one.setText(getHoldingActivity().getString(R.string.wc));
            title_right_one.setTextColor(getHoldingActivity().getResources().getColor(R.color.red1));
            title_right_two.setVisibility(View.GONE);
            MallConstant.SHOPPINGCARSTATE = false;
            foot_settlement.setVisibility(View.GONE);
            foot_shoppingcar_del.setVisibility(View.VISIBLE);
        } else {
            title_right_one.setText(getHoldingActivity().getString(R.string.bj));
            title_right_one.setTextColor(getHoldingActivity().getResources().getColor(R.color.gery_dark));
            title_right_two.setVisibility(View.VISIBLE);
            MallConstant.SHOPPINGCARSTATE = true;
            foot_settlement.setVisibility(View.VISIBLE);
            foot_shoppingcar_del.setVisibility(View.GONE);
        }
    }

    /**
     * When the text is R.string.zk, it is switched to R.string.zd and the adapter is rebuilt with
     * true; otherwise it is switched to R.string.zk and rebuilt with false. Ticks survive the
     * rebuild because they are stored in datasBeanList.
     */
    private void Titlt_right_two() {
        if (getHoldingActivity().getString(R.string.zk).equals(title_right_two.getText())) {
            title_right_two.setText(getHoldingActivity().getString(R.string.zd));
            title_right_two.setTextColor(getHoldingActivity().getResources().getColor(R.color.gery_dark));
            setOpenListView();
        } else {
            title_right_two.setText(getHoldingActivity().getString(R.string.zk));
            title_right_two.setTextColor(getHoldingActivity().getResources().getColor(R.color.red1));
            setCloseListView();
        }
    }

    private void setCloseListView() {
        // A fresh adapter is built over the same datasBeanList, and the checkbox callback is
        // registered again because the old adapter is dropped.
        adapter_purchased_list = new Adapter_purchased_list(datasBeanList, parentList, getHoldingActivity(), false);
        listView.setAdapter(adapter_purchased_list);
        adapter_purchased_list.setCheckBoxInterface(this);// 设置勾选监听
    }

    private void setOpenListView() {

        // Also used after each successful load, which matches the R.string.zd title that onResume
        // restores.
        adapter_purchased_list = new Adapter_purchased_list(datasBeanList, parentList, getHoldingActivity(), true);
        listView.setAdapter(adapter_purchased_list);
        adapter_purchased_list.setCheckBoxInterface(this);// 设置勾选监听
    }

    // 全选和反选
    private void checkedAll() {
        // 循环改变组的状态和组下面子item的状态
        for (int i = 0; i < datasBeanList.size(); i++) {
            // Applies isAllSelect to each store and to each of its goods rows. Then setAllmsg(i)
            // runs while goodsList still points at store i, so every store's totals are rebuilt
            // before the adapter refreshes.
            datasBeanList.get(i).setParentchoose(isAllSelect);
            goodsList = datasBeanList.get(i).getGoods_data();
            LogPrint.linH("====" + goodsList.size());
            for (int j = 0; j < goodsList.size(); j++) {
                goodsList.get(j).setChildsChoose(isAllSelect);
            }
            setAllmsg(i);
        }

        adapter_purchased_list.notifyDataSetChanged();
    }

    /**
     * 选择组
     */
    public void checkGroup(int position, boolean isChecked) {
        // Sets every goods row of store position to isChecked. The footer all-check is ticked only
        // when each store's parentchoose equals isChecked. For example, with isChecked true and
        // stores [true, true, true] it is ticked, and with [true, false, true] it is cleared.
        // Totals are then recomputed for that store while goodsList points at it.
        boolean allGroupSameState = true;
        goodsList = datasBeanList.get(position).getGoods_data();
        for (int j = 0; j < goodsList.size(); j++) {
            goodsList.get(j).setChildsChoose(isChecked);
        }

        for (int i = 0; i < datasBeanList.size(); i++) {
            if (isChecked != datasBeanList.get(i).isParentchoose()) {
                allGroupSameState = false;
                break;
            }
        }
        if (allGroupSameState) {
            foot_settlement.setChecked(isChecked);
        } else {
            foot_settlement.setChecked(false);
        }
        adapter_purchased_list.notifyDataSetChanged();
        setAllmsg(position);
    }

    /**
     * 选择子item
     */
    public void checkChild(int store_id, int position, boolean isChecked) {
        // The store is found by comparing its store_id string with the decimal form of store_id,
        // and the last match wins. If nothing matches, parent_position stays 0 and goodsList keeps
        // its previous target.
        int parent_position = 0;
        for (int y = 0; y < datasBeanList.size(); y++) {
            if (datasBeanList.get(y).getStore_id().equals("" + store_id)) {
                goodsList = datasBeanList.get(y).getGoods_data();
                parent_position = y;
            }
        }
        goodsList.get(position).setChildsChoose(isChecked);

        // isAllSame ends false if any row is unticked, and true otherwise; rows [true, false,
        // true] give false. The store tick then mirrors the result.
        boolean isAllSame = true;
        for (int x = 0; x < goodsList.size(); x++) {
            if (!goodsList.get(x).isChildsChoose()) {
                isAllSame = goodsList.get(x).isChildsChoose();
            }
        }
        datasBeanList.get(parent_position).setParentchoose(isAllSame);
        adapter_purchased_list.notifyDataSetChanged();
        setAllmsg(parent_position);
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (intent!=null&&MallConstant.ACTION_quantity_updata.equals(intent.getAction())) {
            String quantity = intent.getStringExtra(MallConstant.QUANTITY);
            String storeId = intent.getStringExtra("StoreId");
            // The position extra is parsed with Integer.parseInt, so a missing or non-numeric
            // value throws NumberFormatException.
            int position = Integer.parseInt(intent.getStringExtra("position"));
            boolean isChecked = intent.getBooleanExtra("isChecked", true);
            int parent_position = 0;
            for (int y = 0; y < datasBeanList.size(); y++) {
                if (datasBeanList.get(y).getStore_id().equals("" + storeId)) {
                    goodsList = datasBeanList.get(y).getGoods_data();
                    parent_position = y;
                }
            }
            goodsList.get(position).setChildsChoose(isChecked);
            LogPrint.linH("isChecked=" + isChecked + "," + "StoreId=" + storeId + "," + "position=" + position);

            boolean isAllSame = true;
            for (int x = 0; x < goodsList.size(); x++) {
                if (!goodsList.get(x).isChildsChoose()) {
                    isAllSame = goodsList.get(x).isChildsChoose();
                }
            }
            datasBeanList.get(parent_position).setParentchoose(isAllSame);

            // The min of the first price_interval entry serves as the minimum order quantity for
            // this row.
            String goods_storage = goodsList.get(position).getGoods_storage();//库存
            String goods_min = goodsList.get(position).getPrice_interval().get(0).getMin();//最小范围
            String goods_num = goodsList.get(position).getGoods_num();// 数量
            if (quantity != null) {
                // Strips one leading zero, so "05" becomes "5" and "005" becomes "05"; a single
                // "0" is left as it is.
                if (quantity.length() > 1 && "0".equals(quantity.substring(0, 1))) {
                    quantity = quantity.substring(1, quantity.length());
                }
                if (goods_min != null && goods_storage != null) {
                    // Clamps the new count. With min 10 and storage 100, an entry of 50 is kept, 5
                    // keeps the previous goods_num, and 150 becomes 100. Since the first test is
                    // inclusive, an entry of exactly 10 is kept. If min is greater than storage,
                    // the count becomes "0".
                    if (Integer.parseInt(goods_min) <= Integer.parseInt(goods_storage)) {
                        if (Integer.parseInt(goods_min) <= Integer.parseInt(quantity) && Integer.parseInt(quantity) <= Integer.parseInt(goods_storage)) {
                            goodsList.get(position).setGoods_num(quantity);
                        } else if (Integer.parseInt(goods_min) >= Integer.parseInt(quantity)) {
                            goodsList.get(position).setGoods_num(goods_num);
                        } else if (Integer.parseInt(quantity) >= Integer.parseInt(goods_storage)) {
                            goodsList.get(position).setGoods_num(goods_storage);
                        }
                    } else {//商品库存为0或者 小于 最小购买量
                        goodsList.get(position).setGoods_num("0");
                    }
                }
                // goods_quantity always gets the typed number, even when goods_num was clamped.
                goodsList.get(position).setGoods_quantity(Integer.parseInt(quantity));
            } else {
                if (goods_storage != null && goods_min != null) {
                    if (Integer.parseInt(goods_storage) >= Integer.parseInt(goods_storage)) {
                        goodsList.get(position).setGoods_num(goods_storage);
                    } else {
                        goodsList.get(position).setGoods_num("0");
                    }
                }
                // This stores the count read before the edit, so on this branch goods_num ends
                // unchanged whatever the lines above set.
                goodsList.get(position).setGoods_num(goods_num);
            }


            // goodsList still points at the matched store, so its totals and the footer are
            // recomputed.
            setAllmsg(parent_position);
            adapter_purchased_list.notifyDataSetChanged();
        }

        // A state page reports a click. STATE_LOGIN opens the login screen,
        // STATE_SHOPPINGCART_NULL returns to the main page, and STATE_NO_NETWORK reloads the cart.
        if ("STATE_TYPE_CLICK".equals(intent.getAction())) {
            String type = intent.getStringExtra("STATE_TYPE_CLICK_TYPE");
            if ("STATE_LOGIN".equals(type)){
                getHoldingActivity().startActivity(new Intent(getHoldingActivity(), Activity_Login.class));
            }else if ("STATE_SHOPPINGCART_NULL".equals(type)){
                try {
                // When the host is not Activity_Main, the cast throws. The fragment then sets
                // isGotoMainFragment and finishes its host activity instead.
                activity_main = (Activity_Main) getHoldingActivity();
                activity_main.gotoFragment_Main();
                } catch (ClassCastException e) {
                    MallConstant.isGotoMainFragment = true;
                    getHoldingActivity().finish();
                }
            }else if ("STATE_NO_NETWORK".equals(type)){
                try {
                    onPostShopCarList(onRequestShopCarList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works in two phases. The first rebuilds totals for store stopid from goodsList, which must
     * hold that store's rows. The second adds up the saved totals of all stores. If goodsList is
     * empty, the first loop never runs and the store's old totals stay as they were.
     */
    private void setAllmsg(int stopid) {
        all_price = 0;
        all_num = 0;
        all_type=0;
        float shopcar_price = 0.0f;
        float store_price = 0;
        int shopcar_num = 0;
        int shopcar_type=0;
        float all_price0 = 0;
        int all_num0 = 0;
        int all_type0=0;
        int store_num = 0;
        int store_type=0;

        // Each ticked row adds 1 to store_type and its goods_num to store_num. Store stopid is
        // rewritten on every row, so after the loop it holds the sums over ticked rows only; when
        // no row is ticked, the else branch writes zeros.
        for (int j = 0; j < goodsList.size(); j++) {
            boolean is_goods_choose = goodsList.get(j).isChildsChoose();
            List<GoodsDataBean.PriceTaxBean> priceTaxBeans = goodsList.get(j).getPrice_tax();
            String goods_num = goodsList.get(j).getGoods_num();
            //选中
            if (is_goods_choose) {
                store_type=store_type+1;
                int num = 1;
                int num1 = Integer.parseInt(goods_num);
                int num2 = Integer.parseInt(goodsList.get(j).getGoods_num());
                // num1 starts at row j's count and adds every other ticked row that has the same
                // goods_commonid. Two ticked rows of one common id with counts 3 and 4 both get
                // style_goods_num 7.
                for (int k = 0; k < goodsList.size(); k++) {
                    boolean is_choose = goodsList.get(k).isChildsChoose();
                    if (is_goods_choose && is_choose) {
                        if (k == j) {
                            num2 = Integer.parseInt(goodsList.get(k).getGoods_num());
                        } else {
                            LogPrint.linH("id1=" + Integer.parseInt(goodsList.get(j).getGoods_commonid()) + "=" + "num2=" + Integer.parseInt(goodsList.get(k).getGoods_commonid()));
                            if (goodsList.get(j).getGoods_commonid().equals(goodsList.get(k).getGoods_commonid())) {
                                num++;
                                num1 = num1 + Integer.parseInt(goodsList.get(k).getGoods_num());
                            }
                        }
                    }
                }
                LogPrint.linH("goods_numb:" + num1);
                goodsList.get(j).setStyle_goods_num(num1);
                LogPrint.linH("数量===" + goodsList.get(j).getGoods_num() + "&&种类==" + store_type);
                store_num=store_num+Integer.parseInt(goodsList.get(j).getGoods_num());//单个商店的总数量
                String goods_price = null;
                // Tiers are checked in order, and a later match overwrites an earlier one. A max
                // of "0" means no upper bound. Example: tiers 1–9 at 5.0 and 10–"0" at 4.0 price
                // 12 pieces at 4.0, giving 48.0. If no tier matches, goods_price stays null and
                // the row adds nothing to the price.
                for (int h = 0; h < priceTaxBeans.size(); h++) {
                    String MaxNum = priceTaxBeans.get(h).getMax();//最大数
                    String MinNum = priceTaxBeans.get(h).getMin();//最小数

                    if (MaxNum.equals("0") && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                        goods_price = priceTaxBeans.get(h).getPrice();
                    } else if (Integer.parseInt(goods_num) <= Integer.parseInt(MaxNum) && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                        goods_price = priceTaxBeans.get(h).getPrice();//设置当前的价格
                    }
                }

                if (goods_price != null) {
                    // The tier price is parsed as a double and multiplied by the row count, and
                    // the sum is narrowed back to float; 2 pieces at "5.0" add 10.0.
                    store_price=(float) (store_price+(Double.parseDouble(goods_price) * Integer.parseInt(goodsList.get(j).getGoods_num())));
                }



                datasBeanList.get(stopid).setGoods_sum(store_num);
                datasBeanList.get(stopid).setStore_price(store_price);//总价
                datasBeanList.get(stopid).setGoods_type(store_type);//总种类
            }else{

                datasBeanList.get(stopid).setStore_price(store_price);//总价
                datasBeanList.get(stopid).setGoods_sum(store_num);//总数量
                datasBeanList.get(stopid).setGoods_type(store_type);//总种类
            }

        }


        // Adds up the saved totals of every store, not only stopid. With store A at 2 kinds, 5
        // pieces and 22.0, and store B at 1 kind, 1 piece and 10.0, the footer shows 3 kinds, 6
        // pieces and 32.00.
        for (int h = 0; h < datasBeanList.size(); h++) {
            shopcar_num = datasBeanList.get(h).getGoods_sum();//单个商店商品总数
            shopcar_price = datasBeanList.get(h).getStore_price();//单个商店商品总价
            shopcar_type=datasBeanList.get(h).getGoods_type();//总种类
            all_num0 = all_num0 + shopcar_num;
            all_price0 = all_price0 + shopcar_price;
            all_type0=all_type0+shopcar_type;
        }
        LogPrint.linH("价格=" + shopcar_price + "种类=" + shopcar_type + "件数=" + shopcar_num + "件");
        all_num = all_num + all_num0;
        all_type = all_type + all_type0;
        all_price = all_price + all_price0;

        LogPrint.linH("总价=" + all_price +"共"+ all_type + "种" + all_num + "件");
        foot_settlement.setTV_typeAndnum("共" + all_type + "种" + all_num + "件");
        foot_settlement.setTv_total_price(NumberUtils.PointTwo(all_price));

        // Both footers get the piece count all_num, and that count decides whether settlement,
        // delete and collect go ahead.
        foot_shoppingcar_del.setBt_del_num(all_num);
        foot_settlement.setTv_settlement(all_num);
        adapter_purchased_list.notifyDataSetChanged();
    }

    /**
     * 点击结算按钮时传递所选中的数据给确定订单界面
     */
    private void setClosing() {
        // A store is added whole, unticked rows included, as soon as one ticked row is found; the
        // break stops that store from being added twice.
        List<ShopcarCarParentInfo.DatasBean> list = new ArrayList<>();
        for (int i = 0; i < datasBeanList.size(); i++) {
            goodsList = datasBeanList.get(i).getGoods_data();
            for (int h = 0; h < goodsList.size(); h++) {
                if (goodsList.get(h).isChildsChoose()) {
                    list.add(datasBeanList.get(i));
                    LogPrint.linH("s==" + list.size());
                    break;
                }
            }
        }
        // The static field is given a new list rather than cleared, so a holder of the old list
        // keeps the old contents.
        storeDatasBean = null;
        storeDatasBean = list;
    }
    private void setDelectGoods(){
        // Cart ids and goods common ids of ticked rows across all stores are joined with commas,
        // and the trailing comma is cut after each append; ids 11 and 12 give "11,12". If nothing
        // is ticked, cart_id and goodsId keep their earlier values. Each store's totals are
        // recomputed as a side effect.
        StringBuffer strb=new StringBuffer();
        StringBuffer strb1=new StringBuffer();
        for (int i=0; i<datasBeanList.size(); i++){
            goodsList=datasBeanList.get(i).getGoods_data();
            LogPrint.linH("cartid="+goodsList.toString());
            for (int h=0; h<goodsList.size(); h++){
                if(goodsList.get(h).isChildsChoose()){
                    strb.append(goodsList.get(h).getCart_id());
                    strb.append(",");
                    cart_id =strb.toString();
                    cart_id=cart_id.substring(0,cart_id.length()-1);

                    strb1.append(goodsList.get(h).getGoods_commonid());
                    strb1.append(",");
                    goodsId =strb1.toString();
                    goodsId=goodsId.substring(0,goodsId.length()-1);
                }
            }
            setAllmsg(i);
        }
    }

    private void onPostShopCarList(RequestModel requestModel){
        // Posts the encrypted list request. On code 100 the response is parsed with Gson, and
        // every store's tick and totals and every row's tick are cleared before the list view is
        // rebuilt. Code 200 shows the server message, and code 301 clears the login state.
        interfaceMoudel.showProgressBar(dismiss);
        OkHttpUtils.post()
                .url(UrlAddress.SHOPCARLIST)
                .addParams("iv", requestModel.getIv())
                .addParams("mac",requestModel.getMac())
                .addParams("datas",requestModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Lo.k("onError");
                        interfaceMoudel.dismissProgressBar();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.linH("content==" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 100) {
                                ShopcarCarParentInfo shopcarCarParentInfo = MallConstant.gsonInstance().fromJson(response, ShopcarCarParentInfo.class);
                                isUpdate = true;
                                datasBeanList = shopcarCarParentInfo.getDatas();
                                for (int i = 0; i < datasBeanList.size(); i++) {
                                    datasBeanList.get(i).setParentchoose(false);
                                    datasBeanList.get(i).setGoods_sum(0);
                                    datasBeanList.get(i).setGoods_type(0);
                                    datasBeanList.get(i).setStore_price(0);
                                    goodsList = datasBeanList.get(i).getGoods_data();
                                    for (int j = 0; j < goodsList.size(); j++) {
                                        goodsList.get(j).setChildsChoose(false);
                                    }
                                }
                                LogPrint.linH("datas==" + datasBeanList.toString());
                                setOpenListView();
                            } else if (200 == code) {
                                String msg = jsonObject.getString("msg");
                                if (msg != null) {
                                    ToastUtils.showLong(msg);
                                }
                            } else if (301 == code) {
                                MallConstant.exitClean();//清理登陆状态
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after any response, parse errors included, and onError
                        // dismisses too. Through the override, each load ends with the state
                        // dispatch, which now sees the new row count.
                        interfaceMoudel.dismissProgressBar();

                    }
                });

    }

    private void OnPostDelectGoods(RequestModel requestModel){
        // A code other than "100" only shows the server message. On "100" the footers are zeroed,
        // and the list is reloaded 200 ms later through a Handler so that the cleared rows
        // disappear.
        interfaceMoudel.showProgressBar(dismiss);
        OkHttpUtils.post()
                .url(UrlAddress.DELECTSHOPCAR)
                .addParams("iv", requestModel.getIv())
                .addParams("mac",requestModel.getMac())
                .addParams("datas",requestModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        interfaceMoudel.dismissProgressBar();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.linH("response==" + response);
                        MallCallBack mallCallBack = MallConstant.gson.fromJson(response, MallCallBack.class);
                        String code = mallCallBack.getCode();
                        if ("".equals(code) || !"100".equals(code)) {
                            ToastUtils.showShort(mallCallBack.getMsg());
                        } else {
                            ToastUtils.showShort(mallCallBack.getMsg());
                            all_price = 0.0f;
                            all_num = 0;
                            all_type=0;
                            foot_settlement.setTV_typeAndnum("共" + all_type + "种" + all_num + "件");
                            foot_settlement.setTv_total_price(NumberUtils.PointTwo(all_price));
                            foot_shoppingcar_del.setBt_del_num(all_num);
                            foot_settlement.setTv_settlement(all_num);
                            interfaceMoudel.dismissProgressBar();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        onPostShopCarList(onRequestShopCarList());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 200);
                        }
                        interfaceMoudel.dismissProgressBar();

                    }
                });

    }
    private RequestModel onRequestShopCarList() throws Exception {
        // Only the key is set on the model. Its JSON is AES-encrypted with a fresh IV, and the mac
        // is HMAC-SHA512 over the key string alone. Exceptions reach the callers, which print
        // them.
        ShopcarCarParentInfo shopcarCarParentInfo=new ShopcarCarParentInfo();
        shopcarCarParentInfo.setKey(loginCallBack.getKey());
        String json = MallConstant.gson.toJson(shopcarCarParentInfo);//模型
        iv = Aes.getIvParameter();//获得加密的向量字符串
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);//加密
        String datasStr = shopcarCarParentInfo.getKey();//hmac需要字符串
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);//获取校验标记
        LogPrint.linH("iv" + iv);
        LogPrint.linH("datas" + datas);
        LogPrint.linH("mac" + hmac);
        RequestModel requestModel=new RequestModel(iv,hmac,datas);
        return requestModel;
    }
    private RequestModel onRequestDelectGoods() throws Exception {
        // The mac covers the key followed by cart_id, so setDelectGoods must fill cart_id before
        // this runs.
        ShopCarDelect shopCarDelect = new ShopCarDelect();//模型
        shopCarDelect.setKey(loginCallBack.getKey());
        shopCarDelect.setCart_id(cart_id);
        String json = MallConstant.gson.toJson(shopCarDelect);//模型
        iv = Aes.getIvParameter();//获得加密的向量字符串
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);//加密
        String datasStr = shopCarDelect.getKey() + shopCarDelect.getCart_id();//获取请求接口所需要的字段
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);//获取校验标记
        LogPrint.linH("iv" + iv);
        LogPrint.linH("datas" + datas);
        LogPrint.linH("mac" + hmac);
        RequestModel requestModel=new RequestModel(iv,hmac,datas);
        return requestModel;
    }

    /**
     * 标题
     */
    public void setTitle_Back_Visibility(int visibility) {
        // Visibility is set only when it differs from the current value.
        if (visibility != titlt_back.getVisibility())
            titlt_back.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogPrint.linH("onResume");
        isLogin = MallApplication.loginState();
        if (isLogin){
            all_price = 0.0f;
            all_num = 0;
            all_type=0;
            title_right_two.setText(getHoldingActivity().getString(R.string.zd));
            title_right_two.setTextColor(getHoldingActivity().getResources().getColor(R.color.gery_dark));
            foot_settlement.setTV_typeAndnum("共" + all_type + "种" + all_num + "件");
            foot_settlement.setTv_total_price(NumberUtils.PointTwo(all_price));
            foot_shoppingcar_del.setBt_del_num(all_num);
            foot_settlement.setTv_settlement(all_num);

            loginCallBack = MallConstant.getUserInfo();
            try {
                onPostShopCarList(onRequestShopCarList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        Per_DisPlay_State();
    }
}
