package com.caldara.mall._oder_commit.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._shopping_car.model.GoodsDataBean;
import com.caldara.mall._shopping_car.model.ShopcarCarParentInfo;
import com.caldara.mall.utils.EditTextUtil;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.NumberUtils;
import com.rey.material.widget.Button;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer adapter with one row per store, each holding a nested goods list and the invoice choices.
 * A choice is written into the store bean: Inv_state is "1" for personal, "2" for company and ""
 * for none, and Inv_title is set as well. It is announced as an Intent on EventBus with the extras
 * "StoreId" (the row position as a string) and "isInv".
 */
public class Adapter_store_list extends BaseAdapter {
    private Context mContext;
    private List<ShopcarCarParentInfo.DatasBean> store_list;

    /**
     * Reassigned on every getView, so it holds the goods of the store drawn last.
     */
    private List<GoodsDataBean> mlist;

    public Adapter_store_list(Context context, List<ShopcarCarParentInfo.DatasBean> store_list) {
        mContext = context;
        this.store_list = store_list;
        LogPrint.xf("store_list" + store_list);
    }

    @Override
    public int getCount() {
        return store_list.size();
    }

    @Override
    public Object getItem(int position) {
        return store_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            vh = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_store_list, null);
            vh.listview = (ListView) convertView.findViewById(R.id.expandedListView);
            vh.ll_choose_invoice = (LinearLayout) convertView.findViewById(R.id.ll_choose_invoice);
            vh.btn_is_invoice = (Button) convertView.findViewById(R.id.btn_is_invoice);
            vh.cb_company = (CheckBox) convertView.findViewById(R.id.cb_company);
            vh.cb_person = (CheckBox) convertView.findViewById(R.id.cb_person);
            vh.cb_no_invoice = (CheckBox) convertView.findViewById(R.id.cb_no_invoice);

            vh.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            vh.tv_oder = (TextView) convertView.findViewById(R.id.tv_oder);
            vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.edt_company = (EditText) convertView.findViewById(R.id.edt_company);
            vh.edt_msg = (EditText) convertView.findViewById(R.id.edt_msg);

            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        mlist = store_list.get(position).getGoods_data();
        // Only goods with isChildsChoose() true go into the nested list. A fresh adapter is built
        // on each bind, so a recycled row shows only its current store's goods.
        List<GoodsDataBean> goods_list = new ArrayList<>();

        for (int h = 0; h < mlist.size(); h++) {
            if (mlist.get(h).isChildsChoose()) {
                goods_list.add(mlist.get(h));
            }
        }

        final Adapter_goods_list adapter_goods_list = new Adapter_goods_list(mContext, goods_list);
        vh.listview.setAdapter(adapter_goods_list);
        vh.tv_store_name.setText(store_list.get(position).getStore_name().toString());
        vh.tv_oder.setText("订单" + (position + 1));
        vh.tv_num.setText(store_list.get(position).getGoods_sum() + "件");
        // The amount sums the checked goods. Bands follow the same rule as in Adapter_goods_list:
        // a max of 0 means no upper bound, both ends are inclusive, and later matches win.
        double all_price0 = 0;
        double all_price1 = 0;
        List<GoodsDataBean> goodsDataBeanList = goods_list;
        if (goodsDataBeanList != null) {
            for (GoodsDataBean g : goodsDataBeanList) {
                List<GoodsDataBean.PriceIntervalBean> priceIntervalList = g.getPrice_interval();
                if (priceIntervalList != null) {
                    for (int f = 0; f < priceIntervalList.size(); f++) {
                        int MaxNum = Integer.parseInt(priceIntervalList.get(f).getMax());
                        int MinNum = Integer.parseInt(priceIntervalList.get(f).getMin());
                        if (MaxNum == 0 && Double.valueOf(g.getGoods_num()) >= MinNum) {
                            all_price0 = Double.parseDouble(priceIntervalList.get(f).getPrice());
                        } else if (MaxNum >= Double.valueOf(g.getGoods_num()) && Double.valueOf(g.getGoods_num()) >= MinNum) {
                            all_price0 = Double.parseDouble(priceIntervalList.get(f).getPrice());
                        }
                    }
                    all_price1 += all_price0 * Double.valueOf(g.getGoods_num());
                }
            }
        }
        vh.tv_money.setText("￥" + NumberUtils.PointTwo(all_price1));
        final ViewHold finalVh = vh;
        vh.btn_is_invoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int visibility = finalVh.ll_choose_invoice.getVisibility();
                if (visibility == View.GONE) {
                    finalVh.ll_choose_invoice.setVisibility(View.VISIBLE);
                    finalVh.btn_is_invoice.setSelected(true);
                } else {
                    finalVh.ll_choose_invoice.setVisibility(View.GONE);
                    finalVh.btn_is_invoice.setSelected(false);
                }
            }
        });
        // Ends as the tax bands of the last checked goods item, or null when no goods are checked.
        // The invoice checkboxes post an event and reprice the nested list only when this list is
        // non-empty.
        List<GoodsDataBean.PriceTaxBean> taxBeanList = null;
        for (int f = 0; f < goods_list.size(); f++) {
            taxBeanList = goods_list.get(f).getPrice_tax();
        }

        final List<GoodsDataBean.PriceTaxBean> finalTaxBeanList = taxBeanList;
        final ViewHold finalVh1 = vh;
        // position and the view holder are captured here. setOnClickListener replaces the listener
        // on each bind, so a recycled row acts on the store it now shows.
        vh.cb_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("StoreId", String.valueOf(position));
                if (finalTaxBeanList != null && finalTaxBeanList.size() > 0) {
                    //选中状态为true,没有选中状态为false
                    if (finalVh1.cb_person.isChecked()) {
                        // isInv equals the checkbox state in both branches. The nested adapter is
                        // switched to match, so its line totals use the tax bands or the
                        // no-invoice bands.
                        intent.putExtra("isInv", true);
                        EventBus.getDefault().post(intent);
                        adapter_goods_list.SetIsInvoice(true);
                    } else {
                        intent.putExtra("isInv", finalVh1.cb_person.isChecked());
                        EventBus.getDefault().post(intent);
                        adapter_goods_list.SetIsInvoice(finalVh1.cb_person.isChecked());
                    }
                }
                // Personal, company and no-invoice act as mutually exclusive: the other two boxes
                // are cleared and the company-name field is hidden. The store fields are updated
                // even when no event was posted.
                finalVh.cb_no_invoice.setChecked(false);
                finalVh.cb_company.setChecked(false);
                finalVh.edt_company.setVisibility(View.GONE);

                store_list.get(position).setInv_title("个人");
                store_list.get(position).setInv_state("1");
                finalVh.tv_store_name.setText(store_list.get(position).getStore_name().toString());
                finalVh.tv_oder.setText("订单" + (position + 1));
                finalVh.tv_num.setText(String.valueOf(store_list.get(position).getGoods_sum()) + "件");
                // After a choice, the amount shown is getStore_price(), not the band-based figure
                // computed in getView.
                finalVh.tv_money.setText("￥" + NumberUtils.PointTwo(store_list.get(position).getStore_price()));
            }
        });

        // Posts isInv false whether or not the store has tax bands, and clears both invoice
        // fields.
        vh.cb_no_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter_goods_list.SetIsInvoice(false);
                finalVh.cb_person.setChecked(false);
                finalVh.cb_company.setChecked(false);
                finalVh.edt_company.setVisibility(View.GONE);


                store_list.get(position).setInv_title("");
                store_list.get(position).setInv_state("");

                Intent intent = new Intent();
                intent.putExtra("StoreId", String.valueOf(position));
                intent.putExtra("isInv", false);
                EventBus.getDefault().post(intent);

                finalVh.tv_store_name.setText(store_list.get(position).getStore_name().toString());
                finalVh.tv_oder.setText("订单" + (position + 1));
                finalVh.tv_num.setText(String.valueOf(store_list.get(position).getGoods_sum()) + "件");
                finalVh.tv_money.setText("￥" + NumberUtils.PointTwo(store_list.get(position).getStore_price()));
            }
        });

        vh.cb_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("StoreId", String.valueOf(position));
                if (finalTaxBeanList != null && finalTaxBeanList.size() > 0) {
                    if (finalVh1.cb_company.isChecked()) {
                        intent.putExtra("isInv", true);
                        EventBus.getDefault().post(intent);
                        adapter_goods_list.SetIsInvoice(true);
                    } else {
                        intent.putExtra("isInv", finalVh1.cb_company.isChecked());
                        EventBus.getDefault().post(intent);
                        adapter_goods_list.SetIsInvoice(finalVh1.cb_company.isChecked());
                    }
                }

                // The company-name field toggles on each click, whether or not the box ends up
                // checked. Inv_state becomes "2" either way, and Inv_title comes only from what is
                // typed.
                int visibility = finalVh.edt_company.getVisibility();


                finalVh.cb_person.setChecked(false);
                finalVh.cb_no_invoice.setChecked(false);
                if (visibility == View.GONE) {
                    finalVh.edt_company.setVisibility(View.VISIBLE);
                } else {
                    finalVh.edt_company.setVisibility(View.GONE);
                }
                store_list.get(position).setInv_state("2");
            }
        });
        // Each keystroke copies the full text into Inv_title, so the bean holds the current
        // company name.
        vh.edt_company.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    store_list.get(position).setInv_title(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });//每次输入，都把text传输给adapter_store_list,动态存储
        vh.edt_msg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    store_list.get(position).setOrder_msg(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        EditTextUtil.hideInput(vh.edt_company);
        EditTextUtil.hideInput(vh.edt_msg);

        return convertView;
    }

    public class ViewHold {
        ListView listview;
        LinearLayout ll_choose_invoice;
        Button btn_is_invoice;
        TextView tv_store_name;
        TextView tv_oder;
        TextView tv_num;
        TextView tv_money;

        CheckBox cb_person;
        CheckBox cb_company;
        CheckBox cb_no_invoice;

        EditText edt_company;
        EditText edt_msg;
    }

}
