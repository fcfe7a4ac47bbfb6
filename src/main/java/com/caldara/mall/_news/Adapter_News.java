/*
 * Binds news items to RecyclerView rows showing the title, read count, date part of the update
 * time, category name and first cover image. Each bound row keeps its item in the row's tag. The
 * adapter itself is every row's click listener, so a click reads the tag and passes the view and
 * item to the registered OnRecyclerViewItemClickListener. The list given to the constructor is
 * kept and changed in place by the add and remove methods, each followed by a matching
 * RecyclerView notification.
 */
package com.caldara.mall._news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._news.m.NewsListInfo;
import com.caldara.mall.utils.UrlAddress;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新闻adapter
 */
public class Adapter_News extends RecyclerView.Adapter<Adapter_News.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<NewsListInfo.News> list;
    /**
     * Holds only the most recently inflated row.
     */
    View view;


    //定义一个监听器接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, NewsListInfo.News data);
    }

    //需要外部访问,所以修饰符要够
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_pic)
        ImageView iv_pic;
        @ViewInject(R.id.tv_title)
        TextView tv_title;
        @ViewInject(R.id.tv_introduce)
        TextView tv_introduce;
        @ViewInject(R.id.tv_read)
        TextView tv_read;
        @ViewInject(R.id.tv_data)
        TextView tv_data;

        public ViewHolder(View view) {
            super(view);
            // Fills the @ViewInject fields from the row layout; without this call they stay null.
            x.view().inject(this, view);
        }
    }

    /**
     * 构造器
     *
     * @param context 上下文
     * @param list    数据
     */
    public Adapter_News(Context context, List<NewsListInfo.News> list) {
        this.context = context;
        this.list = list;
    }

    //声明一个OnItemClickListener
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public Adapter_News.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_news, parent, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(Adapter_News.ViewHolder holder, final int position) {
        NewsListInfo.News news = list.get(position);
        holder.tv_title.setText(news.getTitle());
        holder.tv_read.setText(news.getLookCount());
        // Keeps the text before the first space, so "A B" shows "A"; a value with no space shows
        // whole, and null shows empty.
        holder.tv_data.setText(news.getLastUpdateTime() == null ? "" : news.getLastUpdateTime().split(" ")[0]);
        holder.tv_introduce.setText(news.getCategoryName());

        List<NewsListInfo.NewCover> cover = news.getCover();
        // Only the first cover is shown, and its relative URL is prefixed with NEWS_IP. With no
        // cover any pending load is cleared and the image view is emptied.
        if (cover != null && cover.size() > 0) {
            String picUrl = UrlAddress.NEWS_IP + cover.get(0).getUrl();
            Glide.with(context).load(picUrl)
                    .centerCrop()
                    .placeholder(R.color.gery_h3)
                    .error(R.drawable.ic_default_xxx)
                    .crossFade()
                    .into(holder.iv_pic);
        } else {
            // Clearing matters for recycled rows: without it, a row with no cover could keep the
            // previous item's image or receive its late load.
            Glide.clear(holder.iv_pic);
            holder.iv_pic.setImageDrawable(null);
        }

        //将数据保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Null-safe, but the add and remove methods need a non-null list.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // Clicks before any listener is set are ignored.
            mOnItemClickListener.onItemClick(v, (NewsListInfo.News) v.getTag());
        }

    }

    /**
     * 将回调接口交给外部
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 获取数据大小
     *
     * @return
     */
    public int getDatasListSize() {
        return list == null ? 0 : list.size();
    }

    /**
     * 添加刷新出来的新的内容,即将原来的覆盖掉
     */
    public void addNewItem(List<NewsListInfo.News> news_s) {
        // Removing the list's own elements empties it; the new items are then appended, replacing
        // the content with one full refresh.
        list.removeAll(list);
        list.addAll(news_s);
        notifyDataSetChanged();
    }

    /**
     * 添加多个Items
     *
     * @param news_s
     */
    public void addItems(List<NewsListInfo.News> news_s) {
        // Appends at the end but refreshes every row, not only the new range.
        list.addAll(news_s);
        notifyDataSetChanged();
    }

    /**
     * 添加单个Item
     *
     * @param data
     * @param position 添加到第几个位置
     */
    public void addItem(NewsListInfo.News data, int position) {
        // position must be between 0 and the current size; list.add throws outside that range.
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void removeItem(NewsListInfo.News data) {
        // Matches by equals and removes the first match; an item not in the list gives -1, and
        // list.remove(-1) throws.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(int position) {
        // position must name an existing row, or list.remove throws.
        list.remove(position);
        notifyItemRemoved(position);
    }

}
