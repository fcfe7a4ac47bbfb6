/*
 * Binds a list of specification groups to rows, each with a title and a tag layout of that group's
 * values, and lets the user pick one value per group. getView fills each row and builds a new
 * TagAdapter for its tag layout through initFlowTagLayout. A tap clears the selected flag on every
 * value in that group, sets it on the tapped value and redraws the tags. The ValueBean objects in
 * the adapter's list are changed in place, so getData returns the current choices. Once
 * Model_goods_details.isAllSelecet accepts the whole list, the OnDataChooseEnd listener receives
 * it.
 */
package com.caldara.mall._goods._details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

public class Adapter_dl_fragment_goods_specification_selection extends BaseAdapter {

    private Context context = null;
    private LayoutInflater layoutInflater = null;
    /**
     * Spec groups, one per row; the ValueBean entries inside them are changed when tags are
     * tapped, so the caller's list holds the selections.
     */
    private List<Model_goods_details.DatasBean.SpecBean> list = null;


    public Adapter_dl_fragment_goods_specification_selection(Context context, List<Model_goods_details.DatasBean.SpecBean> list) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the SpecBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllView allView = null;
        if (convertView == null) {
            allView = new AllView();
            convertView = layoutInflater.inflate(R.layout.lv_item_dl_fragment_goods_specification_selection, parent, false);
            allView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            allView.flow_content = (FlowTagLayout) convertView.findViewById(R.id.flow_content);
            convertView.setTag(allView);
        } else {
            allView = (AllView) convertView.getTag();
        }
        // A null name skips setText, so the view keeps whatever text it already had.
        String title = list.get(position).getName();
        if (title != null) {
            allView.tv_title.setText(title);
        }

        // The tag layout gets a new adapter on every bind, so a recycled row shows this position's
        // values.
        initFlowTagLayout(allView.flow_content, list.get(position).getValue());
        return convertView;
    }

    /**
     * Selection marks live on the ValueBean objects, and TagAdapter reads them to draw each tag's
     * selected state.
     */
    private void initFlowTagLayout(FlowTagLayout flow_content, final List<Model_goods_details.DatasBean.SpecBean.ValueBean> dataSource) {
        final TagAdapter mHotAdapter = new TagAdapter<Model_goods_details.DatasBean.SpecBean.ValueBean>(context);
        // single-choice mode
        flow_content.setTagCheckedMode(1);
        flow_content.setAdapter(mHotAdapter);
        // clearAndAddAll adds the same ValueBean references to the TagAdapter's own list, so
        // setSelecet changes made through dataSource show after notifyDataSetChanged.
        mHotAdapter.clearAndAddAll(dataSource);

        flow_content.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // A null or empty selection does nothing, so flags set earlier stay as they were.
                if (selectedList != null && selectedList.size() > 0) {
                    int position = 0;
                    // TagAdapter.getItem returns the position itself, so position ends as the last
                    // index in selectedList; in single-choice mode that is the tapped tag, e.g.
                    // [2] gives 2.
                    for (int i : selectedList) {
                        position = (int) parent.getAdapter().getItem(i);
                    }
                    // Clear every flag first so that only one value in this group stays selected.
                    for (int x = 0; x < dataSource.size(); x++) {
                        dataSource.get(x).setSelecet(false);
                    }
                    dataSource.get(position).setSelecet(true);
                    mHotAdapter.notifyDataSetChanged();

                    // Runs after every tap; OnEnd receives the adapter's whole spec list, not just
                    // this group.
                    if (Model_goods_details.isAllSelecet(list) && onDataChooseEnd != null) {
                        onDataChooseEnd.OnEnd(list);
                    }
                }
            }
        });
    }


    static class AllView {
        TextView tv_title = null;
        FlowTagLayout flow_content = null;
    }

    public List<Model_goods_details.DatasBean.SpecBean> getData() {
        return list;
    }

    /**
     * Optional; while it is null, choices are only stored in the list.
     */
    private OnDataChooseEnd onDataChooseEnd = null;

    public interface OnDataChooseEnd {
        void OnEnd(List<Model_goods_details.DatasBean.SpecBean> list);
    }

    public void setOnDataChooseEnd(OnDataChooseEnd onDataChooseEnd) {
        this.onDataChooseEnd = onDataChooseEnd;
    }

    /**
     * Draws one group's values as tags; getItem returns the position, and the select listener
     * relies on that to find the tapped value.
     */
    public class TagAdapter<T> extends BaseAdapter {

        private final Context mContext;
        private final List<Model_goods_details.DatasBean.SpecBean.ValueBean> mDataList;

        public TagAdapter(Context context) {
            mContext = context;
            mDataList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        ViewHondly viewHondly = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHondly = new ViewHondly();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item_white_red, null);
                viewHondly.textView = (TextView) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(viewHondly);
            } else {
                viewHondly = (ViewHondly) convertView.getTag();
            }

            viewHondly.textView.setText(mDataList.get(position).getName());
            // Sets the view's selected state from the ValueBean flag; notifyDataSetChanged runs
            // this again after each tap.
            viewHondly.textView.setSelected(mDataList.get(position).isSelecet());
            return convertView;
        }

        public void onlyAddAll(List<Model_goods_details.DatasBean.SpecBean.ValueBean> datas) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Clearing first means a rebind never keeps values from another group.
         */
        public void clearAndAddAll(List<Model_goods_details.DatasBean.SpecBean.ValueBean> datas) {
            mDataList.clear();
            onlyAddAll(datas);
        }
    }

    class ViewHondly {
        TextView textView = null;
    }
}
