/*
 * Hosts a goods list screen whose goods come from a parameter string in the starting Intent. The
 * user picks a sort (comprehensive, sales or price) and a list or grid layout. Each sort tap
 * builds a new Fragment_GoodsList with (params, type, key, order) and replaces the content of fl
 * under one tag, so only the latest list fragment sits there. The active sort is tracked in
 * selectId, type, key and order, and setComprehensive_OR_Sales and setPriceIcon keep the tab
 * highlights in step with it. The layout choice is stored through SpUtil and applied by asking the
 * current fragment to switch.
 */
package com.caldara.mall._goods.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.footprint.Activity_footprint;
import com.caldara.mall._search.Activity_Search;
import com.caldara.mall.activity.BaseFragmentActivity;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToActivityUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_goods_list)
public class Activity_GoodsList extends BaseFragmentActivity {

    /**
     * Tag under which the list fragment is committed, so the switch button can find it again with
     * findFragmentByTag.
     */
    String FragmentGoodList = "FragmentGoodList";

    @ViewInject(R.id.tv_search)
    private TextView tv_search;

    @ViewInject(R.id.btn_switch)
    private ImageButton btn_switch;
    /**
     * Latest fragment put into fl; reassigned on every sort change, so layout switches reach the
     * one just committed.
     */
    private Fragment_GoodsList fragment_goodsList;
    @ViewInject(R.id.rb_comprehensive)
    private TextView rb_comprehensive;
    @ViewInject(R.id.rb_sales_volume)
    private TextView rb_sales_volume;
    @ViewInject(R.id.rb_price)
    private TextView rb_price;
    @ViewInject(R.id.fl)
    private FrameLayout fl;
    private Intent intent;
    private String goodsListParams;
    private FragmentManager supportFragmentManager;

    /**
     * Sort direction sent with key: sales always uses 2, and price alternates between 2 and 1,
     * which setPriceIcon shows as down and up.
     */
    private int order;
    @Override
    protected void onResume() {
        super.onResume();
        // When the shared MallConstant flag is set, coming back to this screen closes it instead
        // of showing it.
        if(MallConstant.isGotoMainFragment){
            this.finish();
        }
    }
    /**
     * 0 requests the default comprehensive list, 1 a keyed sort where key and order apply.
     */
    private int type;
    private Context mContext;
    /**
     * Sort field, 1 for sales and 3 for price; the price branch also reads it to tell whether
     * price is already the active sort.
     */
    private int key;
    /**
     * View id of the active sort tab; comprehensive and sales taps are ignored while their own tab
     * already holds it.
     */
    private int selectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        goodsListParams = intent.getStringExtra(MallConstant.GOODSLISTPARAMS);
        mContext = this;

        //当点击时，第一跳转的为综合，默认选中综合
        setComprehensive_OR_Sales(false);
        selectId = rb_comprehensive.getId();
        type = 0;
        supportFragmentManager = getSupportFragmentManager();
        // Type 0 ignores key and order, so the first list is requested with zeros for both;
        // replace rather than add keeps a single fragment in fl.
        fragment_goodsList = new Fragment_GoodsList(goodsListParams, type, 0, 0);
        supportFragmentManager.beginTransaction().replace(R.id.fl, fragment_goodsList, FragmentGoodList).commit();
    }

    /**
     * Layout modes stored under GOODSLISTDISPLAY: 0 is a one-column list, 1 a two-column grid, the
     * same values the adapter and fragment use.
     */
    static final int Comment_Group = 0;
    static final int Comment_Grid = 1;

    @Event({R.id.ibtn_back, R.id.tv_search, R.id.rb_comprehensive,R.id.rb_sales_volume,R.id.rb_price,R.id.btn_switch,R.id.btn_zj})
    private void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                this.finish();
                break;
            case R.id.tv_search:
                ToActivityUtil.toNextActivity(mContext, Activity_Search.class);
                break;
            case R.id.rb_comprehensive://综合
                // This branch leaves key and order as they were, so a later price tap continues
                // flipping from the last price direction.
                if (selectId != rb_comprehensive.getId()){
                    setComprehensive_OR_Sales(false);
                    selectId = rb_comprehensive.getId();
                    type = 0;
                    fragment_goodsList = new Fragment_GoodsList(goodsListParams, type, 0, 0);
                    supportFragmentManager.beginTransaction().replace(R.id.fl, fragment_goodsList, FragmentGoodList).commit();
                    setPriceIcon(0);
                }
                break;
            case R.id.rb_sales_volume://销量
                if (selectId != rb_sales_volume.getId()) {
                    setComprehensive_OR_Sales(true);
                    selectId = rb_sales_volume.getId();
                    type = 1;
                    // Setting key to 1 also makes the next price tap start from order 2.
                    key = 1;
                    order = 2;
                    fragment_goodsList = new Fragment_GoodsList(goodsListParams, type, key, order);
                    supportFragmentManager.beginTransaction().replace(R.id.fl, fragment_goodsList, FragmentGoodList).commit();
                    setPriceIcon(0);
                }

                break;
            case R.id.rb_price://价格
                // Price runs again even when it is already selected, so that each tap can flip the
                // direction.
                selectId = rb_price.getId();
                // With key already 3 the order flips; otherwise it starts at 2. Example: sales,
                // then price gives 2 (down icon), another tap gives 1 (up), a third gives 2 again.
                if (key == 3&&order==1) {
                    order=2;
                }else if(key == 3&&order==2){
                    order=1;
                }else {
                    order=2;
                }
                type = 1;
                key = 3;
                fragment_goodsList = new Fragment_GoodsList(goodsListParams, type, key, order);
                supportFragmentManager.beginTransaction().replace(R.id.fl, fragment_goodsList, FragmentGoodList).commit();
                setPriceIcon(order);
                break;
            case R.id.btn_switch://排列方式
                // Fallback when the field is empty: look the fragment up by its tag.
                if(fragment_goodsList==null){
                    fragment_goodsList = (Fragment_GoodsList) supportFragmentManager.findFragmentByTag(FragmentGoodList);
                }
                if (fragment_goodsList!=null){
                    // The stored mode, not the button state, decides which way to toggle; an unset
                    // value counts as list.
                    int goodListDisplay = SpUtil.getInt(MallConstant.GOODSLISTDISPLAY, 0);
                    switch (goodListDisplay) {
                        case 0:
                            // The fragment returns false while it has no items; then neither the
                            // stored mode nor the button changes, so an empty list keeps its
                            // layout.
                            if(fragment_goodsList.browseModeSwitch(Comment_Grid)){
                                SpUtil.setInt(MallConstant.GOODSLISTDISPLAY, Comment_Grid);
                                btn_switch.setSelected(true);
                            }
                            break;
                        case 1:
                            if(fragment_goodsList.browseModeSwitch(Comment_Group)){
                                SpUtil.setInt(MallConstant.GOODSLISTDISPLAY, Comment_Group);
                                btn_switch.setSelected(false);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.btn_zj:
                ToActivityUtil.toNextActivity(mContext, Activity_footprint.class);
                break;
        }
    }

    /**
     * true highlights sales and false highlights comprehensive; the two are always set to opposite
     * states.
     */
    private void setComprehensive_OR_Sales(boolean b){
        if (b){
            rb_comprehensive.setSelected(false);
            rb_sales_volume.setSelected(true);
        }else {
            rb_comprehensive.setSelected(true);
            rb_sales_volume.setSelected(false);
        }
    }

    /**
     * 设置价格图标
     *
     * @param order 1 或 2 显示对应图标，其它值清除图标
     */
    private void setPriceIcon(int order) {
        // Any order other than 1 or 2 leaves drawable null, which clears the icon and the price
        // highlight without touching the other two tabs.
        Drawable drawable = null;
        if (1 ==order) {
            drawable = mContext.getResources().getDrawable(R.mipmap.list_price_up);
        } else if(2==order){
            drawable = mContext.getResources().getDrawable(R.mipmap.list_price_down);
        }
        if (drawable == null) {
            rb_price.setCompoundDrawables(null, null, null, null);
            rb_price.setSelected(false);
        } else {
            // A shown arrow means price is the active sort, so comprehensive and sales are cleared
            // here.
            rb_price.setSelected(true);
            rb_comprehensive.setSelected(false);
            rb_sales_volume.setSelected(false);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rb_price.setCompoundDrawables(drawable, null, null, null);
        }
    }

}
