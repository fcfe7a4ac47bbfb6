/*
 * Fragment for one item of the top carousel, inflated from view_wind_indicator_viewpager_item with
 * a picture and three text views injected. newInstance returns a fresh fragment with no arguments
 * set. The context is captured once the view exists. The injected views are not written anywhere
 * in this class.
 */
package com.caldara.mall._wind_indicator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._wind_indicator.m.Model_All_Datas;
import com.caldara.mall.fragment.BaseFragment;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：风向标内容-顶部广告展示ViewPager
 */
@ContentView(R.layout.view_wind_indicator_viewpager_item)
public class Fragment_wind_indicator_main_viewpager extends BaseFragment {
    private Context context;
    @ViewInject(R.id.iv_pic)
    private ImageView iv_pic;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_sell_num)
    private TextView tv_sell_num;
    @ViewInject(R.id.tv_add)
    private TextView tv_add;

    private List<Model_All_Datas.DatasBean.DirectionBean> direction;

    public Fragment_wind_indicator_main_viewpager newInstance(Model_All_Datas.DatasBean data) {
        Fragment_wind_indicator_main_viewpager f = new Fragment_wind_indicator_main_viewpager();
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
    }

    /**
     * A null or empty list leaves the previously stored direction list in place.
     */
    public void onEventMainThread(List<Model_All_Datas.DatasBean.DirectionBean> direction) {
        if (direction != null && direction.size() > 0) {
            this.direction = direction;
        }
    }

}
