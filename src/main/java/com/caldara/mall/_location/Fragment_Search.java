/*
 * Shows the cities that match one fixed search text. On view creation it loads the full city list
 * through Presenter_City, asks the presenter to filter it by that text, and displays the result it
 * receives in showSearch if the result is not empty. Choosing a row records the city via notesCity
 * and finishes the host activity. showFragmentList asks the host activity, through EventBus, to
 * switch back to the city list.
 */
package com.caldara.mall._location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._location.i.IShowCityView;
import com.caldara.mall._location.model.HistoryCity;
import com.caldara.mall._location.p.Presenter_City;
import com.caldara.mall.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_city_location_search)
public class Fragment_Search extends BaseFragment implements IShowCityView {
    @ViewInject(R.id.list)
    private ListView listView;
    private String searchText;
    private Presenter_City presenterCity;
    private List<ItemBean> mlist;
    private ItemBeanAdapter mAdapter;
    private InputMethodManager inputMethodManager;
    private static final String SEARCH_TEXT = "searchText";

    /**
     * The framework calls this empty constructor when it recreates the fragment; the text then
     * comes from the arguments.
     */
    public Fragment_Search() {
    }

    /**
     * searchText is fixed for the life of this instance; the activity makes a new one for each
     * text change. It is kept in the arguments, so a copy the system rebuilds searches the same text.
     */
    public Fragment_Search(String searchText) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_TEXT, searchText);
        setArguments(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchText = getArguments().getString(SEARCH_TEXT);
        mlist = new ArrayList<>();
        presenterCity = new Presenter_City(mActivity, this);
        // The full list is loaded first because filterData receives both the search text and that
        // full list.
        presenterCity.getCityList(mlist);
        //关键字过滤
        presenterCity.filterData(searchText, mlist);
        inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The location, history and header callbacks are empty because this screen has none of those
     * views.
     */
    public void showDwcs(String cityName){}

    public void historyCity(List<HistoryCity> historyCitys){}

    public void showHeadView(){}

    public void goneHeadView(){}

    @Override
    public void showFragmentList() {
        Intent intent = new Intent();
        intent.setAction(MallConstant.FragmentLocationList);
        // The Intent only carries its action; Activity_CityLocation.onEventMainThread matches that
        // action and shows the list fragment.
        EventBus.getDefault().post(intent);
    }

    public void showSearch(List<ItemBean> mlist){
        // An empty result sets nothing, so the list keeps its current contents and listeners.
        if (mlist.size() > 0) {
            //根据过滤内容去集合中动态显示新内容
            mAdapter = new ItemBeanAdapter(mActivity, mlist);
            listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 当点击内容的时候出触发事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header, so the click position is the adapter index directly.
                String cityName = ((ItemBean) mAdapter.getItem(position)).getUsername();
                presenterCity.notesCity(cityName);
                closeView();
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
                // Returning false keeps scrolling and item clicks working after the keyboard
                // closes.
                return false;
            }
        });
        }
    }


    @Override
    public void closeView() {
        mActivity.finish();
    }
}
