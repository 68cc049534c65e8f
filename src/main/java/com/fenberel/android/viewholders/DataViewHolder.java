/*
 * Holds the views of one merchant-data list row. It finds them once in the constructor, so the
 * adapter can bind the name, business scope, address, two status texts, and the call and message
 * icons without looking them up again each time a row is reused.
 */
package com.fenberel.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberel.android.R;
import com.xzh.pagerv.rv.PageViewHolder;

/**
 * 商家资料列表的一行（item_list_data）
 */
public class DataViewHolder extends PageViewHolder {

    public TextView mTvName;      // 名称
    public TextView mTvRange;     // 经营范围
    public TextView mTvAddress;   // 地址
    public TextView mTvTime1;     // 经营年限
    public TextView mTvTime2;     // 状态
    public ImageView mIvPhone;    // 打电话
    public ImageView mIvService;  // 发短信

    public DataViewHolder(View view) {
        super(view);
        mTvName = view.findViewById(R.id.tv_data_item_name);
        mTvRange = view.findViewById(R.id.tv_data_item_range);
        mTvAddress = view.findViewById(R.id.tv_data_item_address);
        mTvTime1 = view.findViewById(R.id.tv_data_item_time1);
        mTvTime2 = view.findViewById(R.id.tv_data_item_time2);
        mIvPhone = view.findViewById(R.id.iv_data_item_phone);
        mIvService = view.findViewById(R.id.iv_data_item_service);
    }
}
