/*
 * Binds the red or black list articles to RecyclerView rows. onCreateViewHolder inflates a row and
 * gives it this adapter as its click listener. onBindViewHolder fills the title, the date part of
 * the update time and the cover picture, then stores the bean in the row's tag. onClick reads the
 * tag back and hands the bean to the listener set by setOnItemClickListener.
 */
package com.caldara.mall._red_black_list;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._red_black_list.m.Model_Red_Black;
import com.caldara.mall.utils.UrlAddress;

import java.util.List;

/**
 * Rows of the red or black list: picture, title and date. A tap reports the row's article.
 */
public class Adapter_red_black_list extends RecyclerView.Adapter<Adapter_red_black_list.ViewHolder>
        implements View.OnClickListener {
    private Activity activity;
    private List<Model_Red_Black.ResultBean.DataBean> list;
    /**
     * While null, taps on rows are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public Adapter_red_black_list(Activity activity, List<Model_Red_Black.ResultBean.DataBean> list) {
        this.activity = activity;
        // The caller's list is stored by reference, not copied. Changes to it show only after the
        // caller calls a notify method.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lv_item_red_black, parent, false);
        // One listener for every row. Which article was tapped comes from the tag set in
        // onBindViewHolder, not from the view's position.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Model_Red_Black.ResultBean.DataBean dataBean = list.get(position);
        holder.tv_title.setText(dataBean.getTitle());
        String time = dataBean.getLastUpdateTime();
        // Keeps the text before the first space, so a "date time" value shows only its date. A
        // value without a space shows in full, and null shows empty.
        holder.tv_data.setText(time == null ? "" : time.split(" ")[0]);
        if (dataBean.getCover() != null) {
            // The cover is joined straight onto UrlAddress.NEWS_IP, so it must already have the
            // right leading separator. A grey placeholder shows while loading, and the default
            // image shows on failure.
            Glide.with(activity).load(UrlAddress.NEWS_IP + dataBean.getCover()).centerCrop()
                    .placeholder(R.color.gery_h3)
                    .error(R.drawable.ic_default_xxx)
                    .into(holder.iv_photo);
        } else {
            // Set explicitly because holders are reused. Without it, a row with no cover would
            // keep the previous article's picture.
            holder.iv_photo.setImageResource(R.drawable.ic_default_xxx);
        }
        // The tag is reset on every bind, so a recycled row reports the article it now shows.
        holder.itemView.setTag(dataBean);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Relies on the tag set in onBindViewHolder. A row clicked before any bind would pass
            // null.
            mOnItemClickListener.onItemClick(v, (Model_Red_Black.ResultBean.DataBean) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        TextView tv_title;
        TextView tv_data;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_data = (TextView) itemView.findViewById(R.id.tv_data);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Model_Red_Black.ResultBean.DataBean dataBean);
    }
}
