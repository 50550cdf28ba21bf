/*
 * Binds a list of order details to image items, loading each detail's shop image through the
 * shared ImageLoader with the app-wide display options. The list is kept by reference, so when the
 * owner changes it, the owner must notify the adapter.
 */
package com.seldevo.hcb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevo.hcb.R;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.order.bean.vo.OrderDetailVo;

import java.util.List;

/**
 * 多商品订单的商品图片横向列表
 */
public class OrderCommodityAdapter extends RecyclerView.Adapter<OrderCommodityAdapter.ViewHolder> {

    private Context context;
    private List<OrderDetailVo> orderDetails;

    public OrderCommodityAdapter(Context context, List<OrderDetailVo> orderDetails) {
        this.context = context;
        this.orderDetails = orderDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the constructor's context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_commodity_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // MallApplication.options must already be built. Loading is asynchronous, and those
        // options show a placeholder meanwhile.
        ImageLoader.getInstance().displayImage(orderDetails.get(position).getShopImg(), holder.ivCommodityIcon, MallApplication.options);
    }

    @Override
    public int getItemCount() {
        return orderDetails.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCommodityIcon;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must itself be an ImageView.
            ivCommodityIcon = (ImageView) itemView;
        }
    }
}
