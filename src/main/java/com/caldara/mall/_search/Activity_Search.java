/*
 * Search screen that reads the search type from its intent, loads hot words and saved history
 * through SearchPresenter, and keeps the history both in MallConstant.dbManager and in
 * searchHistoryList, which the list adapter draws from. The ListView carries a header with the
 * hot-word tags and history title and a footer with the clear button, and the history entries sit
 * between them. Tapping a tag or a history row, the keyboard's search key and the search button
 * all go through SearchPre. SearchPre records the text and then opens the goods list or the store
 * search, according to the type label. The presenter callbacks setHot_Words and setHistory_Search
 * each close the progress dialog.
 */
package com.caldara.mall._search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.list.Activity_GoodsList;
import com.caldara.mall._search.i.IShowMainView;
import com.caldara.mall._search.p.SearchPresenter;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.model.SearchHistory;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.EditTextUtil;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.PopupView_ListView;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class Activity_Search extends BaseAppCompatActivity implements IShowMainView {

    private FlowTagLayout fl_hot;
    private Adapter_Hot_Search<String> mHotAdapter;
    /**
     * Parallel to search_style: index 0 is goods search and index 1 is store search, and a popup
     * row position picks the same index.
     */
    private int[] Icon = new int[]{R.mipmap.ic_shopping, R.mipmap.ic_store};
    private String[] search_style = {"商品", "商店"};
    private PopupView_ListView popupViewListView_;
    private int vh_head_width;
    private int vh_head_height;
    private InputMethodManager imm;
    private SearchPresenter searchPresenter;
    private View view_lv_head;
    private Adapter_search_history adapter_search_history;
    private List<SearchHistory> searchHistoryList;
    private View view_line;
    private View view_lv_foot;
    private TextView search_tv_clean;
    private TextView search_tv_history;
    private TextView search_tv_empty;
    private boolean search_goods_store = true;
    private Context context;

    @ViewInject(R.id.edt_search)
    private EditText edt_search;
    @ViewInject(R.id.listview)
    private ListView listview;
    @ViewInject(R.id.ibtn_back)
    private ImageButton ibtn_back;
    @ViewInject(R.id.tv_select)
    private TextView tv_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must run before InitView, which reads search_goods_store to set the label.
        InitIntentData();
        InitView();
        vh_head_height = ScreenUtil.dip2px(context, 50);
        // Built after InitView; the hot-word callback fills fl_hot, which InitView takes from the
        // inflated header.
        searchPresenter = new SearchPresenter(this, this);
        searchPresenter.GetHotWords();
    }

    private void InitIntentData() {
        // Comparing from the literal keeps a missing extra from throwing; any value but the store
        // marker means goods search.
        if ("SEARCH_STORE".equals(getIntent().getStringExtra("SEARCH_TYPE"))) {
            this.search_goods_store = false;
        } else {
            this.search_goods_store = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this shared flag is set, the screen closes itself on return instead of reloading
        // history; otherwise history is fetched again each time the screen resumes.
        if (MallConstant.isGotoMainFragment) {
            finish();
        } else {
            searchPresenter.GetHistorySearch();
        }
    }

    //    初始化View
    private void InitView() {
        // Only the store type changes label and hint; goods search leaves the label untouched
        // here.
        if (!search_goods_store) {
            setSearchType(1);
        }

//        自动弹出键盘
        Timer timer = new Timer();
        // Runs once on a Timer thread 500 ms after InitView; toggleSoftInput shows the keyboard if
        // it is hidden and hides it if it is shown.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
// 设置搜索文本监听
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so
                // their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
//                    隐藏键盘
                    EditTextUtil.hideInput(v);
                    SearchPre();
                    return true;  //已处理
                }
                return false; //未处理
            }
        });

        // The header is inflated without a parent because the ListView attaches it through
        // addHeaderView.
        view_lv_head = getLayoutInflater().inflate(R.layout.include_search_flowlayout, null, false);
        fl_hot = (FlowTagLayout) view_lv_head.findViewById(R.id.fl_hot);
        view_line = view_lv_head.findViewById(R.id.view_line);
        search_tv_history = (TextView) view_lv_head.findViewById(R.id.search_tv_history);
        search_tv_empty = (TextView) view_lv_head.findViewById(R.id.search_tv_empty);

//        listview footer
        view_lv_foot = getLayoutInflater().inflate(R.layout.include_search_tv_empty, null, false);
        search_tv_clean = (TextView) view_lv_foot.findViewById(R.id.search_tv_clean);
        search_tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog.Builder(context)
                        .setTitle("提示").setMessage("是否删除历史搜索记录")
                        .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Deletes every SearchHistory row. If that throws, the views
                                    // and the list stay as they were, but the dialog still closes
                                    // in finally.
                                    MallConstant.dbManager.delete(SearchHistory.class);
                                    search_tv_history.setVisibility(View.GONE);
                                    view_line.setVisibility(View.GONE);
                                    search_tv_clean.setVisibility(View.GONE);
                                    search_tv_empty.setVisibility(View.VISIBLE);
                                    // removeAll of itself empties the same list object the adapter
                                    // holds, so notifying redraws the list empty.
                                    searchHistoryList.removeAll(searchHistoryList);
                                    adapter_search_history.notifyDataSetChanged();
                                } catch (DbException e) {
                                    e.printStackTrace();
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });

        // Header and footer are added before setAdapter, which older ListView versions require,
        // and they lie outside searchHistoryList's indexes.
        listview.addHeaderView(view_lv_head);
        listview.addFooterView(view_lv_foot);
        searchHistoryList = new ArrayList<SearchHistory>();
        adapter_search_history = new Adapter_search_history(this, searchHistoryList);
        listview.setAdapter(adapter_search_history);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header row, so the row id is used instead. Header and footer
                // rows report -1 and fail the range check, and data rows index searchHistoryList
                // by id.
                if (id >= 0 && id < searchHistoryList.size()) {
                    edt_search.setText(searchHistoryList.get((int) id).getHistory());
                    SearchPre();
                }
            }
        });
    }

    @Event(value = {R.id.ibtn_back, R.id.tv_search, R.id.tv_select})
    private void ViewEventClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_search:
                SearchPre();
                break;
            case R.id.tv_select:
                PopupUpHeadMenu(tv_select);
                break;
        }
    }

    /**
     * 开启搜索
     */
    private void SearchPre() {
        String searchText = edt_search.getText().toString().trim();
        // Blank or whitespace-only text does nothing: nothing is saved and no screen opens.
        if (searchText.trim().length() > 0) {
            try {
                // An entry with the same text is removed from the database and the in-memory list
                // before the new one is saved at index 0, so a repeated search moves to the top.
                // Example: history [a, b], searching b gives [b, a].
                SearchHistory searchHistory = MallConstant.dbManager
                        .selector(SearchHistory.class)
                        .where("history", "==", searchText)
                        .findFirst();
                if (searchHistory != null) {
                    for (int i = 0; i < searchHistoryList.size(); i++) {
                        if (searchHistoryList.get(i).getHistory().equals(searchText))
                            searchHistoryList.remove(i);
                    }
                    MallConstant.dbManager.delete(searchHistory);
                }
                SearchHistory newSearchHistory = new SearchHistory();
                newSearchHistory.setHistory(searchText);
                MallConstant.dbManager.save(newSearchHistory);
                searchHistoryList.add(0, newSearchHistory);
                adapter_search_history.notifyDataSetChanged();
                // The keyboard is hidden here too, because history rows and tags reach SearchPre
                // without passing through the IME listener.
                imm = (InputMethodManager) edt_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                // In finally, so the search still opens when the database step throws.
                SearchGoTo(searchText);
            }
        }
    }

    private void SearchGoTo(String searchText) {
        // Moves the cursor to the end, which matters when the text was filled in from a tag or a
        // history row.
        edt_search.setSelection(edt_search.getText().length());
        // The destination follows the label text. The first search_style entry opens the goods
        // list with a keyword query fragment. Anything else opens Activity_Search_Store with the
        // raw text under the key that screen reads.
        if ("商品".equals(tv_select.getText())) {
            ToActivityUtil.toNextActivity(
                    context, Activity_GoodsList.class,
                    new String[][]{{MallConstant.GOODSLISTPARAMS, ("&keyword=" + searchText)}});
        } else {
            ToActivityUtil.toNextActivity(context,
                    Activity_Search_Store.class, new String[][]{{"SEARCH_GOTO_STORE",
                            searchText}});
        }
    }

    /**
     * 弹出搜索类型菜单
     *
     * @param parentView
     */
    private void PopupUpHeadMenu(View parentView) {
//        open navigation Arrow
        Selecet_Icon(true);
        // Two rows, one per search type, built from the parallel Icon and search_style arrays.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < 2; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("photo", Icon[i]);
            map.put("content", search_style[i]);
            listItem.add(map);
        }
        vh_head_width = ibtn_back.getWidth();
        popupViewListView_ = new PopupView_ListView(this, listItem, R.color.gery14, R.style.AnimationPullDown);
        popupViewListView_.setPopup_Width(ScreenUtil.dip2px(context, 80));
        // Drops below the type label, shifted 10 px down.
        popupViewListView_.showAsDropDown(tv_select, 0, 10);
        popupViewListView_.setListViewItemClickListener(new PopupView_ListView.OnListViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position_, long id) {
                // The popup position maps straight to a search_style index, which changes label
                // and hint.
                setSearchType(position_);
                popupViewListView_.popupDismiss();
            }
        });
        // Runs on any dismissal, whether from an item pick or otherwise, so the arrow goes back
        // down.
        popupViewListView_.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
//                close navigation Arrow
                Selecet_Icon(false);
            }
        });
    }

    /**
     * Only label and hint change; search_goods_store is left as it is, and SearchGoTo reads the
     * label.
     */
    private void setSearchType(int i) {
        tv_select.setText(search_style[i]);
        edt_search.setHint("搜索" + search_style[i]);
    }

    private void Selecet_Icon(boolean up) {
        Drawable drawable;
        if (up) {
            drawable = getResources().getDrawable(R.mipmap.wi_up);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_more_normal);
        }
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's own
        // bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_select.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every OkHttpUtils request tagged with this activity at once.
        OkHttpUtils.getInstance().cancelTag(this);//一次全部去掉
    }

    @Override
    public void setHot_Words(List<String> list) {
        // A null or empty list leaves the tag area as it was; the dialog is closed either way.
        if (list != null && list.size() > 0) {
            mHotAdapter = new Adapter_Hot_Search<String>(this);
            fl_hot.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
            fl_hot.setAdapter(mHotAdapter);
            fl_hot.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    edt_search.setText(list.get(position));
                    SearchPre();
                }
            });
            mHotAdapter.onlyAddAll(list);
        }
        dismissProgressBar();
    }

    @Override
    public void setHistory_Search(List<SearchHistory> list) {
        if (list != null && list.size() > 0) {
            LogPrint.xf(list.toString());
            Iterator<SearchHistory> iterator_SearchHistory = list.iterator();
            // Cleared and refilled in place so the adapter keeps pointing at the same list.
            searchHistoryList.removeAll(searchHistoryList);
            while (iterator_SearchHistory.hasNext()) {
                searchHistoryList.add(iterator_SearchHistory.next());
            }
            search_tv_history.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            search_tv_empty.setVisibility(View.GONE);
            search_tv_clean.setVisibility(View.VISIBLE);
            adapter_search_history.notifyDataSetChanged();
        } else {
            // An empty result hides the history title, divider and clear button, but leaves
            // search_tv_empty as it is.
            if (search_tv_history.getVisibility() == View.VISIBLE) {
                search_tv_history.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                search_tv_clean.setVisibility(View.GONE);
            }
        }
        dismissProgressBar();
    }

    @Override
    public void showProgressBar() {
        DialogProgressBar.newInstance().show(context);
    }

    @Override
    public void dismissProgressBar() {
        DialogProgressBar.newInstance().dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
