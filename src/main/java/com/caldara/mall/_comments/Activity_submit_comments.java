/*
 * Collects one review per goods item of an order that arrives as JSON in the intent, then posts
 * them all through PostUpPresenter. Each item becomes a Model_Submit_Comments shown in a row by
 * Adapter_submit_comments1, and a footer holds the two store-service ratings. Photos picked for a
 * row arrive through onEventMainThread, and deletions arrive through onActivityResult with request
 * code 101. Both change the row the adapter reports through getChoose_num_add_photo. On submit,
 * the store ratings and the anonymity flag are copied onto the first item before the list is sent.
 */
package com.caldara.mall._comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._comments.i.IShow_Up_Comments_View;
import com.caldara.mall._comments.m.Model_Submit_Comments;
import com.caldara.mall._comments.m.Oder_Comment;
import com.caldara.mall._comments.p.PostUpPresenter;
import com.caldara.mall._my.my_msg.Activity_my_message;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_Score_Level;
import com.caldara.mall.views.View_TitleBar_Img;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *提交评价
 */
@ContentView(R.layout.activity_submit_comments)
public class Activity_submit_comments extends BaseAppCompatActivity implements IShow_Up_Comments_View {

    @ViewInject(R.id.titlebar)
    private View_TitleBar_Img titlebar;
    @ViewInject(R.id.rv_comments)
    private ListView rv_comments;
    private Context context;
    private PostUpPresenter postUpPresenter;
    private Oder_Comment oder_comment;
    /**
     * Static, so one list is shared by every instance of this activity. It is replaced each time a
     * valid intent is read.
     */
    private static List<Model_Submit_Comments> list;
    private Adapter_submit_comments1 adapter_submit_comments;
    private View_Score_Level vsl_score_mjfw;
    private View_Score_Level vsl_score_wlfw;
    @ViewInject(R.id.ll_foot)
    private LinearLayout ll_foot;
    @ViewInject(R.id.cb_anonymous)
    private CheckBox cb_anonymous;
    /**
     * Holds only the last model created in the loop of getIntentDatas.
     */
    private Model_Submit_Comments model_submit_comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        postUpPresenter = new PostUpPresenter(this,this);

        // Builds the list and the adapter before initView wires the title bar.
        getIntentDatas();
        initView();
    }

    private void getIntentDatas() {
        String message = getIntent().getStringExtra(MallConstant.Order_Comment);
        LogPrint.xf("getIntent"+message);
        if (message!=null && message.trim().length()>0){
            // The intent carries the order as JSON, parsed here with the app's shared Gson
            // instance.
            oder_comment = MallConstant.gsonInstance().fromJson(message,Oder_Comment.class);
            String id =  oder_comment.getOder_id();
            List<Oder_Comment.GoodsMsgBean> l = oder_comment.getGoodsMsg();
            // At least one goods item and an order id are required. Otherwise the list and the
            // adapter are never built and the footer is hidden.
            if (id!=null && l!=null && l.size()>0){

                list = new ArrayList<>();
                for (Oder_Comment.GoodsMsgBean g : l) {

                    // Every row starts at five stars, with the item's image, goods id and order
                    // id, and an empty photo list that later picks are appended to.
                    model_submit_comments = new Model_Submit_Comments();
                    model_submit_comments.setScore("5");//默认星级为5星
                    model_submit_comments.setPhoto(g.getGoods_img());
                    model_submit_comments.setGoods_id(g.getGoods_id());
                    model_submit_comments.setOrder_id(id);
                    model_submit_comments.setPhoto_list(new ArrayList<String>());//初始化图片列表
                    list.add(model_submit_comments);

                }

                changeView();

            }else{
                ToastUtils.showLong("数据获取错误，请稍后再试");
                if (ll_foot.getVisibility()==View.VISIBLE){
                    ll_foot.setVisibility(View.GONE);
                }
            }
        }else{
            ToastUtils.showLong("数据获取错误，请稍后再试");
            if (ll_foot.getVisibility()==View.VISIBLE){
                ll_foot.setVisibility(View.GONE);
            }
        }

    }

    private void initView() {
        titlebar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {
                ToActivityUtil.toNextActivity(context,Activity_my_message.class);
            }
        });
    }

    /**
     * The footer holding both service ratings is added before the adapter is set, then the adapter
     * is created over the shared list.
     */
    private void changeView(){
        View footView =   getLayoutInflater().inflate(R.layout.include_activity_submit_comments_all_service,null,false);
        vsl_score_mjfw = (View_Score_Level) footView.findViewById(R.id.vsl_score_mjfw);
        vsl_score_wlfw = (View_Score_Level) footView.findViewById(R.id.vsl_score_wlfw);
        rv_comments.addFooterView(footView);
        rv_comments.setAdapter(adapter_submit_comments = new Adapter_submit_comments1(this,list));
    }

    /**
     * The delivery rating, the service rating and the anonymity flag ("1" or "0") are stored only
     * on the first item, so the list must not be empty here.
     */
    private void setFootViewScore(){//设置下方两个服务星级
        list.get(0).setStore_deliverycredit(""+vsl_score_wlfw.getTv_Level());
        list.get(0).setStore_servicecredit(""+vsl_score_mjfw.getTv_Level());
        list.get(0).setAnony(cb_anonymous.isChecked()?"1":"0");
    }

    /**
     * xUtils binds this method as the click handler of the submit button.
     */
    @Event(value = {R.id.bt_submit_comments}, type = View.OnClickListener.class)
    private void onTheClick(View view){

        switch (view.getId()){
            case R.id.bt_submit_comments:

                setFootViewScore();//设置服务

                LogPrint.xf(adapter_submit_comments.getList().toString());
                ///去提交
                postUpPresenter.PostDatas(adapter_submit_comments.getList());

                break;
        }

    }

    /**
     * Receives photos picked for a row and appends their non-null paths to that row's photo list,
     * then refreshes the rows. An empty or null pick changes nothing.
     */
    public void onEventMainThread(List<PhotoInfo> photoInfo) {

        if (photoInfo!=null && photoInfo.size()>0){

            //先取出集合
            List<String> l = list.get(adapter_submit_comments.getChoose_num_add_photo()).getPhoto_list();

            for (int x = 0; x < photoInfo.size(); x++) {
                String path = photoInfo.get(x).getPhotoPath();
                if (path != null) l.add(path);//添加
            }

            // Sets back the same list that was just changed in place.
            list.get(adapter_submit_comments.getChoose_num_add_photo()).setPhoto_list(l);

            adapter_submit_comments.notifyDataSetChanged();

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                // Request 101 returns the index of a photo to remove as DELETE_POSITION. The
                // default of -1 and any index outside the row's photo list are ignored.
                case 101:
                    if (data != null){//取出要删除的位置

                        int num = data.getIntExtra("DELETE_POSITION",-1);

                        List<String> l = list.get(adapter_submit_comments.getChoose_num_add_photo()).getPhoto_list();

                        if (num>=0 && num<l.size()){
                            l.remove(num);
                            list.get(adapter_submit_comments.getChoose_num_add_photo()).setPhoto_list(l);
                            adapter_submit_comments.notifyDataSetChanged();
                        }



                    }

                    break;

            }
        }

    }

    @Override
    public void Comments_Up_Success(String msg) {
        // Success shows the message and closes the screen. Failure (below) only shows the message
        // and keeps the input, so the user can submit again.
        ToastUtils.showLong(msg);
        finish();
    }

    @Override
    public void Comments_Up_Fail(String err_msg) {

        ToastUtils.showLong(err_msg);

    }

    @Override
    public void onBackPressed() {
        // Closes at once without calling super.onBackPressed.
        finish();//结束自己
    }
}
