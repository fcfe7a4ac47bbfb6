/*
 * Shows the reviews of one product in a list that loads more on scroll, under a header with four
 * rating tabs (all, good, normal, bad) and the store's scores. The goods id comes from the intent.
 * The presenter is given this activity as its view, and results come back through
 * Comments_Get_Success and Comments_Get_Fail. The first success builds the header, the adapter and
 * the load-more listener. Every later success fills that tab's cache and copies it into the one
 * list the adapter shows. Picking a different tab fetches its first page, and a failure selects
 * again the last tab that loaded.
 */
package com.caldara.mall._comments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._comments.i.IShow_Get_Comments_View;
import com.caldara.mall._comments.m.Model_Get_Comments;
import com.caldara.mall._comments.p.GetCommentsPresenter;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.Persenter_Title_Menu;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_TitleBar_Img;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_goods_details_comments)
public class Activity_goods_details_comments extends BaseAppCompatActivity implements IShow_Get_Comments_View {

    @ViewInject(R.id.vti_title)
    private View_TitleBar_Img vti_title;
    @ViewInject(R.id.rv_content)
    private XRecyclerView rv_content;
    private Context context;
    private GetCommentsPresenter getCommentsPresenter;
    /**
     * The only list the adapter holds. It is cleared and refilled in place, never replaced, so the
     * adapter's reference stays valid.
     */
    private List<Model_Get_Comments.DatasBean.EvaluateListBean> list;

    private View view_lv_head;
    /**
     * Position (0 to 3) of the tab whose data is requested. It is also the key of the switch in
     * Comments_Get_Success, so the order of the tab titles must match the cases.
     */
    private int type = 0;
    /**
     * Tab whose data last loaded. It is updated only on success, is used to skip fetching again
     * for the same tab, and is the tab restored after a failure.
     */
    private int type_old = 0;
    private TabLayout tabs;
    /**
     * Keeps the four Tab objects so Comments_Get_Fail can select one by index. Every entry is null
     * until the header has been built.
     */
    private TabLayout.Tab[] tabs_array = new TabLayout.Tab[4];
    private String[] title= new String[4];
    private TextView tv_score_msxf;
    private TextView tv_score_fwtd;
    private TextView tv_score_wlsd;
    private TextView tv_score_all;
    private ImageView iv_scroe;
    private Adapter_goods_details_comments adapter_goods_details_comments;
    private String goods_id;
    /**
     * One cache per rating category, holding every page loaded so far for it. Each is created on
     * first use and cleared whenever its first page arrives.
     */
    private List<Model_Get_Comments.DatasBean.EvaluateListBean> all_list;
    private List<Model_Get_Comments.DatasBean.EvaluateListBean> good_list;
    private List<Model_Get_Comments.DatasBean.EvaluateListBean> bad_list;
    private List<Model_Get_Comments.DatasBean.EvaluateListBean> normal_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The presenter must exist before getIntentDatas, which calls it.
        getCommentsPresenter = new GetCommentsPresenter(this,this);
        // initView runs before the request so rv_content already has its layout manager when a
        // result sets the adapter.
        initView();
        getIntentDatas();
    }

    private void getIntentDatas() {
        goods_id = getIntent().getStringExtra(MallConstant.GOODSID);
        // Without a goods id nothing is requested, so no header, tabs or adapter are ever built.
        if (goods_id!=null){
            // false asks for a first page rather than a load-more page.
            getCommentsPresenter.getCommentsDatas(goods_id,type,false);
        }
    }

    private void initView() {
        vti_title.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {
                Persenter_Title_Menu persenter_title_menu = new Persenter_Title_Menu();
                persenter_title_menu.OpenOrClore(getSupportFragmentManager());
            }
        });

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header is inflated here, but its views are looked up and it is attached only in
        // initHeadView, after the first data arrives.
        view_lv_head = getLayoutInflater().inflate(R.layout.include_activity_goods_detais_comments_head, null, false);
        view_lv_head.setLayoutParams(layoutParams);

        // Only load-more is used; the onRefresh callback below is empty.
        rv_content.setPullRefreshEnabled(false);
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide is paused while the user drags and resumed once the list is idle. The
                // settling state leaves it as it was.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(context).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                }
            }
        });
    }

    /**
     * Runs once, from the first successful load. It builds tab titles with counts, so getAll()
     * returning 12 gives "全部\n（12）", and it binds the score views that later successes write to.
     */
    private void initHeadView(Model_Get_Comments.DatasBean datas){

        Model_Get_Comments.DatasBean.EvaluateNumBean evaluateNumBean = datas.getEvaluate_num();
        String all = "全部\n（"+evaluateNumBean.getAll()+"）";
        String good = "好评\n（"+evaluateNumBean.getGood()+"）";
        String normal = "中评\n（"+evaluateNumBean.getNormal()+"）";
        String bad = "差评\n（"+evaluateNumBean.getBad()+"）";
        title[0] = all;
        title[1] = good;
        title[2] = normal;
        title[3] = bad;

        tv_score_all = (TextView) view_lv_head.findViewById(R.id.tv_score_all);
        tv_score_msxf = (TextView) view_lv_head.findViewById(R.id.tv_score_msxf);
        tv_score_fwtd = (TextView) view_lv_head.findViewById(R.id.tv_score_fwtd);
        tv_score_wlsd = (TextView) view_lv_head.findViewById(R.id.tv_score_wlsd);

        iv_scroe = (ImageView) view_lv_head.findViewById(R.id.iv_scroe);

        tabs = (TabLayout) view_lv_head.findViewById(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_FIXED);

        // Tab 0 is added already selected. The listener is set only after this loop, so that
        // selection does not start a second fetch.
        for (int x=0;x<title.length;x++){

            TabLayout.Tab t = tabs.newTab();
            tabs_array[x] = t;

            if (x==0){
                tabs.addTab(t.setText(title[x]),x,true);
            }else{
                tabs.addTab(t.setText(title[x]),x);
            }
        }

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                type = tabs.getSelectedTabPosition();

                // Selecting the tab that last loaded does nothing, because type_old changes only
                // on success. The new position is still stored in type.
                if (type!=type_old){
                    getCommentsPresenter.getCommentsDatas(goods_id,type,false);
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Attached before the adapter is set, since Comments_Get_Success calls this method before
        // setAdapter.
        rv_content.addHeaderView(view_lv_head);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void Comments_Get_Success(Model_Get_Comments.DatasBean datas,boolean isUpOrDown) {

        List<Model_Get_Comments.DatasBean.EvaluateListBean> listBeen = datas.getEvaluate_list();

        // A null adapter marks the first success. The header, the shown list, the adapter and the
        // load-more listener are created only here.
        if (adapter_goods_details_comments==null){

            initHeadView(datas);

            list = new ArrayList<>();
            adapter_goods_details_comments = new Adapter_goods_details_comments(context,list);
            rv_content.setAdapter(adapter_goods_details_comments);

            rv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {

                    // More is requested only when the shown count is a non-zero multiple of
                    // MallConstant.PAGESIZE. For example, 2×PAGESIZE items asks for page three,
                    // while 2×PAGESIZE+3 means the last page was short, so loading just stops.
                    if (list!=null && list.size()>0 && list.size()%MallConstant.PAGESIZE==0){
                        getCommentsPresenter.getCommentsDatas(goods_id,type,true);
                    }else{
                        rv_content.loadMoreComplete();
                    }

                }
            });

        }


        // All four cases follow the same pattern: reset the cache on a first page, append the
        // page, then either append it to the shown list or replace the shown list with the whole
        // cache.
        switch (type){
            case 0://全部
                if (all_list==null){
                    all_list = new ArrayList<>();
                }

                // Clearing the cache on a first page means that switching back to a tab reloads it
                // from scratch instead of adding duplicate pages.
                if (!isUpOrDown){
                    if (all_list!=null){
                        all_list.clear();
                    }
                }

                all_list.addAll(listBeen);

                // A load-more page is appended to what is shown. A first page replaces the shown
                // list with the cache, which now holds exactly that page.
                if (isUpOrDown){
                    list.addAll(listBeen);
                }else{
                    if (list!=null){
                        list.clear();
                    }
                    list.addAll(all_list);
                }

                adapter_goods_details_comments.notifyDataSetChanged();

                break;
            case 1://好评

                if (good_list==null){
                    good_list = new ArrayList<>();
                }

                if (!isUpOrDown){
                    if (good_list!=null){
                        good_list.clear();
                    }
                }

                good_list.addAll(listBeen);

                if (isUpOrDown){
                    list.addAll(listBeen);
                }else{
                    if (list!=null){
                        list.clear();
                    }
                    list.addAll(good_list);
                }

                adapter_goods_details_comments.notifyDataSetChanged();

                break;
            case 2://中评
                if (normal_list==null){
                    normal_list = new ArrayList<>();
                }

                if (!isUpOrDown){
                    if (normal_list!=null){
                        normal_list.clear();
                    }
                }

                normal_list.addAll(listBeen);

                if (isUpOrDown){
                    list.addAll(listBeen);
                }else{
                    if (list!=null){
                        list.clear();
                    }
                    list.addAll(normal_list);
                }

                adapter_goods_details_comments.notifyDataSetChanged();

                break;
            case 3://差评
                if (bad_list==null){
                    bad_list = new ArrayList<>();
                }

                if (!isUpOrDown){
                    if (bad_list!=null){
                        bad_list.clear();
                    }
                }

                bad_list.addAll(listBeen);

                if (isUpOrDown){
                    list.addAll(listBeen);
                }else{
                    if (list!=null){
                        list.clear();
                    }
                    list.addAll(bad_list);
                }

                adapter_goods_details_comments.notifyDataSetChanged();

                break;
        }

        // Records the tab that now matches the shown list, for the equality check in onTabSelected
        // and for the rollback on failure.
        type_old = type;
        // Ends the load-more indicator after every success, whether it came from scrolling or not.
        rv_content.loadMoreComplete();

        List<Model_Get_Comments.DatasBean.EvaluateStoreBean> store_listBeen = datas.getEvaluate_store();
        // Scores are written only when exactly four entries arrive. Indexes 0 to 2 fill the three
        // aspect views and index 3 fills the overall line. The views are bound because
        // initHeadView always ran on the first success.
        if (store_listBeen!=null && store_listBeen.size()==4){

            // The concatenation turns each credit into text for the length checks and labels
            // below.
            String msxf = ""+store_listBeen.get(0).getCredit();
            String fwtd = ""+store_listBeen.get(1).getCredit();
            String wlsd = ""+store_listBeen.get(2).getCredit();
            String ztmycd = ""+store_listBeen.get(3).getCredit();

            if (msxf.length()>0){
                tv_score_msxf.setText(msxf+"分");
            }

            if (fwtd.length()>0){
                tv_score_fwtd.setText(fwtd+"分");
            }

            if (wlsd.length()>0){
                tv_score_wlsd.setText(wlsd+"分");
            }

            if (ztmycd.length()>0){
                tv_score_all.setText("整体满意度："+ztmycd+"分");
            }

        }

    }

    @Override
    public void Comments_Get_Fail(String err_message) {
        // Stops the load-more indicator so the list can try to load again.
        rv_content.loadMoreComplete();



        try{
            // Selecting the last loaded tab keeps the highlighted tab in line with the shown list.
            // Because type then equals type_old, onTabSelected does not fetch again. On a failed
            // first load, entry 0 is still null and this is skipped.
            if (tabs_array[type_old]!=null){
                tabs_array[type_old].select();
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }



        // Null or blank messages are not shown.
        if (err_message!=null && err_message.trim().length()>0){
            ToastUtils.showShort(err_message);
        }


    }
}
