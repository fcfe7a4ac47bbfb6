/*
 * Shows the user's browsing footprints: up to 50 saved DB_FootPrintItem rows are read from the
 * local xUtils database, grouped into one FootPrintItem per calendar day, and listed through
 * Adapter_footprint_parent. The title bar's right text toggles an edit mode that reveals the
 * select-all and delete buttons. Checkbox changes arrive as Intents in onEventMainThread, which
 * keeps the item, group, select-all and any-selected flags in step. Deleting removes each checked
 * row by its id and then rebuilds the list by rerunning the load. Setup runs once, on the first
 * onResume, and a shared MallConstant flag makes the activity close itself when set.
 */
package com.caldara.mall._my.footprint;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.footprint.adapter.Adapter_footprint_goods;
import com.caldara.mall._my.footprint.adapter.Adapter_footprint_parent;
import com.caldara.mall._my.footprint.model.DB_FootPrintItem;
import com.caldara.mall._my.footprint.model.FootPrintItem;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.TimeUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.View_TitleBar_Img;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_footprint)
public class Activity_footprint extends BaseAppCompatActivity {

    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.rl_foot)
    private RelativeLayout rl_foot;
    @ViewInject(R.id.content_view)
    private ListView listView;
    @ViewInject(R.id.bt_all_choose)
    private Button bt_all_choose;
    @ViewInject(R.id.bt_delete)
    private Button bt_delete;
    /**
     * True while edit mode is on; it is passed to the adapter and decides whether the title text
     * reads 编辑 or 完成.
     */
    private boolean Iscompile = false;
    private List<DB_FootPrintItem> db_footPrintItemList;
    /**
     * Day groups built from the rows; initDatas appends to this same list object, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<FootPrintItem> list;
    private Context mContext;
    private Adapter_footprint_parent adapter_footprint_parent;
    private Adapter_footprint_goods adapter_footprint_goods;
    /**
     * Mirrors the select-all button; it is toggled by that button and recomputed when a group
     * checkbox changes.
     */
    private boolean isAllSelect;
    /**
     * Guards the one-time setup in onResume, so returning to the activity does not rebuild the
     * views or reload the data.
     */
    private boolean isFristInitView = true;
    /**
     * True when at least one goods item is checked; the delete button opens its confirm dialog
     * only while this is set.
     */
    private boolean isOneSelect;
    private LoginCallBack loginCallBack;
    private Persenter_Goto_State persenter_goto_state;

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared flag is set (this class sets it on a STATE_TYPE_CLICK event), the
        // activity closes instead of showing data.
        if (MallConstant.isGotoMainFragment) {
            finish();
        } else {
            if (isFristInitView) {
                isFristInitView = false;
                if (mContext == null) {
                    mContext = this;
                }

                // The presenter must exist before initDatas, because an empty result calls
                // Order_DisPlay_State, which uses it.
                persenter_goto_state = new Persenter_Goto_State();
                initView();
                // initDatas appends groups to list, so it must be allocated before the first load.
                list = new ArrayList<>();
                initDatas();
            }
        }
    }


    private void initDatas() {

        // Makes sure MallConstant.dbManager is ready before it is queried.
        MallConstant.initDbManager();
        try {
            // Reads at most 50 rows sorted on time, with the true flag asking xUtils for
            // descending order; on DbException the field keeps its previous value, which is null
            // on the first load and leads to the empty state.
            db_footPrintItemList = MallConstant.dbManager.selector(DB_FootPrintItem.class).orderBy("time", true).limit(50).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (db_footPrintItemList != null && db_footPrintItemList.size() > 0) {
            LogPrint.xf(db_footPrintItemList.toString());

            //在此做遍历 放入新的list -----顺便按 时间分类
            List<FootPrintItem.GoodsDataBean> list_goods;
            FootPrintItem foot_item;

            foot_item = new FootPrintItem();
            list_goods = new ArrayList<>();
            // Walks the rows in query order and starts a new group whenever a row's day differs
            // from the previous row's; a group is added to list only when a day change or the last
            // row closes it. Example: rows on days A, A, B give group A with two goods and group B
            // with one, and both are added at x=2.
            for (int x = 0; x < db_footPrintItemList.size(); x++) {
                if (x == 0) {
                    // The group's time comes from its first row in query order.
                    foot_item.setTime(db_footPrintItemList.get(x).getTime());
                    FootPrintItem.GoodsDataBean goods = new FootPrintItem.GoodsDataBean();
                    // Keeps the database row id on the goods bean so setDelectDb can delete by it.
                    goods.setId(db_footPrintItemList.get(x).getId());
                    goods.setGoods_id(db_footPrintItemList.get(x).getGoods_id());
                    goods.setGoods_imv(db_footPrintItemList.get(x).getGoods_imv());
                    goods.setGoods_name(db_footPrintItemList.get(x).getGoods_name());
                    goods.setGoods_price(db_footPrintItemList.get(x).getGoods_price());
                    list_goods.add(goods);
                    // With a single row the loop ends here, so the group must be added now.
                    if (db_footPrintItemList.size() == 1) {
                        foot_item.setGoods_data(list_goods);
                        list.add(foot_item);
                    }
                } else {
                    // Only neighbouring rows are compared, so the grouping relies on the query's
                    // time order.
                    if (TimeUtil.isSameDayOfMillis(db_footPrintItemList.get(x).getTime(), db_footPrintItemList.get(x - 1).getTime())) {
                        FootPrintItem.GoodsDataBean goods = new FootPrintItem.GoodsDataBean();
                        goods.setId(db_footPrintItemList.get(x).getId());
                        goods.setGoods_id(db_footPrintItemList.get(x).getGoods_id());
                        goods.setGoods_imv(db_footPrintItemList.get(x).getGoods_imv());
                        goods.setGoods_name(db_footPrintItemList.get(x).getGoods_name());
                        goods.setGoods_price(db_footPrintItemList.get(x).getGoods_price());
                        list_goods.add(goods);

                        if (x == db_footPrintItemList.size() - 1) {  // 此时为最后一条记录 不需要再循环遍历  对其数据集填充添加进list 同时结束当次遍历
                            foot_item.setGoods_data(list_goods);
                            list.add(foot_item);
                        }
                    } else {
                        // The day changed, so the current group is closed before a new one is
                        // started for this row.
                        foot_item.setGoods_data(list_goods);
                        list.add(foot_item);

                        foot_item = new FootPrintItem();
                        list_goods = new ArrayList<>();
                        foot_item.setTime(db_footPrintItemList.get(x).getTime());
                        FootPrintItem.GoodsDataBean goods = new FootPrintItem.GoodsDataBean();
                        goods.setId(db_footPrintItemList.get(x).getId());
                        goods.setGoods_id(db_footPrintItemList.get(x).getGoods_id());
                        goods.setGoods_imv(db_footPrintItemList.get(x).getGoods_imv());
                        goods.setGoods_name(db_footPrintItemList.get(x).getGoods_name());
                        goods.setGoods_price(db_footPrintItemList.get(x).getGoods_price());
                        list_goods.add(goods);
                        if (x == db_footPrintItemList.size() - 1) {  // 此时为最后一条记录 不需要再循环遍历  对其数据集填充添加进list 同时结束当次遍历
                            foot_item.setGoods_data(list_goods);
                            list.add(foot_item);
                        }
                    }
                }
            }
            if (list.size() == 0) {
                Order_DisPlay_State();
            }
            // A fresh adapter is set over list on every load, including the reload after a delete.
            adapter_footprint_parent = new Adapter_footprint_parent(mContext, list);
            listView.setAdapter(adapter_footprint_parent);
        } else {
            // No rows came back, so the empty state is shown and no adapter is set.
            Order_DisPlay_State();
        }
    }


    /**
     * 是否出现编辑按钮
     */
    private void setTitleEditVisibility() {
        // The right title text is shown only when there is at least one group; a null or empty
        // list hides it.
        if (list != null) {
            if (list.size() > 0) {
                titleBarImg.setTv_titleText_Right_Visibility(View.VISIBLE);
            } else {
                titleBarImg.setTv_titleText_Right_Visibility(View.GONE);
            }
        } else {
            titleBarImg.setTv_titleText_Right_Visibility(View.GONE);
        }
    }

    private void initView() {
        //添加按钮点击回调
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {
                adapter_footprint_parent.notifyDataSetChanged();
                LogPrint.linH("list==" + list.size());
                if (list.size() > 0) {
                    // Entering edit mode tells the adapter to show checkboxes and reveals the two
                    // action buttons.
                    if (!Iscompile) {// 点击编辑时设为显示
                        Iscompile = true;
                        adapter_footprint_parent.addAll(Iscompile);
                        bt_delete.setVisibility(View.VISIBLE);
                        bt_all_choose.setVisibility(View.VISIBLE);
                        titleBarImg.setTv_titleText_Right_Color(getResources().getColor(R.color.red1));
                        titleBarImg.setTv_titleText_Right("完成");
                    } else {  // 点击完成时操作
                        // Leaving edit mode through 完成 uses the same reset that runs after a
                        // delete.
                        changeTitleMenuToEdit();
                    }
                } else {
                    ToastUtils.showShort("很遗憾没发现你需要编辑的足迹");
                }
            }

            @Override
            public void ibtn_right() {

            }
        });
    }

    /**
     * Returns to normal mode by hiding the checkboxes and buttons and restoring the black 编辑 text;
     * the check flags on the items are not cleared here.
     */
    private void changeTitleMenuToEdit() {
        Iscompile = false;
        adapter_footprint_parent.addAll(Iscompile);
        bt_delete.setVisibility(View.GONE);
        bt_all_choose.setVisibility(View.GONE);
        titleBarImg.setTv_titleText_Right_Color(getResources().getColor(R.color.black));
        titleBarImg.setTv_titleText_Right("编辑");
    }

    @Event({R.id.bt_all_choose, R.id.bt_delete})
    private void ViewEventClick(View v) {
        switch (v.getId()) {
            case R.id.bt_all_choose:
                // Select-all also sets isOneSelect, so after selecting everything the delete
                // button proceeds, and after deselecting everything it reports that nothing is
                // selected.
                isAllSelect = !isAllSelect;
                isOneSelect = isAllSelect;
                setChooseAllView();
                break;
            case R.id.bt_delete:
                if (isOneSelect) {  // 若有选中项，则删除

                    // The confirm action sits in the negative-button slot (labelled sure) and
                    // dismissal in the positive slot (labelled cancel); any exception thrown while
                    // deleting is caught and printed.
                    new CustomDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("是否确认删除所选数据？")
                            .setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        setDelectDb();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {
                    ToastUtils.showShort("您没有选择要删除的数据");
                }
                break;
        }
    }

    /**
     * 让所有复选框状态改变
     */
    private void setChooseAllView() {
        // Puts the same flag on every group and every goods item, then redraws.
        for (int h = 0; h < list.size(); h++) {
            list.get(h).setIs_parent_choose(isAllSelect);
            List<FootPrintItem.GoodsDataBean> goods_data = list.get(h).getGoods_data();
            for (int f = 0; f < goods_data.size(); f++) {
                goods_data.get(f).setIs_goods_choose(isAllSelect);
            }
        }
        adapter_footprint_parent.notifyDataSetChanged();

    }

    /**
     * 开始删除并刷新列表
     */
    private void setDelectDb() {

        List<FootPrintItem.GoodsDataBean> goodsList;
        // Deletes each checked item by its stored row id; a DbException on one item is printed and
        // the loop goes on with the rest.
        for (int c = 0; c < list.size(); c++) {
            goodsList = list.get(c).getGoods_data();
            for (int n = 0; n < goodsList.size(); n++) {
                boolean b = goodsList.get(n).is_goods_choose();
                if (b == true) {
                    int id = goodsList.get(n).getId();
                    LogPrint.linH("id==" + id);
                    try {
                        MallConstant.dbManager.deleteById(DB_FootPrintItem.class, id);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The list is cleared in place before reloading, because initDatas appends groups to it,
        // and when nothing is left the adapter still shows this same list.
        list.clear();
        // Rebuilds the groups from the rows that remain; if none remain, the empty state is shown.
        initDatas();

        // Edit mode is exited after the delete, so the reloaded list appears without checkboxes.
        changeTitleMenuToEdit();
        adapter_footprint_parent.notifyDataSetChanged();
    }


    @Override
    public void onEventMainThread(Intent intent) {
        // A STATE_TYPE_CLICK event closes this screen and sets the shared flag that onResume
        // checks.
        if ("STATE_TYPE_CLICK".equals(intent.getAction())) {
            onBackPressed();
            MallConstant.isGotoMainFragment=true;
        } else if (intent.getStringExtra("parentId") != null) {

            // In checkbox events, success is the new checked state (true if the extra is absent),
            // parentId is the group's position in list, and goodsId is the item's position inside
            // that group, not its database id; both are parsed with Integer.parseInt, which throws
            // on non-numeric text.
            boolean Issuccess = intent.getBooleanExtra("success", true);
            int parentId = Integer.parseInt(intent.getStringExtra("parentId"));
            String id = intent.getStringExtra("goodsId");

            List<FootPrintItem.GoodsDataBean> goods_data = list.get(parentId).getGoods_data();
            // An empty or missing goodsId means the group checkbox was tapped, so every item in
            // that group takes its state.
            if (("").equals(id) || null == id) { //如果goodId为空 ，操作父类按钮  则同时控制 所有子类按钮的点击效果

                LogPrint.linH("id=" + id);
                for (int h = 0; h < goods_data.size(); h++) {
                    goods_data.get(h).setIs_goods_choose(Issuccess);
                }
                // 控制全选按钮 true or false

                boolean isAllSame = true;
                // Select-all turns on only if every group's parent flag already equals the new
                // state; for example, with three groups all marked checked and success true,
                // isAllSelect becomes true, while any group marked unchecked forces it to false.
                for (int f = 0; f < list.size(); f++) {
                    if (Issuccess != list.get(f).is_parent_choose()) {
                        isAllSame = false;
                        break;
                    }
                }

                if (isAllSame) {
                    isAllSelect = Issuccess;
                } else {
                    isAllSelect = false;
                }


            } else { //单个子类按钮的消息处理

                // An item checkbox was tapped, so only that item is updated.
                int goodsId = Integer.parseInt(id);

                goods_data.get(goodsId).setIs_goods_choose(Issuccess);

                boolean isAllSame = true;//有一个未选中就为false
                // The group stays checked only if all of its items are checked: two of three
                // checked gives false, and checking the third gives true. This branch leaves
                // isAllSelect unchanged.
                for (int x = 0; x < goods_data.size(); x++) {
                    if (!(goods_data.get(x).is_goods_choose())) {
                        isAllSame = goods_data.get(x).is_goods_choose();
                    }
                }

                list.get(parentId).setIs_parent_choose(isAllSame);
            }
            // Delete is offered while any item in any group is still checked.
            isOneSelect = false;  // 记录单个按钮是否被选中
            for (int c = 0; c < list.size() && !isOneSelect; c++) {
                List<FootPrintItem.GoodsDataBean> chosenCheck = list.get(c).getGoods_data();
                for (int n = 0; n < chosenCheck.size(); n++) {
                    if (chosenCheck.get(n).is_goods_choose()) {
                        isOneSelect = true;
                        break;
                    }
                }
            }
            // Redraws so the group and item checkboxes show the updated flags.
            adapter_footprint_parent.notifyDataSetChanged();
        }
    }

    /**
     * 显示暂无数据状态
     */
    private void Order_DisPlay_State() {
        // This also hides the edit text, since list is null or empty at this point.
        setTitleEditVisibility();
        if (persenter_goto_state != null) {
            // Hands the no-data display to the presenter, along with the support fragment manager.
            persenter_goto_state.UseIn_NoDatas_GotoMainPage(getSupportFragmentManager(), true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
