/*
 * Goods detail screen. It stacks a details fragment over a web fragment inside a DragLayout, and
 * loads the web content when the user drags to the next page. Shortly after creation it requests
 * the goods details. On success it stores them in datas, shares them through
 * MallConstant.datasBean and EventBus, and records a footprint row. The header dropdown offers
 * chat, return to main, share and a favorite toggle. The add-to-cart and buy buttons go to the
 * first fragment's specification dialog. EventBus intents can close the cart popup, enable or
 * disable the buttons, and sync the favorite state.
 */
package com.caldara.mall._goods._details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.footprint.model.DB_FootPrintItem;
import com.caldara.mall._shopping_car.Fragment_Shopping_Car;
import com.caldara.mall.activity.BaseFragmentActivity;
import com.caldara.mall.rongyun.rytools.MallPresenter;
import com.caldara.mall.utils.General_Request_Util;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.ShareUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.DragLayout;
import com.caldara.mall.views.MallPopupWindow;
import com.caldara.mall.views.PopupView_ListView;
import com.caldara.mall.views.View_head;

import de.greenrobot.event.EventBus;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_dead_stock_fixed_price)
public class Activity_Dead_stock_fixed_price extends BaseFragmentActivity implements InterfaceMoudel {
    @ViewInject(R.id.draglayout)
    private DragLayout draglayout;

    @ViewInject(R.id.vh_head_up)
    private View_head vh_head_up;

    @ViewInject(R.id.lv_title_menu)
    private ListView lv_title_menu;

    @ViewInject(R.id.title_maskView)
    private View title_maskView;

    @ViewInject(R.id.bt_addto_shopping_cart)
    private Button bt_addto_shopping_cart;

    @ViewInject(R.id.bt_order_now)
    private Button bt_order_now;

    private Context context;

    private Presenter presenter;

    private Fragment_goods_details1 fragment1;

    private Fragment_goods_details2_webview fragment3;

    private Fragment currentFragment = null;
    private Fragment_Shopping_Car fragment_shopping_car;

    private String BROWSING_HISTORY = "Dl_Fragment_goods_browsing_history";// 浏览历史 Dialog Tag
    private String SPECIFICATION_SELECTION = "Dl_Fragment_goods_specification_selection";// 规格选择 Dialog Tag

    private Adapter_head_menu adapter_head_menu;

    private View view_display_shoppingcar;
    private MallPopupWindow popup_car;

    /**
     * Taken from the launching intent. It stays null when the extra is missing, and in that case
     * no detail request is sent.
     */
    private String goodsid = null;

    /**
     * Null until the detail request succeeds, so most handlers check it before use.
     */
    public Model_goods_details.DatasBean datas = null;

    /**
     * Mirrors the server's is_favorites flag and decides whether menu item 3 adds or deletes the
     * favorite.
     */
    private boolean isGoods_collected = false;
    private General_Request_Util general_request_util;
    private MallPresenter mallPresenter;

    /**
     * True while the dropdown menu is shown. The back key and header clicks read it to close the
     * menu first.
     */
    private boolean isTitlePopupOpen=false;

    private PopupView_ListView popupViewListView_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        presenter = new Presenter(this, this);
        general_request_util = new General_Request_Util(this, this);
        mallPresenter=new MallPresenter(context);
        Intent intent = getIntent();
        try {
            // If this throws ClassCastException, goodsid stays null.
            goodsid = intent.getStringExtra(MallConstant.GOODSID);
        }catch (ClassCastException e){}
        initView();
        initdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Menu item 1 sets this flag, so every instance of this screen that resumes while it is
        // set finishes itself.
        if(MallConstant.isGotoMainFragment){
            finish();
        }
    }

    private void initdata() {
        // The request runs 200 ms later on the main thread. member_id is read at that moment and
        // stays null when the user is not logged in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String member_id = null;
                if (MallApplication.isLogin) {
                    member_id = MallConstant.getUserInfo().getUserid();
                    LogPrint.xf("member_id:" + member_id);
                }
                // A null or empty goodsid sends nothing, so datas stays null.
                if (goodsid != null&&goodsid.length()>0) {
                    presenter.postRequstData(goodsid, member_id, new Presenter.OnDataChange() {
                        @Override
                        public void onSucceed(Model_goods_details.DatasBean datasBean) {
                            // datas is assigned before saveDB_foot_print runs, because that method
                            // reads it.
                            datas = datasBean;
                            MallConstant.datasBean=datasBean;
                            EventBus.getDefault().post(datasBean);
                            saveDB_foot_print();
                            // Only the exact string "1" counts as collected. Any other value,
                            // including null, clears the flag.
                            if ("1".equals(datas.getIs_favorites())) {
                                isGoods_collected = true;
                            } else {
                                isGoods_collected = false;
                            }
                            adapter_head_menu.isCollect(isGoods_collected, true, false);
                        }

                        @Override
                        public void onFailed(String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
                }
            }
        }, 200);

    }

    private void initView() {
        // The menu adapter is built first, using the goodsid read from the intent and a
        // not-collected state. The detail response updates that state later.
        initHeadMenu();
        vh_head_up.setIv_left_ImageDrawable(getResources().getDrawable(R.mipmap.beback));
        vh_head_up.setTv_center_text("商品详情");
        vh_head_up.setTv_center_text_size(18);
        vh_head_up.setIv_right_ImageDrawable(getResources().getDrawable(R.mipmap.goods_details_more_round));
        vh_head_up.setIv_righttwo_ImageDrawable(getResources().getDrawable(R.mipmap.goods_details_shopping_cart));
        vh_head_up.setOnAllClickListener(new View_head.OnAllClickListener() {
            @Override
            public void OnLeftClickListener(View v) {
                onBackPressed();
            }

            @Override
            public void OnCenterClickListener(View v) {
            }

            @Override
            public void OnRightClickListener(View v) {
                // Toggles the menu by its visibility rather than by isTitlePopupOpen.
                if(View.GONE==lv_title_menu.getVisibility()) {
                    openTitlePopup();
                }else{
                    closeTitlePopup();
                }
            }

            @Override
            public void onRihttTwoClickListener(View v) {
                Display_ShoppingCar();
            }
        });

        fragment1 = new Fragment_goods_details1();
        fragment3 = new Fragment_goods_details2_webview();

        // The details fragment goes into the first container and the web fragment into the second.
        // The web fragment fetches its content only when the user drags to the next page.
        getSupportFragmentManager().beginTransaction().add(R.id.first, fragment1).add(R.id.second, fragment3).commit();
        draglayout.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                if (fragment3 != null) {
                    fragment3.GetWebViewDatas();
                }
            }
        });
    }

    private void initHeadMenu() {
        adapter_head_menu = new Adapter_head_menu(context, isGoods_collected, goodsid);
        lv_title_menu.setAdapter(adapter_head_menu);
        lv_title_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes before any action. Positions map to 0 chat, 1 return to main, 2
                // share, 3 toggle favorite.
                closeTitlePopup();
                if (position == 0) {
                    OpenToChat();
                } else if (position == 1) {
                    MallConstant.isGotoMainFragment=true;
                    finish();
                } else if (position == 2) {
                    new ShareUtil(Activity_Dead_stock_fixed_price.this).OpenShareView(null, null, null, null, null, 0);
                } else if (position == 3) {
                    // The favorite toggle needs loaded details with a goods_commonid, and
                    // otherwise does nothing.
                    if (datas == null||datas.getGoods_commonid()==null) {
                        return;
                    }
                    try {
                        // The current flag selects the request. On success the flag flips, the
                        // adapter is refreshed and a toast is shown. A 301 login error is left
                        // without handling.
                        if (isGoods_collected) {
                            general_request_util.postRequest_Delete_Collect(datas.getGoods_commonid(), false, true, new HttpClientRequest.RequestStringWith301Listener() {
                                @Override
                                public void onSuccess(String arg0) {
                                    isGoods_collected = false;
                                    adapter_head_menu.isCollect(isGoods_collected, true, true);
                                    ToastUtils.showShort("删除收藏成功");
                                }

                                @Override
                                public void onFail(String fail) {
                                    ToastUtils.showShort(fail);
                                }

                                @Override
                                public void loginError301() {
                                }
                            });
                        } else {
                            general_request_util.postRequest_ADD_Collect(true, datas.getGoods_commonid(), new HttpClientRequest.RequestStringListener() {
                                @Override
                                public void onSuccess(String arg0) {
                                    isGoods_collected = true;
                                    adapter_head_menu.isCollect(isGoods_collected, true, true);
                                    ToastUtils.showShort("收藏成功");
                                }

                                @Override
                                public void onFail(String fail) {
                                    ToastUtils.showShort(fail);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgressBar();
                    }
                }
            }
        });
    }

    private void OpenToChat() {
        // Chat opens only when the details include a rongyun_id.
        if(datas!=null&&datas.getRongyun_id()!=null) {
            mallPresenter.OpenChat(
                    datas.getRongyun_id(),
                    datas.getNickname(),
                    datas.getMember_avatar(),
                    datas.getGoods_name(),
                    datas.getGoods_image());
        }
    }

    /**
     * Keeps one footprint row per goods id. If a row with this goods_id already exists, its id is
     * reused so that saveOrUpdate overwrites it rather than inserting a new row. Viewing the same
     * goods twice leaves a single row whose time is the latest view.
     */
    private void saveDB_foot_print() {
        if(datas != null){
            DB_FootPrintItem db_footPrintItem = new DB_FootPrintItem();
            db_footPrintItem.setGoods_id(goodsid);
            db_footPrintItem.setGoods_imv(datas.getGoods_image());
            db_footPrintItem.setGoods_name(datas.getGoods_name());
            String price = null;
            try {
                // The price is the first entry of price_new. A NullPointerException anywhere along
                // the chain, or an empty price_new, leaves the price null.
                price= datas.getPrice_interval().getPrice_new().get(0).getPrice();
            }catch (NullPointerException e){

            }catch (IndexOutOfBoundsException e){

            }
            db_footPrintItem.setGoods_price(price);
            db_footPrintItem.setTime(System.currentTimeMillis());
            MallConstant.initDbManager();
            try {
                DB_FootPrintItem selecet = MallConstant.dbManager.selector(DB_FootPrintItem.class).where("goods_id", "==", goodsid).findFirst();
                if(selecet!=null) {
                    db_footPrintItem.setId(selecet.getId());
                }
                // The row is saved with a null price when the price lookup above failed.
                MallConstant.dbManager.saveOrUpdate(db_footPrintItem);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Event({R.id.vh_head_up, R.id.title_maskView, R.id.bt_addto_shopping_cart, R.id.bt_order_now, R.id.bt_chat})
    private void setOnclick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.vh_head_up:
                // A tap on the header closes the dropdown only when it is open.
                if(isTitlePopupOpen){
                    closeTitlePopup();
                }
                break;
            case R.id.title_maskView:
                closeTitlePopup();
                break;
            case R.id.bt_addto_shopping_cart:
                // When the specification dialog already has a usable choice, the item is added or
                // bought directly. Otherwise the specification chooser is opened, or an
                // out-of-stock notice is shown.
                if (fragment1.dl_fragment_goods_specification_selection.IsCan_AddShoppingcart_Or_Buy()) {
                    fragment1.dl_fragment_goods_specification_selection.Add_to_ShoppingCart();
                } else {
                    gotoDisplay_Choose();
                }
                break;
            case R.id.bt_chat:
                OpenToChat();
                break;
            case R.id.bt_order_now:
                if (fragment1.dl_fragment_goods_specification_selection.IsCan_AddShoppingcart_Or_Buy()) {
                    fragment1.dl_fragment_goods_specification_selection.goto_Buy_Now();
                } else {
                    gotoDisplay_Choose();
                }
                break;
        }
    }

    private void gotoDisplay_Choose() {
        // Does nothing without details or stock data. A stock value of 0 or less shows the
        // out-of-stock toast. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (datas != null && datas.getGoods_storage_all() != null) {
            if (Integer.parseInt(datas.getGoods_storage_all()) <= 0) {
                ToastUtils.showLong(getResources().getString(R.string.goods_details_goods_storage_none));
            } else {
                fragment1.Display_Choose();
            }
        }
    }

    /**
     * Any positive scroll shows the header and zero hides it. A negative value leaves its
     * visibility unchanged.
     */
    public void setView_head_change(int scrollY) {
        if (scrollY > 0) {
            vh_head_up.setVisibility(View.VISIBLE);
        } else if (scrollY == 0) {
            vh_head_up.setVisibility(View.GONE);
        }
        // Alpha scales with scroll distance: scrollY 50 gives 0.5, and 100 gives 1.0.
        float arlha = scrollY / 100f;
        if (arlha <= 1F || arlha >= 0F) {
            vh_head_up.setRlAlpha(arlha);
        }
    }

    /**
     * Sets the open flag, then shows the menu and the dimming mask, each with its own entry
     * animation.
     */
    private void openTitlePopup() {
        isTitlePopupOpen=true;
        lv_title_menu.setVisibility(View.VISIBLE);
        lv_title_menu.setAnimation(AnimationUtils.loadAnimation(context,R.anim.dd_menu_in));
        title_maskView.setVisibility(View.VISIBLE);
        title_maskView.setAnimation(AnimationUtils.loadAnimation(context,R.anim.dd_mask_in));
    }
    /**
     * Reverses openTitlePopup: clears the flag and hides the menu and mask with exit animations.
     */
    private void closeTitlePopup() {
        isTitlePopupOpen=false;
        lv_title_menu.setVisibility(View.GONE);
        lv_title_menu.setAnimation(AnimationUtils.loadAnimation(context,R.anim.dd_menu_out));
        title_maskView.setVisibility(View.GONE);
        title_maskView.setAnimation(AnimationUtils.loadAnimation(context,R.anim.dd_mask_out));
    }

    /**
     * The cart layout is inflated only once. The back-title flag is set before that inflation. On
     * the first call the cart fragment is found by its tag, and on later calls its onResume is
     * invoked again. A new popup is built on every call, with a height equal to the screen height
     * minus the status bar, and it is placed just below the status bar.
     */
    public void Display_ShoppingCar() {
        if(view_display_shoppingcar==null) {
            MallConstant.isShow_FRAGMENT_SHOPPING_CAR_TITLE_BACK=true;
            view_display_shoppingcar = getLayoutInflater().inflate(R.layout.popupview_shopping_car, null, false);
        }
        if(fragment_shopping_car==null){
            fragment_shopping_car= (Fragment_Shopping_Car) getSupportFragmentManager().findFragmentByTag("popup_shopping_car");
        }else {
            fragment_shopping_car.onResume();
        }
        popup_car = new MallPopupWindow(context,view_display_shoppingcar);
        popup_car.setHeight(ScreenUtil.getScreenHeight(context)-ScreenUtil.getStatusHeight(context));
        popup_car.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup_car.setAnimationStyle(R.style.mypopwindow_anim_style);
        popup_car.showAtLocation(vh_head_up,Gravity.NO_GRAVITY,0,ScreenUtil.getStatusHeight(context));
        popup_car.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Enables or disables both purchase buttons together and switches each to its active or
     * inactive color.
     */
    public void is_CanClick_AddShoppingcart_Or_buy(boolean isCanClick){
        if(isCanClick) {
            bt_addto_shopping_cart.setEnabled(true);
            bt_order_now.setEnabled(true);
            bt_addto_shopping_cart.setBackgroundColor(context.getResources().getColor(R.color.gery11));
            bt_order_now.setBackgroundColor(context.getResources().getColor(R.color.red1));
        }else {
            bt_addto_shopping_cart.setEnabled(false);
            bt_order_now.setEnabled(false);
            bt_addto_shopping_cart.setBackgroundColor(context.getResources().getColor(R.color.gery_button_unclick));
            bt_order_now.setBackgroundColor(context.getResources().getColor(R.color.red_button_unclick));
        }
    }

    /**
     * Handles three intent actions. The cart back action closes the cart popup. EB_ISCANBUYNOW
     * updates the buttons only when its goods id matches the loaded commonid, and defaults to
     * enabled. EB_GOODSID syncs the favorite state for this goodsid and keeps the current state
     * when the extra is missing.
     */
    @Override
    public void onEventMainThread(Intent intent){
        super.onEventMainThread(intent);
        if(intent!=null && intent.getAction().equals("FRAGMENT_SHOPPING_CAR_TITLE_BACK")){
            if(popup_car!=null){
                popup_car.dismiss();
            }
        }else if(intent!=null&&intent.getAction().equals("EB_ISCANBUYNOW")){
            if(datas.getGoods_commonid().equals(intent.getStringExtra("EB_GOODSID"))) {
                is_CanClick_AddShoppingcart_Or_buy(intent.getBooleanExtra("EB_ISCANBUYNOW", true));
            }
        }else if(intent!=null&&intent.getAction().equals("EB_GOODSID")){
            if(goodsid.equals(intent.getStringExtra("EB_GOODSID"))&&adapter_head_menu!=null){
                isGoods_collected=intent.getBooleanExtra("EB_COLLECTSTATE",isGoods_collected);
                adapter_head_menu.isCollect(isGoods_collected,true,false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open dropdown takes the first back press. Otherwise the default back handling runs,
        // followed by finish.
        if(isTitlePopupOpen){
            closeTitlePopup();
        }else {
            super.onBackPressed();
            finish();
        }
    }


}
