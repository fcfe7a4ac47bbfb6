/*
 * Shows the full city list with an alphabet side bar, plus a header holding recently chosen cities
 * as tags and the currently located city. It hands its list to Presenter_City to fill, and the
 * presenter reports back through the IShowCityView callbacks (historyCity, showDwcs, showSearch,
 * showHeadView, goneHeadView). Any choice, whether a list row, a history tag or the located city,
 * goes to presenterCity.notesCity and then finishes the host activity. initView must run first,
 * because those callbacks use flow_city, headerView and mAdapter, which it creates.
 */
package com.caldara.mall._location;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._location.i.IShowCityView;
import com.caldara.mall._location.model.HistoryCity;
import com.caldara.mall._location.p.Presenter_City;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.views.SideBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 城市选择
 */
@ContentView(R.layout.fragment_city_location_list)
public class Fragment_List extends BaseFragment implements IShowCityView {
    @ViewInject(R.id.tv_dwcs)
    private TextView tv_dwcs;
    @ViewInject(R.id.sideBar)
    private SideBar sideBar;
    @ViewInject(R.id.list)
    private ListView listView;
    private TagFlowLayout flow_city;
    private Presenter_City presenterCity;
    private List<ItemBean> mlist;
    private List<HistoryCity> historycitys = null;
    private ItemBeanAdapter mAdapter;
    private InputMethodManager inputMethodManager;
    private View headerView;
    private String city;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        presenterCity = new Presenter_City(mActivity, this);
        mlist = new ArrayList<>();
        inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The presenter receives mlist itself, and the adapter below wraps that same list object.
        presenterCity.getCityList(mlist);//获取城市列表集合
        mAdapter = new ItemBeanAdapter(mActivity, mlist);
        //加入头部历史记录
        try {
            // The header is added before setAdapter, which older ListView versions require; false
            // makes the header row unselectable so it does not act as a city item. If loading
            // history throws, the list is shown without the header.
            listView.addHeaderView(getHistoryList(), null, false);
        } catch (DbException e) {
            e.printStackTrace();
        }
        listView.setAdapter(mAdapter);//Listview绑定适配器
        setLinstener();
    }

    private View getHistoryList() throws DbException {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.headview_city_location, listView, false);
        flow_city = (TagFlowLayout) headerView.findViewById(R.id.flow_city);
        // At most one history tag can be selected at a time.
        flow_city.setMaxSelectCount(1);
        // Both requests answer through historyCity and showDwcs, which fill the header views
        // inflated just above.
        presenterCity.getHistoryList();
        presenterCity.getLocation();
        return headerView;
    }

    // 提供一个事件监听器，给SiderBar对象提供监听
    protected void setLinstener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 当点击内容的时候出触发事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 注意，有headerView，所以Adapter要position-1，取数据时要position-headerCount
                if (position >= 1) {
                    // ListView positions count the header as row 0, so position 3 maps to adapter
                    // item 2; clicks on the header itself (position 0) are ignored.
                    String cityName = ((ItemBean) mAdapter.getItem(position - 1)).getUsername();
                    presenterCity.notesCity(cityName);
                    closeView();
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断输入法是否开启 && 判断是否点击其他位置
                if (mActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (mActivity.getCurrentFocus() != null)
                        //隐藏输入法软键盘
                        inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // receives item clicks after the keyboard is hidden.
                return false;
            }
        });

        // 设置字母提示器
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //判断输入法是否开启 && 判断是否点击其他位置
                if (mActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (mActivity.getCurrentFocus() != null)
                        //隐藏输入法软键盘
                        inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // 如果是#，选中第0个Item
                if ("#".equals(s)) {
                    // "#" jumps to row 0, the header; the lookup below still runs with '#' and
                    // moves the list again only if the adapter finds a section for it.
                    listView.setSelection(0);
                }
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no city starts with the letter; that case
                // leaves the list where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    @Override
    public void showDwcs(String cityName) {
        // A location result is ignored while tv_dwcs has not been injected, and city is then left
        // unchanged.
        if (tv_dwcs != null) {
            city = cityName;
            tv_dwcs.setText(cityName);
        }
    }

    @Override
    public void showFragmentList() {

    }

    @Override
    public void historyCity(List<HistoryCity> historyCitys) {
        // Kept so the tag click below can map a tag position back to its city.
        this.historycitys = historyCitys;

        flow_city.setAdapter(new TagAdapter<HistoryCity>(historyCitys) {
            @Override
            public View getView(FlowLayout parent, int position, HistoryCity historyCity) {
                TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.flow_item_city,
                        flow_city, false);
                tv.setText(historyCity.getCity());
                return tv;
            }
        });
        //点击事件
        flow_city.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (historycitys != null) {
                    presenterCity.notesCity(historycitys.get(position).getCity());
                    closeView();
                }
                // Returning true marks the tag click as consumed.
                return true;
            }
        });
    }

    @Override
    public void showSearch(List<ItemBean> list) {
        // Replaces the rows of the existing adapter, so the header stays in place.
        mAdapter.updateListView(list);
    }

    @Override
    public void showHeadView() {
        // Reverses goneHeadView: padding goes back to 0 and the list scrolls by the header height
        // so the header comes back into view.
        headerView.setVisibility(View.VISIBLE);
        listView.setPadding(0, 0, 0, 0);
        listView.scrollTo(0, -headerView.getHeight());
    }

    @Override
    public void goneHeadView() {
        headerView.setVisibility(View.GONE);
        // The top padding is set to minus the header's last measured height, e.g. -180 for a
        // 180-pixel header, so the rows start where the header was.
        listView.setPadding(0, -headerView.getHeight(), 0, 0);
    }

    @Override
    public void closeView() {
        mActivity.finish();
    }

    @Event(value = {R.id.ibtn_back, R.id.tv_dwcs, R.id.tv_dwcs})
    private void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_dwcs:
                // Uses whatever text showDwcs last put in tv_dwcs, trimmed, as the chosen city.
                city = tv_dwcs.getText().toString().trim();
                presenterCity.notesCity(city);
                closeView();
                break;
        }
    }
}
