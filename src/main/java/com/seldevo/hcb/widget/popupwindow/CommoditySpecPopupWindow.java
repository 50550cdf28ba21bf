/*
 * Popup for picking a spec and quantity and adding the item to the local cart. The constructor
 * adds one radio button per spec, using its list index as the id. Checking a button calls
 * showSpec, which records the spec and updates price, stock and the counter's maximum. The add
 * button checks count and stock, saves a ShoppingCartVo through ShoppingCartDBUtils, posts it on
 * EventBus and dismisses. With no specs, spec stays null and the product's own price and stock are
 * used throughout.
 */
package com.seldevo.hcb.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevo.hcb.R;
import com.seldevo.hcb.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.hcb.db.ShoppingCartDBUtils;
import com.seldevo.hcb.utils.ToastUtil;
import com.seldevo.hcb.view.CommodityCountEditText;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择规格和数量, 加入购物车
 */
public class CommoditySpecPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private final Activity activity;
    private final ShopInfoVo shopInfo;
    private final List<ShopInfoVo.ShopSpecVo> specs;
    /** 当前选中的规格, 商品没有规格时为 null */
    private ShopInfoVo.ShopSpecVo spec;
    private TextView tvPrice, tvStock;
    private CommodityCountEditText ccetCount;

    public CommoditySpecPopupWindow(Activity activity, ShopInfoVo shopInfo) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_commodity_spec, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.shopInfo = shopInfo;
        // specs is null when shopInfo or its spec list is null; the constructor checks for both
        // before using it.
        this.specs = shopInfo == null ? null : shopInfo.getShopSpecList();
        // 有背景时点击弹窗外部关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        tvPrice = (TextView) view.findViewById(R.id.tv_spec_price);
        tvStock = (TextView) view.findViewById(R.id.tv_spec_stock);
        ccetCount = (CommodityCountEditText) view.findViewById(R.id.ccet_spec_count);
        view.findViewById(R.id.btn_spec_add_cart).setOnClickListener(this);
        // With a null shopInfo the constructor stops after wiring the add button, so name, spec
        // buttons, price and stock are left as the layout gives them.
        if (shopInfo == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_spec_shop_name)).setText(shopInfo.getShopName());
        RadioGroup rgSpec = (RadioGroup) view.findViewById(R.id.rg_spec);
        if (specs != null) {
            // 按钮 id 为规格在列表中的位置
            for (int i = 0; i < specs.size(); i++) {
                RadioButton radioButton = new RadioButton(activity);
                // The index as the view id lets onCheckedChanged map checkedId straight back to
                // specs.get(checkedId).
                radioButton.setId(i);
                radioButton.setText(specs.get(i).getSpecName());
                rgSpec.addView(radioButton);
            }
        }
        // The listener is attached before check(0), so checking the first spec already runs
        // showSpec and fills in its price and stock.
        rgSpec.setOnCheckedChangeListener(this);
        if (specs != null && !specs.isEmpty()) {
            rgSpec.check(0);
        } else {
            // Without specs, showSpec(null) falls back to shopInfo's price and stock.
            showSpec(null);
        }
    }

    /**
     * 从底部弹出
     *
     * @param maxHeight      弹窗最大高度
     * @param commodityCount 初始数量
     */
    public void showAtLocation(View parent, int gravity, int x, int maxHeight, int commodityCount) {
        // The initial count is written as given, without clamping to the current stock.
        ccetCount.setCommodityCount(commodityCount);
        // The content is measured at the parent's exact width with unbounded height to get its
        // natural height; for example, a natural 900px with maxHeight 600 caps the window at 600,
        // otherwise the height stays WRAP_CONTENT.
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED);
        if (getContentView().getMeasuredHeight() > maxHeight) {
            setHeight(maxHeight);
        }
        // y is always 0 here, so with a bottom gravity the popup sits flush at the bottom.
        showAtLocation(parent, gravity, x, 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the list index assigned as the button id in the constructor.
        showSpec(specs.get(checkedId));
    }

    private void showSpec(ShopInfoVo.ShopSpecVo spec) {
        this.spec = spec;
        // Stock and price come from the selected spec, or from shopInfo when spec is null.
        int stock = spec == null ? shopInfo.getShopStock() : spec.getSpecStock();
        tvPrice.setText("¥ " + (spec == null ? shopInfo.getShowPrice() : spec.getSpecPrice()));
        tvStock.setText("库存 " + stock);
        // The new stock also caps the plus button, so with a stock of 5, plus stops at 5.
        ccetCount.setCommodityMaxCount(stock);
    }

    @Override
    public void onClick(View v) {
        int count = ccetCount.getCommodityCount();
        // Counts below 1, including the 0 from an empty field, are rejected before the stock
        // check.
        if (count < 1) {
            ToastUtil.showTextToast(activity, "请选择数量", Toast.LENGTH_SHORT);
            return;
        }
        // The stock check receives the product, the current spec (null without specs) and the
        // count; a false result stops the add with a toast.
        if (!ShoppingCartDBUtils.isWithinStock(shopInfo, spec, count)) {
            ToastUtil.showTextToast(activity, "超出库存", Toast.LENGTH_SHORT);
            return;
        }
        ShoppingCartVo cartVo = new ShoppingCartVo();
        // isSpec holds the spec id, or -1 when no spec is selected.
        cartVo.setIsSpec(spec == null ? -1 : spec.getSpecId());
        cartVo.setPrice(spec == null ? shopInfo.getShowPrice() : spec.getSpecPrice());
        cartVo.setDiKouPrice(shopInfo.getDikouPrice());
        cartVo.setShopStock(spec == null ? shopInfo.getShopStock() : spec.getSpecStock());
        cartVo.setShopId(shopInfo.getShopId());
        cartVo.setShopIcon(shopInfo.getShopIcon());
        cartVo.setShopNum(count);
        cartVo.setShopName(shopInfo.getShopName());
        // New cart rows start checked.
        cartVo.setIsChecked(true);
        ShoppingCartDBUtils.saveOne(cartVo);
        // The saved object itself is posted, so EventBus subscribers for ShoppingCartVo receive
        // the added item.
        EventBus.getDefault().post(cartVo);
        ToastUtil.showTextToast(activity, "商品已添加到购物车", Toast.LENGTH_SHORT);
        dismiss();
    }
}
