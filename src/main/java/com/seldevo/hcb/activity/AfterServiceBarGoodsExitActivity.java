/*
 * Shows the details and progress of one goods-return service request and lets the user submit the
 * shipping details for the returned goods. initView reads the service id, fills the status-label
 * map, binds the views and posts GET_AFTER_SERVICE_DETAILS. The success callback stores the
 * response, renders the first item's product info, then sets the progress nodes, bar width and
 * button action for the request's status. In status 1 the button posts GET_ORDER_SERVICE_FAHUO,
 * and a successful post reloads the details so the page redraws for the new status.
 */
package com.seldevo.hcb.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.after.service.bean.vo.AfterServiceDeatilsVo;
import com.seldevo.hcb.bean.after.service.bean.vo.OrderServiceDetailListVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.DensityUtil;
import com.seldevo.hcb.utils.SignUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货详情
 */
public class AfterServiceBarGoodsExitActivity extends BaseActivity {
	private ImageView return_goods_icon, node_one, node_tow, node_three,
			node_four;
	private TextView return_goods_name, return_goods_money, return_goods_sum,
			return_goods_number, return_goods_time, return_goods_apply_time,
			et_comment_content_text, et_comment_content_text_tow,
			text_bar_one_exit, text_bar_tow_exit, text_bar_three_exit,
			text_bar_four_exit;
	private EditText logistics_name_text, logistics_no_text;
	private RelativeLayout bar_layout, bar_layout_end;
	private LinearLayout et_comment_content_layout;
	private List<OrderServiceDetailListVo> orderServiceDetailList;
	private AfterServiceDeatilsVo afterServiceDeatils;
	/**
	 * Read from the GoodsServiceId extra, or 0 when absent. Both the details load and the shipping
	 * submit send it as orderService.serviceId.
	 */
	private int goodsServiceId;
	private Button insertAccountBtn;
	/**
	 * Hold the label last written to each of the four step texts.
	 */
	private String str_bar_one, str_bar_tow, str_bar_three, str_bar_four;
	/**
	 * Maps a service status code to its step label. The status codes themselves are the keys, so
	 * exitGoods.get(status) gives the label of the current status.
	 */
	private Map<Integer, String> exitGoods = new HashMap<Integer, String>();
	/**
	 * First entry of orderServiceDetailList; exitMessage takes the product fields from it.
	 */
	private OrderServiceDetailListVo orderServiceDetail;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_goods_exit_edetails);
	}

	/**
	 * 加载View
	 */
	private void loadView() {
		// The product views are looked up inside the goods_exchang_message container; the
		// remaining views come from the whole activity layout.
		LinearLayout goods_exchang_message = (LinearLayout) findViewById(R.id.goods_exchang_message);
		return_goods_icon = (ImageView) goods_exchang_message
				.findViewById(R.id.return_goods_icon);
		return_goods_name = (TextView) goods_exchang_message
				.findViewById(R.id.return_goods_name);
		return_goods_money = (TextView) goods_exchang_message
				.findViewById(R.id.return_goods_money);
		return_goods_sum = (TextView) goods_exchang_message
				.findViewById(R.id.return_goods_sum);
		return_goods_number = (TextView) goods_exchang_message
				.findViewById(R.id.return_goods_number);
		return_goods_time = (TextView) goods_exchang_message
				.findViewById(R.id.return_goods_time);
		return_goods_apply_time = (TextView) goods_exchang_message
				.findViewById(R.id.return_goods_apply_time);
		et_comment_content_text = (TextView) this
				.findViewById(R.id.et_comment_content_text);
		et_comment_content_text_tow = (TextView) this
				.findViewById(R.id.et_comment_content_text_tow);
		logistics_name_text = (EditText) this
				.findViewById(R.id.logistics_name_text);
		logistics_no_text = (EditText) this
				.findViewById(R.id.logistics_no_text);
		insertAccountBtn = (Button) findViewById(R.id.insertAccountBtn);
		et_comment_content_layout = (LinearLayout) this
				.findViewById(R.id.et_comment_content_layout);
		bar_layout_end = (RelativeLayout) findViewById(R.id.bar_layout_end);
		bar_layout = (RelativeLayout) findViewById(R.id.bar_layout);
		node_one = (ImageView) findViewById(R.id.node_one);
		node_tow = (ImageView) findViewById(R.id.node_tow);
		node_four = (ImageView) findViewById(R.id.node_four);
		node_three = (ImageView) findViewById(R.id.node_three);

		text_bar_one_exit = (TextView) findViewById(R.id.text_bar_one_exit);
		text_bar_tow_exit = (TextView) findViewById(R.id.text_bar_tow_exit);
		text_bar_three_exit = (TextView) findViewById(R.id.text_bar_three_exit);
		text_bar_four_exit = (TextView) findViewById(R.id.text_bar_four_exit);
		// Pre-fills the four step texts with the labels for statuses 0 to 3, which needs
		// exitGoodsMap to have run first. exitGoodsMessage later overwrites them for the actual
		// status.
		text_bar_one_exit.setText(exitGoods.get(0));
		text_bar_tow_exit.setText(exitGoods.get(1));
		text_bar_three_exit.setText(exitGoods.get(2));
		text_bar_four_exit.setText(exitGoods.get(3));
	}

	@Override
	protected void initView() {
		goodsServiceId = getInt("GoodsServiceId", 0);
		// Must come before loadView, because loadView reads labels from exitGoods.
		exitGoodsMap();
		loadView();
		setTitleText("退货详情");
		loadData();
	}

	/**
	 * 获取售后服务详情
	 */
	private void loadData() {
		// Starts from SignUtils.getParameters(), adds the service id and stores the map on the
		// shared RequestAction entry before posting. The reply arrives in onRequestSuccess or
		// onRequestFailure.
		Map<String, Object> params = SignUtils.getParameters();
		params.put("orderService.serviceId", goodsServiceId);
		RequestAction.GET_AFTER_SERVICE_DETAILS.parameter.setParameters(params);
		sendPostRequest(RequestAction.GET_AFTER_SERVICE_DETAILS);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onRequestSuccess(ResponseSuccess success) {
		super.onRequestSuccess(success);
		switch (success.getRequestAction()) {
		// 获取售后服务详情
		case GET_AFTER_SERVICE_DETAILS:
			// Runs on every details load, including the reload that follows a shipping submit.
			insertAccountBtn.setEnabled(true);
			emptyLoadSuccess();
			afterServiceDeatils = ((AfterServiceDeatilsVo) success
					.getResultContent());
			orderServiceDetailList = afterServiceDeatils
					.getOrderServiceDetailList();
			// Only the first detail entry is rendered.
			orderServiceDetail = orderServiceDetailList.get(0);
			exitMessage();
			exitGoodsMessage();
			break;
		// 提交退货物流信息
		case GET_ORDER_SERVICE_FAHUO:
			// A successful submit fetches the details again, so the status, steps and button
			// action are redrawn from the server's new state.
			loadData();
			break;
		default:
			break;
		}
	}

	/**
	 * 流程框大小
	 */
	private void barLayout(int divisor, int dividend) {
		FrameLayout.LayoutParams paramsLayoutOne = new FrameLayout.LayoutParams(
				0, 0);
		// Integer division happens before the multiply. With a 1080 px window and (8, 3): 1080 / 8
		// = 135, and 135 × 3 = 405 px. The statuses thus fill 1/8, 3/8, 5/8 or 7/8 of the width.
		paramsLayoutOne.width = getWindowWidth() / divisor * dividend;
		paramsLayoutOne.height = DensityUtil.dip2px(this, 10);
		paramsLayoutOne.gravity = Gravity.CENTER_VERTICAL;
		bar_layout.setLayoutParams(paramsLayoutOne);
	}

	/** 退货产品信息 */
	private void exitMessage() {
		// imageLoader and MallApplication.options come from outside this class; the image loads
		// into return_goods_icon.
		imageLoader.displayImage(orderServiceDetail.getShopImg(),
				return_goods_icon, MallApplication.options);
		return_goods_name.setText("" + orderServiceDetail.getShopName());
		return_goods_money.setText("￥" + orderServiceDetail.getShopPrice());
		return_goods_sum.setText("(" + orderServiceDetail.getServiceShopNum()
				+ ")");
		return_goods_number
				.setText("订单号：" + afterServiceDeatils.getServiceNo());
		return_goods_time.setText("申请时间：" + afterServiceDeatils.getCreateTime());
		return_goods_apply_time.setText("更新时间："
				+ afterServiceDeatils.getUpdateTime());
	}

	/**
	 * 退货状态流程
	 */
	private void exitGoodsMessage() {
		// 等待商家审核
		if (afterServiceDeatils.getStatus() == 0) {
			// Status 0 marks only the first node, sets the bar to 1/8 and makes the button close
			// the page. Across the branches, views one status makes visible stay visible on a
			// later redraw unless a branch hides them, and only status 2 hides anything. A status
			// outside the six mapped codes matches no branch, so the views stay as bound and the
			// button gets no listener.
			node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			str_bar_one = exitGoods.get(0);
			text_bar_one_exit.setText(str_bar_one);
			text_bar_one_exit.setVisibility(View.VISIBLE);
			barLayout(8, 1);
			insertAccountBtn.setOnClickListener(new ExitGoodsClick(0));
		} else
		// 同意退货
		if (afterServiceDeatils.getStatus() == 1) {
			// Status 1: steps one and two have passed, so the shipping inputs appear and the
			// button is wired to submit them. exitGoods.get(status) here gives the same label as
			// get(1).
			str_bar_one = exitGoods.get(0);
			text_bar_one_exit.setText(str_bar_one);
			text_bar_one_exit.setVisibility(View.VISIBLE);
			node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			str_bar_tow = exitGoods.get(afterServiceDeatils.getStatus());
			text_bar_tow_exit.setText(str_bar_tow);
			text_bar_tow_exit.setVisibility(View.VISIBLE);
			node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			logistics_name_text.setVisibility(View.VISIBLE);
			logistics_no_text.setVisibility(View.VISIBLE);
			barLayout(8, 3);
			insertAccountBtn.setOnClickListener(new ExitGoodsClick(1));
		} else
		// 驳回退货
		if (afterServiceDeatils.getStatus() == -1) {
			// Status -1, rejected at review: node two gets the rejection icon, its text comes from
			// key -1, and the rejection reason fills the comment area.
			node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			str_bar_one = exitGoods.get(0);
			text_bar_one_exit.setText(str_bar_one);
			text_bar_one_exit.setVisibility(View.VISIBLE);
			str_bar_tow = exitGoods.get(afterServiceDeatils.getStatus());
			text_bar_tow_exit.setText(str_bar_tow);
			text_bar_tow_exit.setVisibility(View.VISIBLE);
			node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_bohui));
			et_comment_content_layout.setVisibility(View.VISIBLE);
			et_comment_content_text.setText("驳回原因：\n"
					+ afterServiceDeatils.getBusiness_bohui_desc());
			barLayout(8, 3);
			insertAccountBtn.setOnClickListener(new ExitGoodsClick(0));
		} else
		// 等待商家检货
		if (afterServiceDeatils.getStatus() == 2) {
			// Status 2 shows the courier name and number the user sent. It also hides the input
			// fields, which matters when the page redraws here after a submit made in status 1.
			str_bar_one = exitGoods.get(0);
			text_bar_one_exit.setText(str_bar_one);
			text_bar_one_exit.setVisibility(View.VISIBLE);
			node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			str_bar_tow = exitGoods.get(1);
			text_bar_tow_exit.setText(str_bar_tow);
			text_bar_tow_exit.setVisibility(View.VISIBLE);
			node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			str_bar_three = exitGoods.get(afterServiceDeatils.getStatus());
			text_bar_three_exit.setText(str_bar_three);
			text_bar_three_exit.setVisibility(View.VISIBLE);
			node_three.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			et_comment_content_layout.setVisibility(View.VISIBLE);
			et_comment_content_text.setText("(用户)物流公司："
					+ afterServiceDeatils.getUser_tuihuanhuo_expressName());
			et_comment_content_text_tow.setText("物流单号："
					+ afterServiceDeatils.getUser_tuihuanhuo_expressNo());
			logistics_name_text.setVisibility(View.GONE);
			logistics_no_text.setVisibility(View.GONE);
			barLayout(8, 5);
			insertAccountBtn.setOnClickListener(new ExitGoodsClick(0));
		} else
		// 商家驳回退货
		if (afterServiceDeatils.getStatus() == -2) {
			// Status -2, rejected at inspection: node three gets the rejection icon, and the
			// comment area shows the reason and the courier details of the goods sent back.
			node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			str_bar_one = exitGoods.get(0);
			text_bar_one_exit.setText(""+str_bar_one);
			text_bar_one_exit.setVisibility(View.VISIBLE);
			str_bar_tow = exitGoods.get(1);
			node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			text_bar_tow_exit.setText(""+str_bar_tow);
			text_bar_tow_exit.setVisibility(View.VISIBLE);
			str_bar_three = exitGoods.get(afterServiceDeatils.getStatus());
			text_bar_three_exit.setText(str_bar_three);
			node_three.setVisibility(View.VISIBLE);
			node_three.setImageDrawable(getResourceDrawable(R.drawable.goods_bohui));
			et_comment_content_layout.setVisibility(View.VISIBLE);
			et_comment_content_text.setText("驳回原因：\n"
					+ afterServiceDeatils.getBusiness_yanhuo_bohui_desc());
			et_comment_content_text_tow.setText("\n物流公司："
							+ afterServiceDeatils.getBohui_expressName()
							+ "\n物流单号："
							+ afterServiceDeatils.getBohui_expressNo());
			barLayout(8, 5);
			insertAccountBtn.setOnClickListener(new ExitGoodsClick(0));
		} else
		// 已确定退货
		if (afterServiceDeatils.getStatus() == 3) { 
			// Status 3 completes all four nodes and shows the order amount and the refunded
			// amount.
			node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			str_bar_one = exitGoods.get(0);
			text_bar_one_exit.setText(str_bar_one);
			text_bar_one_exit.setVisibility(View.VISIBLE);
			str_bar_tow = exitGoods.get(1);
			node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			text_bar_tow_exit.setText(str_bar_tow);
			text_bar_tow_exit.setVisibility(View.VISIBLE);
			str_bar_three = exitGoods.get(2);
			text_bar_three_exit.setText(str_bar_three);
			node_three.setVisibility(View.VISIBLE);
			node_three.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			str_bar_four = exitGoods.get(afterServiceDeatils.getStatus());
			text_bar_four_exit.setText(str_bar_four);
			node_four.setVisibility(View.VISIBLE);
			node_four.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
			et_comment_content_layout.setVisibility(View.VISIBLE);
			String exitMoney = "退款返回金额：￥"
					+ afterServiceDeatils.getServiceMoney();
			SpannableStringBuilder style = new SpannableStringBuilder(exitMoney);
			// Index 7 is the ￥ sign, so the sign and the amount after it are colored red.
			// SPAN_EXCLUSIVE_INCLUSIVE extends the color to text inserted at the end.
			style.setSpan(new ForegroundColorSpan(Color.RED), 7,
					exitMoney.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			et_comment_content_text.setText("交易金额：￥"
					+ afterServiceDeatils.getOrderNeedPay());
			et_comment_content_text_tow.setText(style);
			barLayout(8, 7);
			// The end section of the bar is shown only for status 3.
			bar_layout_end.setVisibility(View.VISIBLE);
			insertAccountBtn.setOnClickListener(new ExitGoodsClick(0));
		}
	}

	/**
	 * 设置判断状态
	 */
	private void exitGoodsMap() {
		// Positive codes are the normal steps in order. Negative codes are the rejection at step
		// two (-1) or step three (-2).
		exitGoods.put(0, "等待商家审核");
		exitGoods.put(1, "同意退货");
		exitGoods.put(-1, "驳回退货");
		exitGoods.put(2, "等待商家检货");
		exitGoods.put(-2, "商家驳回退货");
		exitGoods.put(3, "已确定退货");
	}

	@Override
	public void onRequestFailure(ResponseFailure failure) {
		super.onRequestFailure(failure);
		// Only the details load and the shipping submit are handled; other actions are left to the
		// base class.
		switch (failure.getRequestAction()) {
		case GET_AFTER_SERVICE_DETAILS:
		case GET_ORDER_SERVICE_FAHUO:
			// The button is re-enabled so the user can act again after a failed load or submit.
			insertAccountBtn.setEnabled(true);
			showShortToast(failure.getMessage());
			break;
		default:
			break;

		}
	}

	@Override
	public void onRequestCompleted(ResponseComplete complete) {
		super.onRequestCompleted(complete);
		switch (complete.getRequestAction()) {
		// Only the submit's completion message is shown as a toast.
		case GET_ORDER_SERVICE_FAHUO:
			showShortToast(complete.getMessage());
			break;
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 退货流程点击事件
	 */
	private class ExitGoodsClick implements View.OnClickListener {
		/**
		 * 0 closes the page; 1 validates and posts the shipping details.
		 */
		private int barType;

		private ExitGoodsClick(int barType) {
			this.barType = barType;
		}

		@Override
		public void onClick(View v) {
			switch (barType) {
			// 关闭页面
			case 0:
				finish();
				break;
			// 提交退货物流信息
			case 1:
				// Only exactly empty text is rejected, so whitespace passes. On rejection the
				// break exits before any request and the button stays enabled.
				if ("".equals(logistics_name_text.getText().toString())
						|| "".equals(logistics_no_text.getText().toString())) {
					showShortToast("必须填写完整的物流信息");
					break;
				}
				// The button stays disabled until the details reload finishes or the submit
				// fails, so one tap sends one submission.
				insertAccountBtn.setEnabled(false);
				// Sends the service id with both typed fields. On success, onRequestSuccess
				// reloads the details.
				Map<String, Object> params = SignUtils.getParameters();
				params.put("orderService.serviceId", goodsServiceId);
				params.put("orderService.user_tuihuanhuo_expressName",
						logistics_name_text.getText().toString());
				params.put("orderService.user_tuihuanhuo_expressNo",
						logistics_no_text.getText().toString());
				RequestAction.GET_ORDER_SERVICE_FAHUO.parameter
						.setParameters(params);
				sendPostRequest(RequestAction.GET_ORDER_SERVICE_FAHUO);
				break;
			}
		}
	}

}
