/*
 * Caches the views of one record row, so the adapter binds them without repeated findViewById
 * calls. These are the whole-row layout, a second first-column layout, and the three column texts
 * that line up under the list header.
 */
package com.fenberel.android.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberel.android.R;
import com.xzh.pagerv.rv.PageViewHolder;

/**
 * 记录列表的一行（item_list_page）：三列文字，与列表头 tv_other_tag1..3 对齐。
 */
public class PopMoneyViewHolder extends PageViewHolder {

    public LinearLayout mLayMain;   // 整行
    public LinearLayout mLayItem1;  // 第一列的另一种显示，默认隐藏
    public TextView mTvMoney;       // 第一列
    public TextView mTvMiddle;      // 第二列
    public TextView mTvRight;       // 第三列

    public PopMoneyViewHolder(View view) {
        super(view);
        mLayMain = view.findViewById(R.id.lay_page_main);
        mLayItem1 = view.findViewById(R.id.lay_page_item1);
        mTvMoney = view.findViewById(R.id.tv_page_money);
        mTvMiddle = view.findViewById(R.id.tv_page_middle);
        mTvRight = view.findViewById(R.id.tv_page_right);
    }
}
