/*
 * A three-step picker for province, then city, then area, which returns the chosen names as one
 * string. A single ListView and adapter show each level in turn. State records which level is
 * shown, and the tag of the address TextView holds the text chosen before that level. A tap on a
 * province or city sets the text and requests the next level by id. A tap on an area (or an
 * out-of-range position) returns the text under "userDspt.dsptArea" with result code 1000 and
 * finishes.
 */
package com.seldevo.hcb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.adapter.QBaseAdapter;
import com.seldevo.hcb.bean.address.bean.vo.AreaInfoVo;
import com.seldevo.hcb.bean.address.bean.vo.CityInfoVo;
import com.seldevo.hcb.bean.address.bean.vo.ProviceInfoVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选择地址界面
 */
public class ChooseAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView tvChooseAddress;// 地址显示TextView
    private ListView lvChooseAddressList;// 地址列表
    private DataAdapter mAdapter;
    /**
     * Each of these three lists is replaced by the matching response, and tap positions index into
     * the one now shown.
     */
    private ArrayList<ProviceInfoVo> proviceInfoVos = new ArrayList<ProviceInfoVo>();
    private ArrayList<CityInfoVo> cityInfoVos = new ArrayList<CityInfoVo>();
    private ArrayList<AreaInfoVo> areaInfoVos = new ArrayList<AreaInfoVo>();

    /**
     * Which level the list now shows; onItemClick picks its lookup list and next request from it.
     */
    public enum State {
        province, city, area
    }

    private State state = State.province;

    private void assignViews() {
        tvChooseAddress = (TextView) findViewById(R.id.tv_choose_address);
        lvChooseAddressList = (ListView) findViewById(R.id.lv_choose_address_list);
        lvChooseAddressList.setOnItemClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_choose_address);

    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_choose_address));
        assignViews();
        mAdapter = new DataAdapter(ChooseAddressActivity.this);
        lvChooseAddressList.setAdapter(mAdapter);
        loadProvinceDataFromServer();
    }

    /**
     * 加载省份数据
     */
    private void loadProvinceDataFromServer() {
        // Province loading sends no province or city id.
        sendPostRequest(RequestAction.SELECT_PROVINCE_LIST);
    }

    /**
     * 加载城市数据
     *
     * @param provinceId
     */
    private void loadCityDataFromServerByProvinceId(String provinceId) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("provinceId", provinceId);
        // Parameters are stored on the shared action constant, so they must be set before the
        // send.
        RequestAction.SELECT_CITY_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.SELECT_CITY_LIST);
    }

    /**
     * 加载城区数据
     *
     * @param cityId
     */
    private void loadAreaDataFromServerByCityId(String cityId) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("cityId", cityId);
        RequestAction.SELECT_AREA_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.SELECT_AREA_LIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SELECT_PROVINCE_LIST:// 选择省份数据回调
                // The adapter is cleared and refilled with names only; ids stay in the list kept
                // here, at the same positions.
                proviceInfoVos = (ArrayList<ProviceInfoVo>) success.getResultContent();
                // 数据绑定adapter
                mAdapter.datas.clear();
                for (int i = 0; i < proviceInfoVos.size(); i++) {
                    mAdapter.addOneData(proviceInfoVos.get(i).getProvince());
                }
                mAdapter.notifyDataSetChanged();
                // The state is set here when each list arrives, matching the list now shown.
                state = State.province;
                break;
            case SELECT_CITY_LIST:// 选择城市数据回调
                cityInfoVos = (ArrayList<CityInfoVo>) success.getResultContent();
                mAdapter.datas.clear();
                for (int i = 0; i < cityInfoVos.size(); i++) {
                    mAdapter.addOneData(cityInfoVos.get(i).getCity());
                }
                mAdapter.notifyDataSetChanged();
                state = State.city;
                break;
            case SELECT_AREA_LIST:// 选择城区数据回调
                areaInfoVos = (ArrayList<AreaInfoVo>) success.getResultContent();
                mAdapter.datas.clear();
                for (int i = 0; i < areaInfoVos.size(); i++) {
                    mAdapter.addOneData(areaInfoVos.get(i).getArea());
                }
                mAdapter.notifyDataSetChanged();
                state = State.area;
                break;
        }
        // The text chosen so far, to which a tap on the list now shown adds its name.
        tvChooseAddress.setTag(tvChooseAddress.getText().toString());
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // On failure the state and list stay as they were, so the user can tap again at the same
        // level.
        showShortToast(failure.getMessage());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any out-of-range position ends the selection with the text built so far.
        try {
            // Example: the text is "A" when the city list arrives, so the tag becomes "A". Tapping
            // "B" sets "AB"; tapping "C" before the area list arrives sets "AC", because the tag
            // is still "A".
            switch (state) {
                case province:
                    // Names are appended with no separator, so the final text is province, city
                    // and area joined directly. The state advances when the city list arrives, so
                    // until then a tap picks from the province list still shown.
                    tvChooseAddress.setText(tvChooseAddress.getTag() + proviceInfoVos.get(position).getProvince());
                    loadCityDataFromServerByProvinceId("" + proviceInfoVos.get(position).getProvinceid());
                    break;
                case city:
                    tvChooseAddress.setText(tvChooseAddress.getTag() + cityInfoVos.get(position).getCity());
                    // 加载数据
                    loadAreaDataFromServerByCityId("" + cityInfoVos.get(position).getCityId());
                    break;
                case area:
                    // The area step appends to the shown text, not the tag, and returns at once.
                    tvChooseAddress.setText(tvChooseAddress.getText().toString() + areaInfoVos.get(position).getArea());
                    Intent intent = new Intent();
                    intent.putExtra("userDspt.dsptArea", tvChooseAddress.getText().toString()); // 地址结果
                    // The caller reads code 1000 and the extra "userDspt.dsptArea".
                    setResult(1000, intent);
                    finish();
                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.putExtra("userDspt.dsptArea", tvChooseAddress.getText().toString()); // 地址结果
            setResult(1000, intent);
            finish();
        }
    }

    /**
     * Shows the names of the current level as plain strings.
     */
    public class DataAdapter extends QBaseAdapter<String> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
            // Rows are reused when possible; the cast below requires the item layout's root to be
            // a TextView.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_choise_address_item, parent, false);
            }
            ((TextView) convertView).setText(datas.get(position));
            return convertView;
        }
    }
}
