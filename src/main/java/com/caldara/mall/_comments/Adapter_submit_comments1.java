/*
 * Binds each Model_Submit_Comments in a shared list to a row that holds a product image, a score
 * widget, a comment box and a photo grid. Score changes, text edits and photo deletions are
 * written straight back into the item at that row's position. Tapping the grid's trailing add cell
 * stores the row in choose_num_add_photo and opens a gallery picker for the slots that are left.
 * Tapping an existing photo opens Activity_PicBrowse through the hosting activity with request
 * code 101. The constructor casts the context to Activity_submit_comments, so any other context
 * fails at construction.
 */
package com.caldara.mall._comments;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.release.Adapter_activity_ask_to_buy_photo_upload;
import com.caldara.mall._comments.m.Model_Submit_Comments;
import com.caldara.mall.utils.Mall_Util;
import com.caldara.mall.utils.PickConfig_Util;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.photoview.Activity_PicBrowse;
import com.caldara.mall.views.MallGridView;
import com.caldara.mall.views.View_Score_Level;

import java.util.List;

public class Adapter_submit_comments1 extends BaseAdapter {

    public String[] texts = {"java", "python",};
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Activity_submit_comments activity_submit_comments;

    private List<Model_Submit_Comments> list;
    /**
     * Cap on photos per item, and the picker is asked only for the slots left: with 1 photo
     * already chosen, the gallery opens for 4 - 1 = 3.
     */
    private final int photo_max_num = 4;
    private Adapter_activity_ask_to_buy_photo_upload adapter_activity_ask_to_buy_photo_upload;
    /**
     * Row position of the most recent grid tap, also exposed through getChoose_num_add_photo, so a
     * later picker result can be matched to its item.
     */
    public int choose_num_add_photo = 0;

    public Adapter_submit_comments1(Context context, List<Model_Submit_Comments> list) {
        this.mContext = context;
        activity_submit_comments = (Activity_submit_comments) mContext;
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model, so callers needing data must go through
        // getList.
        return position;
    }

    @Override

    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared across calls and reset on every getView; the listeners capture finalContentViewHolder
     * instead, so they keep the holder of the row they were created for.
     */
    private ContentViewHolder contentViewHolder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        contentViewHolder = null;
        if (convertView == null) {
            contentViewHolder = new ContentViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.lv_item_activity_submit_comments, parent, false);
            contentViewHolder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            contentViewHolder.vsl_score_msxf = (View_Score_Level) convertView.findViewById(R.id.vsl_score_msxf);
            contentViewHolder.et_comments_content = (EditText) convertView.findViewById(R.id.et_comments_content);
            contentViewHolder.gv_photo = (MallGridView) convertView.findViewById(R.id.gv_photo);
            convertView.setTag(contentViewHolder);
        } else {
            contentViewHolder = (ContentViewHolder) convertView.getTag();
        }
        // Glide shows the gery_h3 colour while loading and ic_default_xxx if loading fails.
        Glide.with(mContext)
                .load(list.get(position).getPhoto())
                .centerCrop()
                .placeholder(R.color.gery_h3)
                .error(R.drawable.ic_default_xxx)
                .into(contentViewHolder.iv_goods_img);

        final ContentViewHolder finalContentViewHolder = contentViewHolder;
        contentViewHolder.vsl_score_msxf.setOnScoreChange(new View_Score_Level.OnScoreChange() {
            @Override
            public void OnChange(int score) {
                // The score is kept as a string, so a score of 4 is stored as "4".
                list.get(position).setScore(score+"");
            }
        });
        contentViewHolder.et_comments_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap puts the cursor at the end of the existing text.
                finalContentViewHolder.et_comments_content.setSelection(finalContentViewHolder.et_comments_content.getText().length());
            }
        });


        // A recycled row still carries the watcher of the position it showed before; removing it
        // stops typing here from being written into that other item's comment.
        if (contentViewHolder.textWatcher != null) {
            contentViewHolder.et_comments_content.removeTextChangedListener(contentViewHolder.textWatcher);
        }
        contentViewHolder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    list.get(position).setComment(s.toString());
                    // Fires only when the length is exactly 140; this code does not cap the
                    // length.
                    if (s.length() == 140) {
                        ToastUtils.showLong("评论文字限制为140个字以内，当前字数为140个");
                    }
                }
            }
        };
        contentViewHolder.et_comments_content.addTextChangedListener(contentViewHolder.textWatcher);

        // A fresh photo adapter is built on every bind around the item's own photo list, so the
        // grid always reflects that list as it is now.
        adapter_activity_ask_to_buy_photo_upload = new Adapter_activity_ask_to_buy_photo_upload(activity_submit_comments, list.get(position).getPhoto_list(), photo_max_num);
        adapter_activity_ask_to_buy_photo_upload.setOnDeleteClick(new Adapter_activity_ask_to_buy_photo_upload.OnDeleteClick() {
            @Override
            public void onDelete(int photoIndex) {
                list.get(position).getPhoto_list().remove(photoIndex);
                // Rebinding all rows rebuilds each grid adapter, which is how the removed photo
                // disappears.
                notifyDataSetChanged();
            }
        });
        contentViewHolder.gv_photo.setAdapter(adapter_activity_ask_to_buy_photo_upload);

        contentViewHolder.gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                choose_num_add_photo = position;
                // The index equal to the photo count is the cell after the last photo, the add
                // cell; with 2 photos, a tap on index 2 opens the picker for 4 - 2 = 2 more.
                if (index == list.get(position).getPhoto_list().size()) {
                    if (list.get(position).getPhoto_list() != null) {
                        PickConfig_Util.openGllery(mContext, photo_max_num - list.get(position).getPhoto_list().size());
                    } else {
                        PickConfig_Util.openGllery(mContext, photo_max_num);
                    }
                } else {
                    // Photos are joined with Mall_Util.listToString and passed with the tapped
                    // index and DELETE_SHOW true; the result returns to the activity under request
                    // code 101.
                    if (list.get(position).getPhoto_list() != null && list.get(position).getPhoto_list().size() > 0) {
                        String listUrl = Mall_Util.listToString(list.get(position).getPhoto_list());
                        Intent intent = new Intent();
                        intent.putExtra(Activity_PicBrowse.IMAGE_URLS, listUrl);
                        intent.putExtra(Activity_PicBrowse.POSITION, index);
                        intent.putExtra("DELETE_SHOW", true);
                        intent.setClass(mContext, Activity_PicBrowse.class);
                        activity_submit_comments.startActivityForResult(intent, 101);
                    }
                }
            }
        });


        return convertView;
    }

    /**
     * This is the same list that the rows edit in place, so it holds the current scores, comments
     * and photos.
     */
    public List<Model_Submit_Comments> getList() {
        return list;
    }

    public int getChoose_num_add_photo() {
        return choose_num_add_photo;
    }


    /**
     * Row views plus the watcher currently attached to the comment box, so a rebind can remove
     * that watcher before adding a new one.
     */
    public static class ContentViewHolder {
        private ImageView iv_goods_img = null;
        private View_Score_Level vsl_score_msxf = null;
        private EditText et_comments_content = null;
        private MallGridView gv_photo = null;
        private TextWatcher textWatcher = null;
    }
}
