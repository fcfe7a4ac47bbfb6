/*
 * RecyclerView adapter that shows each review with the buyer's name, the quantity bought, the
 * text, the goods name and a grid of its images. It reads the caller's list directly, so it
 * changes only when the owner updates that list and calls a notify method. Tapping an image opens
 * Activity_PicBrowse with all of that review's image URLs, starting at the tapped index. Tapping a
 * row passes the review bound to it, read from the row's tag, to an optional listener.
 */
package com.caldara.mall._comments;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._comments.m.Model_Get_Comments;
import com.caldara.mall._wind_indicator.m.Model_All_Datas;
import com.caldara.mall.utils.Mall_Util;
import com.caldara.mall.utils.photoview.Activity_PicBrowse;

import java.util.List;

public class Adapter_goods_details_comments extends RecyclerView.Adapter<Adapter_goods_details_comments.ViewHolder> implements View.OnClickListener {
    //声明列表字段
    Context context;
    List<Model_Get_Comments.DatasBean.EvaluateListBean> list;
    /**
     * Null until setOnItemClickListener is called. Row taps are ignored until then.
     */
    private Adapter_goods_details_comments.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public Adapter_goods_details_comments(Context mcontext, List<Model_Get_Comments.DatasBean.EvaluateListBean> mlist) {
        this.context = mcontext;
        this.list = mlist;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewHolder, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.lv_item_activity_goods_detais_comments, viewHolder, false);
        ViewHolder vh = new ViewHolder(view);
        // The adapter itself is each row's click listener, set once when the view is created. It
        // finds the row's data through the tag set on every bind, so recycled rows report their
        // current review.
        view.setOnClickListener(this);
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        GridView gv_photo;
        TextView tv_user_name;
        TextView tv_num;
        TextView tv_content;
        TextView tv_conditions;

        public ViewHolder(View convertView) {
            super(convertView);
            tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_conditions = (TextView) convertView.findViewById(R.id.tv_conditions);

            gv_photo = (GridView) convertView.findViewById(R.id.gv_photo);

        }
    }


    /**
     * 设置最终的值
     *
     * @param holder
     * @param postion
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int postion) {

        final Model_Get_Comments.DatasBean.EvaluateListBean datas = list.get(postion);

        holder.tv_user_name.setText(datas.getGeval_frommembername());
        holder.tv_num.setText("购买数量：" + datas.getGeval_goodnum());
        holder.tv_content.setText(datas.getGeval_content());
        holder.tv_conditions.setText(datas.getGeval_goodsname());

        // A new grid adapter is built on every bind from the review's image list.
        holder.gv_photo.setAdapter(new GV_Adapter(context,datas.getGeval_image()));

        holder.gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // All image URLs are joined into one extra by Mall_Util.listToString, and the
                // tapped grid position picks the first image shown.
                intent.putExtra(Activity_PicBrowse.IMAGE_URLS, Mall_Util.listToString(datas.getGeval_image()));
                intent.putExtra(Activity_PicBrowse.POSITION,position);
                intent.setClass(context, Activity_PicBrowse.class);
                context.startActivity(intent);
            }
        });

        ////给item的tag设置对象，传种给onclick
        holder.itemView.setTag(list.get(postion));
    }


    @Override
    public int getItemCount() {
        // A null list gives no rows rather than throwing.
        return list == null ? 0 : list.size();
    }


    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            Model_Get_Comments.DatasBean.EvaluateListBean model_defaultGoodsBean = (Model_Get_Comments.DatasBean.EvaluateListBean) v.getTag();
            mOnItemClickListener.onItemClick(v, model_defaultGoodsBean);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Model_Get_Comments.DatasBean.EvaluateListBean datas);
    }

    public interface OnRecyclerViewCleanClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * List.indexOf compares with equals. When no element matches, this returns without a change;
     * otherwise it removes the row and animates only that one.
     */
    public void removeItem(Model_All_Datas.DatasBean.GoodsListBean data) {

        int position = list.indexOf(data);
        if (position < 0) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Refreshes the whole list after removing. An index outside the list throws from List.remove.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes every element equal to one in data, then refreshes the whole list.
     */
    public void removeAllItem(List<Model_All_Datas.DatasBean.GoodsListBean> data) {
        list.removeAll(data);
        notifyDataSetChanged();
    }


    /**
     *内部GridView的适配器
     */
    private class GV_Adapter extends BaseAdapter {

        private List<String> list;
        private Context context;

        public GV_Adapter(Context mcontext, List<String> mlist) {
            context = mcontext;
            list = mlist;

        }

        @Override
        public int getCount() {
            // A review with no image list gives an empty grid.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the URL at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            All_GV_View all_view = null;
            // Inflates a cell only when there is no recycled view, and keeps its ImageView in the
            // tag so later calls skip findViewById.
            if (convertView == null) {
                all_view = new All_GV_View();

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_item_imageview_square, parent, false);

                all_view.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);

                convertView.setTag(all_view);
            } else {
                all_view = (All_GV_View) convertView.getTag();
            }

            // Loads the URL center-cropped, with the same drawable used while loading and on
            // error.
            Glide.with(context).load(list.get(position)).placeholder(R.drawable.ic_default_xxx).error(R.drawable.ic_default_xxx).centerCrop().into(all_view.iv_photo);

            return convertView;
        }

        class All_GV_View {

            ImageView iv_photo;
        }

    }
}
