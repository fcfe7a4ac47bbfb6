/*
 * Binds each goods item of one order to a list row. Each row shows the image, name, price, count
 * and joined spec text, plus a refund button. The button's label, enabled flag and visibility come
 * from the order state given to the constructor, the item's refund state, and the send state set
 * through AddSendState. Rows are recycled through a ViewHolder kept in the view tag, so each
 * branch that changes the button sets its text again. Tapping the button opens
 * Activity_Apply_Refund with the row position as the "id" extra.
 */
package com.caldara.mall._all_order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._all_order.Activity_Apply_Refund;
import com.caldara.mall._all_order.model.ExtendOrderGoodsBean;
import com.caldara.mall.utils.LogPrint;
import com.rey.material.widget.Button;

import java.util.List;

public class Adapter_goods_details extends BaseAdapter {
    private Context mcontext;
    private List<ExtendOrderGoodsBean> goodsDataBeanList;
    /**
     * Static field that each construction sets to that adapter's list, so it holds the list of the
     * adapter built last.
     */
    public static List<ExtendOrderGoodsBean> goodsBeanList;
    /**
     * Parsed once in the constructor; the row logic compares it with 20 and 40.
     */
    private int Order_state;
    /**
     * Set only by AddSendState; getView parses it as an integer whenever Order_state is 20.
     */
    private String mState;


    public Adapter_goods_details(Context context, List<ExtendOrderGoodsBean> goodsList, String state){
        this.mcontext = context;
        this.goodsDataBeanList=goodsList;
        this.goodsBeanList =goodsList;
        // state must be a decimal integer string, or parseInt throws NumberFormatException and no
        // adapter is built.
        this.Order_state= Integer.parseInt(state);

    }
    /**
     * Stores the send state and redraws the rows so the refund buttons use it.
     */
    public void AddSendState(String order_state){
        this.mState =order_state;
        LogPrint.linH("mState="+mState);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsDataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsDataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView==null){
            vh=new ViewHolder();
            convertView= LayoutInflater.from(mcontext).inflate(R.layout.list_item_goods_details,null);
            //找到控件
            vh.rl= (RelativeLayout) convertView.findViewById(R.id.rl);
            vh.ic_shop= (ImageView) convertView.findViewById(R.id.ic_shop);
            vh.tv_detail1= (TextView) convertView.findViewById(R.id.tv_detail1);
            vh.tv_num= (TextView) convertView.findViewById(R.id.tv_num);
            vh.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            vh.tv_style= (TextView) convertView.findViewById(R.id.tv_style);
            vh.btn_tk= (com.rey.material.widget.Button) convertView.findViewById(R.id.btn_tk);
            // Keeps the label defined in the layout, so a recycled row that showed the in-progress
            // text can be put back to it in the 40/0 case.
            vh.tkText= vh.btn_tk.getText();
            convertView.setTag(vh);
        }else{
            vh=(ViewHolder)convertView.getTag();
        }
        //加载数据
        String ImgUrl =goodsDataBeanList.get(position).getGoods_image();
        // Shows the gery_h3 color while loading and ic_default_xxx if the load fails; Glide ties
        // the request to this ImageView, so a recycled row's earlier load is replaced.
        Glide
                .with(mcontext)
                .load(ImgUrl).centerCrop().placeholder(R.color.gery_h3)
                .error(R.drawable.ic_default_xxx).crossFade().into(vh.ic_shop);
        //商品名字
        vh.tv_detail1.setText(goodsDataBeanList.get(position).getGoods_name());
        //价格
        vh.tv_price.setText("￥"+goodsDataBeanList.get(position).getGoods_price());
        //数量
        vh.tv_num.setText(goodsDataBeanList.get(position).getGoods_num()+"件");
        //规格
        String goodsStyle="";
        List<ExtendOrderGoodsBean.GoodsSpecBean> goodsSpecBeanList =goodsDataBeanList.get(position).getGoods_spec();
        // A null or empty spec list shows the placeholder text 暂无 instead.
        if(goodsSpecBeanList!=null&&goodsSpecBeanList.size()>0) {
            for (int h = 0; h < goodsSpecBeanList.size(); h++) {
                String goods_spec_name = goodsSpecBeanList.get(h).getSpec_name();
                String goods_spec_value = goodsSpecBeanList.get(h).getValue();
                // Each pass appends one spec. Name and value are joined with no separator: name
                // "尺码" and value "L" give "尺码L".
                goodsStyle +=  (goods_spec_name + goods_spec_value) + "";
            }
            vh.tv_style.setText(goodsStyle);
        }else{
            vh.tv_style.setText("暂无");
        }
        //申请退状态
        int style=Integer.parseInt(goodsDataBeanList.get(position).getRefund_state());
        LogPrint.linH("style:"+style);
        // Order state 40 with refund state 0 is the only case that enables the button.
        if(Order_state==40&&style==0){
            //默认状态，可以申请退货
            vh.rl.setVisibility(View.VISIBLE);
            vh.btn_tk.setText(vh.tkText);
            vh.btn_tk.setEnabled(true);
        }else if((Order_state==20&& Integer.parseInt(mState)==1)||(Order_state==40&&style==1)){
            //已申请退货，确认中
            vh.rl.setVisibility(View.VISIBLE);
            vh.btn_tk.setText("退货/退款中");

            vh.btn_tk.setEnabled(false);
        }else if(Order_state==40&&style==2){
            vh.rl.setVisibility(View.VISIBLE);
            vh.btn_tk.setText("退货/退款中");
            vh.btn_tk.setEnabled(false);
        }else if(Order_state==40&&style==3){
            vh.rl.setVisibility(View.GONE);
            vh.btn_tk.setText("交易成功");
        }

        // Each bind sets a new listener, so a recycled row opens the refund screen for its current
        // position; only that position travels in the intent.
        vh.btn_tk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转申请退货
                Intent intent=new Intent();
                intent.putExtra("id",position);
                intent.setClass(mcontext,Activity_Apply_Refund.class);
                mcontext.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Holds the row's views, looked up once at inflation, plus the button's original label.
     */
    class ViewHolder{
        RelativeLayout rl;
        ImageView ic_shop;
        TextView tv_detail1,tv_num,tv_price,tv_style;
        Button btn_tk;
        CharSequence tkText;
    }
}
