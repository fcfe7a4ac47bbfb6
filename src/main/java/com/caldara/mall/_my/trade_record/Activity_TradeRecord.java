/*
 * Lists 20 generated trade records in a TitledListView, grouped under time headers. The title
 * bar's right button toggles an edit mode that shows the footer and the checkboxes in the rows and
 * in the pinned header. Checkbox taps in TitledListAdapter come back as Intents through EventBus
 * and update the same list the adapter renders. A scroll listener refreshes the pinned header as
 * groups scroll past.
 */
package com.caldara.mall._my.trade_record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.views.TitledListView;
import com.caldara.mall.views.View_TitleBar_Img;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_trade_record2)
public class Activity_TradeRecord extends BaseAppCompatActivity {

    @ViewInject(R.id.title_bar) private View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.trv)
    private TitledListView trv;
    @ViewInject(R.id.rl_foot) private RelativeLayout rl_foot;

    /**
     * True while edit mode is on; tv_right flips it.
     */
    private boolean isCompile;
    private Context mContext;
    private TitledListAdapter titledListAdapter;
    /**
     * The activity and TitledListAdapter hold the same list object, so changes made here show up
     * after notifyDataSetChanged.
     */
    private List<Model_Trade> datas;
    private boolean isCheck = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();

    }

    private void initView() {
        // The data must exist before the adapter is built, because the adapter keeps this
        // reference.
        datas = initData();
        titledListAdapter = new TitledListAdapter(mContext,datas);
        trv.setAdapter(titledListAdapter);
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();
            }

            @Override
            public void tv_right() {
                // Entering edit mode changes the right text, shows the footer, turns on the row
                // checkboxes and inner spacing, and shows the header checkbox. The else branch
                // undoes each of these steps.
                if(!isCompile){
                    isCompile = true;
                    titleBarImg.setTv_titleText_Right("完成");
                    rl_foot.setVisibility(View.VISIBLE);
                    titledListAdapter.setCanClean(true);
                    trv.setVisibilityCheckBox(View.VISIBLE);
                }else{
                    isCompile = false;
                    titleBarImg.setTv_titleText_Right("编辑");
                    rl_foot.setVisibility(View.GONE);
                    titledListAdapter.setCanClean(false);
                    trv.setVisibilityCheckBox(View.GONE);
                }

            }

            @Override
            public void ibtn_right() {

            }
        });
        LogPrint.linH("da=="+datas.toString());
        initListview();

    }
    private void initListview() {
        trv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("firstVisibleItem=","firstVisibleItem=="+datas.get(firstVisibleItem).getShop_name()+"=="+datas.get(firstVisibleItem+1).getShop_name());
                // The pinned header changes only when the first visible row's time differs from
                // the next row's. For example, "1230" against "1231" sets the header to "1230"
                // with that row's check state. The amount is always "￥123".
                if(!datas.get(firstVisibleItem).getTime().equals(datas.get(firstVisibleItem+1).getTime()))((TitledListView)view).updateTitle(datas.get(firstVisibleItem).getTime(),"￥123",datas.get(firstVisibleItem).isCheck());
            }
        });
    }

    /**
     * Times are "123"+i, giving "1230" to "12319". All twenty are distinct, so each row starts its
     * own header group.
     */
    private List<Model_Trade> initData() {
        List<Model_Trade> entrys = new ArrayList<>();
        Model_Trade entry;
        for (int i = 0; i < 20; i++) {
            entry = new Model_Trade();
            entry.setShop_name("瑜"+i);
            entry.setTime("123"+i);
            entrys.add(entry);
        }
        return entrys;
    }

    /**
     * This takes the Intent posted by TitledListAdapter's checkbox, the one that carries a
     * position; other Intents on the bus are not for it.
     */
    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (intent.hasExtra("position")) {
            // A missing "isCheck" extra counts as true and a missing position as 0. The adapter
            // has already set this flag on the shared list, and the refresh redraws the rows.
            isCheck = intent.getBooleanExtra("isCheck",true);
            int position = intent.getIntExtra("position",0);
            datas.get(position).setIsCheck(isCheck);
            titledListAdapter.notifyDataSetChanged();
        }
    }

}
