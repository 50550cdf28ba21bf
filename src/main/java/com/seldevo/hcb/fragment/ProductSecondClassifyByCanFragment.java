/*
 * Shows the products of the selected first-level category in a two-column grid, with a row of
 * radio buttons above it for "全部" and each sub-category. It receives a category's sub-category
 * list on the event bus, rebuilds the buttons and loads the first page for the whole parent
 * category. Each checked button resets paging and requests products again. Page 1 triggers page 2
 * straight away, and later pages load on scroll. The cart icon requests product details: a product
 * without specs goes straight into the local cart and is posted on the event bus, while a product
 * with specs opens a spec popup. currentPageNum, checkedIndex and checkedState are shared between
 * request building, response handling and load-more, so they must stay in step.
 */
package com.seldevo.hcb.fragment;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.CommodityDetailActivity;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.hcb.db.ShoppingCartDBUtils;
import com.seldevo.hcb.fragment.base.BaseListFragment;
import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.CompressStringUtil;
import com.seldevo.hcb.utils.SignUtils;
import com.seldevo.hcb.utils.ToastUtil;
import com.seldevo.hcb.widget.popupwindow.CommoditySpecPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class ProductSecondClassifyByCanFragment extends BaseListFragment implements RadioGroup.OnCheckedChangeListener {
    /*商品分类*/
    private List<ShopTypeVo> shopTypeList;
    /*当前页码*/
    private int currentPageNum = 1;
    //当前选中分类在分类列表中的位置
    private int checkedIndex = 0;
    //判断上下分类标示
    private boolean checkedState = true;
    //用户所点击RodioButton的水平滑动栏
    private RadioButton[] radioButton = null;
    //弹窗
    private CommoditySpecPopupWindow popupWindow;
    /**
     * Shared size for every grid cell's image container, computed once in initView.
     */
    private LinearLayout.LayoutParams imageParams;
    private static TextView tv_order_sopping_card;
    //售罄
    private ImageView shouqing_image;

    class ViewHolder extends BaseViewHolder {
        RelativeLayout iv_second_layout;
        /**二级分类图片*/
        ImageView ivSecondClassifyImage;
        /**二级分类名称*/
        TextView tvSecondClassifyName;
        /**加入购物车按钮*/
        ImageView insertCartView;
        /*售价*/
        TextView tv_second_classify_money;
        /*售罄*/
        ImageView shouqing_image;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivSecondClassifyImage = (ImageView) itemView.findViewById(R.id.iv_second_classify_image);
            tvSecondClassifyName = (TextView) itemView.findViewById(R.id.tv_second_classify_name);
            insertCartView = (ImageView) itemView.findViewById(R.id.insert_card_view);
            tv_second_classify_money = (TextView) itemView.findViewById(R.id.tv_second_classify_money);
            shouqing_image = (ImageView) itemView.findViewById(R.id.shouqing_image);
            iv_second_layout = (RelativeLayout) itemView.findViewById(R.id.iv_second_layout);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_product_second_classify_by_can_item;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_second_classify_by_can;
    }

    @Override
    public void onItemClick(RecyclerView parent, View clickedView, int position) {
        // The detail screen receives the product id under the key "shopInfo.shopId".
        ShopInfoVo commodity = (ShopInfoVo) data.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("shopInfo.shopId", commodity.getShopId());
        startActivity(CommodityDetailActivity.class, bundle);
    }

    @Override
    protected boolean isEnableLoadMore() {
        return true;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // The empty view is bound to the list itself, so the loading, failure and retry states
        // replace the grid.
        bindEmptyView(recyclerView);
        setEnableSwipeRefresh(false);
        clickReloadButton(this, "reLoad");
        //不显示空布局
        recyclerView.hideEmptyView();
        // Each cell is three-eighths of the screen width wide, with a height of 0.67 of that
        // width. For a 1080 px screen: 1080×0.75/2 = 405 px wide and 405×0.67 = 271.35, truncated
        // to 271 px high.
        imageParams = new LinearLayout.LayoutParams((int) (outMetrics.widthPixels*0.75/2.0),(int)((outMetrics.widthPixels*0.75/2.0)*0.67));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        //参数2表示每行显示多少列
        return new GridLayoutManager(parentActivity, 2);
    }

    /**
     * Called on the main thread for each List<ShopTypeVo> posted on the event bus, whether by the
     * parent fragment or by a tap on the first-level list. It rebuilds the buttons and then loads
     * the whole parent category through the first sub-category's parentId.
     */
    public void onEventMainThread(List<ShopTypeVo> shopTypes) {
        shopTypeList = null;
        shopTypeList = shopTypes;
        initListData(shopTypes);
        //请求商品数据
        getCommodityList(shopTypeList.get(0), true);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, final int position) {
        final ShopInfoVo shopInfoVo = (ShopInfoVo) data.get(position);
        ((ViewHolder) holder).iv_second_layout.setLayoutParams(imageParams);
        int stockState = shopInfoVo.getIsStockNone();
        // An isStockNone value of -1 marks a sold-out item: the sold-out badge is shown and the
        // cart icon gets no click listener.
        if (stockState == -1) {//售罄
            ((ViewHolder) holder).shouqing_image.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).insertCartView.setOnClickListener(null);
        } else {//有库存
            ((ViewHolder) holder).shouqing_image.setVisibility(View.GONE);
            ((ViewHolder) holder).insertCartView.setOnClickListener(new imageViewOnclick(shopInfoVo));
        }
        /*商品名称*/
        ((ViewHolder) holder).tvSecondClassifyName.setText(shopInfoVo.getShopName());
        /*商品图片*/
        imageLoader.displayImage(shopInfoVo.getShopIcon(), ((ViewHolder) holder).ivSecondClassifyImage, MallApplication.options);
        /*商品价格*/
        ((ViewHolder) holder).tv_second_classify_money.setText("¥ " + shopInfoVo.getShowPrice());

    }

    class imageViewOnclick implements View.OnClickListener {
        private ShopInfoVo shopInfoVo;

        imageViewOnclick(ShopInfoVo shopInfoVo) {
            this.shopInfoVo = shopInfoVo;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.insert_card_view://加入购物车购物车
                    requestCommodityDetails(shopInfoVo.getShopId());
                    break;
            }
        }
    }

    //初始化RadioGroup控件
    public void initListData(List<ShopTypeVo> shopTypesList) {
        // Clears the old grid items before the new category's products arrive.
        clearAllData();
        RadioGroup radioGroup = (RadioGroup) getActivity().findViewById(R.id.radiogroup_com);
        if (radioGroup.getChildCount() != 0) {
            // The listener is removed before clearing and removing the old buttons, so those
            // changes do not fire onCheckedChanged and send stray requests.
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.clearCheck();
            radioGroup.removeAllViews();
            // Paging restarts whenever buttons from an earlier category are replaced.
            currentPageNum = 1;
        }
        //显示rididobutton
        showRadio(shopTypesList, radioGroup);
        //让默认第一个rididobutton选中
        RadioButton radioButtonChick = (RadioButton) radioGroup.getChildAt(0);
        // "全部" is checked while no listener is attached, so no request fires here;
        // onEventMainThread sends the first request itself.
        radioButtonChick.setChecked(true);
        //设置选中radiogroup监听器
        radioGroup.setOnCheckedChangeListener(this);
    }


    /**
     * 功能：显示rididobutton
     *
     * @param shopTypesList 分类列表
     * @param radioGroup    按钮组
     */
    private void showRadio(List<ShopTypeVo> shopTypesList, RadioGroup radioGroup) {
        radioButton = new RadioButton[shopTypesList.size() + 1];
        //  对齐方式
        RadioGroup.LayoutParams radioButtonParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        radioButtonParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.less_margin), 0);

        //默认添加一个“全部”按钮
        radioButton[0] = new RadioButton(radioGroup.getContext());
        radioButtonStyle(radioButton[0]);
        radioButton[0].setText("全部");
        // Button ids equal their array slots, which lets onCheckedChanged map an id back to a
        // sub-category by subtracting 1.
        radioButton[0].setId(0);
        radioGroup.addView(radioButton[0], radioButtonParams);
        //每个子分类添加一个按钮
        for (int i = 0; i < shopTypesList.size(); i++) {
            ShopTypeVo shopType = shopTypesList.get(i);
            radioButton[i + 1] = new RadioButton(getActivity());
            radioButton[i + 1].setId(i + 1);
            radioButtonStyle(radioButton[i + 1]);
            // Sub-category names pass through CompressStringUtil before being shown.
            radioButton[i + 1].setText(CompressStringUtil.compressStringUtil(shopType.getTypeName()));
            radioGroup.addView(radioButton[i + 1], radioButtonParams);
        }
    }

    private void radioButtonStyle(RadioButton radioButton) {
        radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.commodity_btn));
        radioButton.setTextSize(getResources().getInteger(R.integer.text_size));
        Bitmap bitmap = null;
        // Replaces the default radio indicator with a drawable that has no bitmap, so only the
        // background and the text colour show the checked state.
        radioButton.setButtonDrawable(new BitmapDrawable(bitmap));
        radioButton.setPadding((int) getResources().getDimension(R.dimen.default_margin), (int) getResources().getDimension(R.dimen.less_margin), (int) getResources().getDimension(R.dimen.default_margin), (int) getResources().getDimension(R.dimen.less_margin));
        //顶部
        ColorStateList csl = getResources().getColorStateList(R.color.commodity_text);
        radioButton.setTextColor(csl);
    }

    /**
     * 顶部RadioGrouo选中监听方法
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the button id to a list index. For example, id 0 gives 0 with parent mode, and id 3
        // gives index 2, which is the third sub-category.
        checkedIndex = checkedId == 0 ? 0 : checkedId - 1;
        if (checkedId == 0) {//点击全部
            currentPageNum = 1;
            // "全部" uses element 0 with isParent true, so the request carries that sub-category's
            // parentId, which is the id of the whole parent category.
            getCommodityList(shopTypeList.get(0), true);
            checkedState = true;
        } else {//当生成顶部的radiobutton
            currentPageNum = 1;
            getCommodityList(shopTypeList.get(checkedId - 1), false);
            checkedState = false;
        }
    }

    /**
     * 功能描述：根据分类id来加载其子分类或子分类下的产品数据
     *
     * @param shopType
     * @param isParent
     */
    private void getCommodityList(ShopTypeVo shopType, Boolean isParent) {
        Map<String, Object> params = SignUtils.getParameters();
        if (isParent) {
            // In parent mode the id comes from getParentId, otherwise from getTypeId of the given
            // sub-category.
            params.put("shopInfo.typeId", shopType.getParentId());
        } else {
            params.put("shopInfo.typeId", shopType.getTypeId());
        }
        params.put("shopInfo.index", "sale");
        params.put("pageNum", currentPageNum);
        // Parameters are stored on the shared action object before sending, so the request carries
        // whatever was set here most recently.
        RequestAction.GET_COMMODITY_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_COMMODITY_LIST);
    }

    /**
     * 功能描述：请求商品详情
     * 参            数：id：商品id，用户id
     */
    private void requestCommodityDetails(int id) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopInfo.shopId", id);
        // The user id is added only when someone is logged in; otherwise the request goes out with
        // the product id alone.
        if (MallApplication.user != null) {
            params.put("shopInfo.userId", MallApplication.user.getUserId());
        }
        RequestAction.GET_CARD_SHOW.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_CARD_SHOW);
    }

    @Override
    public void reLoad() {
        emptyLoading();
        requestData();
    }

    private void requestData() {
        currentPageNum = 1;
        // Re-requests page 1 of the current selection, using the same index and mode that the last
        // checked button set.
        getCommodityList(shopTypeList.get(checkedIndex), checkedState);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COMMODITY_LIST://得到数据
                emptyLoadSuccess();
                // Page 1 replaces the grid contents, and later pages append to them.
                if (currentPageNum == 1) {//第1页刷新数据
                    clearAllData();//清空所有数据
                }
                List<ShopInfoVo> shopInfoVos = (List<ShopInfoVo>) success.getResultContent();
                addAll(shopInfoVos);//增加所有数据
                currentPageNum++;
                // After page 1 succeeds the counter is 2, so page 2 is requested at once. The
                // sequence runs: page 1 succeeds → 2 → page 2 is requested → success → 3, and from
                // then on loadMore asks for the next page.
                if (currentPageNum == 2) {
                    getCommodityList(shopTypeList.get(checkedIndex), checkedState);
                }
                break;
            case GET_CARD_SHOW://对应的弹出窗口
                ShopInfoVo shopInfoVoCard = (ShopInfoVo) success.getResultContent();
                popupWindow = new CommoditySpecPopupWindow(getActivity(), shopInfoVoCard);
                if (shopInfoVoCard != null && popupWindow != null) {
                    int isGuige = shopInfoVoCard.getIsGuige();
                    // An isGuige value of -1 means the product has no specs, so it can be added to
                    // the cart directly.
                    if (isGuige == -1) {//无规格的，直接添加购物车
                        // The product is added only when isWithinStock returns true. False shows the
                        // out-of-stock toast.
                        if (ShoppingCartDBUtils.isWithinStock(shopInfoVoCard, null)) {
                            addToShoppingCart(newShoppingCart(shopInfoVoCard));
                        } else {
                            showShortToast("超出库存");
                        }

                    } else {//有规格的，弹窗让用户选择规格
                        popupWindow = new CommoditySpecPopupWindow(getActivity(), shopInfoVoCard);
                        if (shopInfoVoCard != null && popupWindow != null) {
                            // A product with specs opens the spec popup anchored at the bottom of
                            // the root view, and the choice is left to the popup.
                            popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, getWindowHeight(), 1);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 将商品加入购物车
     */
    private void addToShoppingCart(ShoppingCartVo cartVo) {
        // Items added from here go into the cart already marked as checked.
        cartVo.setIsChecked(true);
        //保存到数据库
        ShoppingCartDBUtils.saveOne(cartVo);
        //添加商品到购物车
        EventBus.getDefault().post(cartVo);
        ToastUtil.showTextToast(getActivity(), "商品已添加到购物车", Toast.LENGTH_SHORT);
    }

    private ShoppingCartVo newShoppingCart(ShopInfoVo shopInfoVo) {
        ShoppingCartVo cartVo = new ShoppingCartVo();

        // Built for a product without specs: isSpec is -1 and the quantity starts at 1.
        cartVo.setIsSpec(-1);
        cartVo.setPrice(shopInfoVo.getShowPrice());
        cartVo.setDiKouPrice(shopInfoVo.getDikouPrice());
        cartVo.setShopStock(shopInfoVo.getShopStock());
        cartVo.setShopId(shopInfoVo.getShopId());
        cartVo.setShopIcon(shopInfoVo.getShopIcon());
        cartVo.setShopNum(1);
        cartVo.setShopName(shopInfoVo.getShopName());

        return cartVo;
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_LIST:
            case GET_CARD_SHOW: {
                // NOT_MORE_DATA is treated as the end of the list rather than an error: isMaxPage
                // is set and load-more is disabled with a message.
                if (failure.getStatusCode() == StatusCode.NOT_MORE_DATA) {//当数据到底的时候
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多商品了");
                } else {
                    isMaxPage = false;
                    showShortToast(failure.getMessage());
                    // The failure view with retry appears only while loading the first page;
                    // failures on later pages show only a toast.
                    if (currentPageNum <= 1) {
                        emptyLoadFailure(failure.getMessage(), "请重试");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_COMMODITY_LIST://请求数据result
            case GET_CARD_SHOW://选择规格
                // The adapter is redrawn after every list or detail request ends, whether it
                // succeeded or failed.
                notifyDataChange();
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reLoad();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once the last page is reached, further scrolling only shows the end message.
        if (isMaxPage) {
            disableLoadMore("没有更多商品了");
        } else if (currentPageNum > 2) {//第1、2页在数据返回时请求
            // Requests only from page 3 onward, because pages 1 and 2 are requested from the
            // response handler.
            getCommodityList(shopTypeList.get(checkedIndex), checkedState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event-bus delivery to this destroyed fragment.
        unregisterEventBus(this);
    }
}
