// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen with up to three wheels (NumberPickers). The second wheel
 * shows options2Items.get(first index), the third options3Items.get(first index).get(second
 * index); item text is toString(). "确定" reports the three indexes to the listener (0 for a
 * missing or empty wheel), "取消" closes. The app always links the wheels and never wraps them,
 * so those settings are taken as such.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog mDialog;
    private final TextView mTvTitle;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private ArrayList<T> mItems1;
    private ArrayList<ArrayList<T>> mItems2;
    private ArrayList<ArrayList<ArrayList<T>>> mItems3;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        int h = dp(context, 44);
        bar.addView(button(context, "取消", v -> mDialog.dismiss()), ViewGroup.LayoutParams.WRAP_CONTENT, h);
        mTvTitle = new TextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextSize(16);
        mTvTitle.setTextColor(0xFF333333);
        bar.addView(mTvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(context, "确定", v -> {
            mDialog.dismiss();
            if (mListener != null) {
                mListener.onOptionsSelect(selected(0), selected(1), selected(2));
            }
        }), ViewGroup.LayoutParams.WRAP_CONTENT, h);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            mWheels[i] = new NumberPicker(context);
            // no keyboard editing of the shown text
            mWheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        mWheels[0].setOnValueChangedListener((p, oldVal, newVal) -> {
            fillWheel2(newVal, 0);
            fillWheel3(newVal, 0, 0);
        });
        mWheels[1].setOnValueChangedListener(
                (p, oldVal, newVal) -> fillWheel3(mWheels[0].getValue(), newVal, 0));

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** options2Items / options3Items may be null for fewer wheels. */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        // The linkage flag is ignored in this stub: the second and third wheels always follow the
        // first, whereas the library keeps the wheels independent when linkage is false.
        mItems1 = options1Items;
        mItems2 = options2Items;
        mItems3 = options3Items;
        mWheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mWheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setSelectOptions(0, 0, 0);
    }

    /**
     * Empty in this stub, so every wheel stays non-wrapping whatever is passed, unlike the
     * library, whose setCyclic lets the chosen wheels loop round from last item to first.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
    }

    /** Selects the given indexes (clamped to the lists). */
    public void setSelectOptions(int option1, int option2, int option3) {
        int i1 = fill(0, mItems1, option1);
        fillWheel3(i1, fillWheel2(i1, option2), option3);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    private int fillWheel2(int i1, int select) {
        return mItems2 == null ? 0 : fill(1, inner(mItems2, i1), select);
    }

    private void fillWheel3(int i1, int i2, int select) {
        if (mItems3 != null) {
            fill(2, inner(inner(mItems3, i1), i2), select);
        }
    }

    /** Puts items on a wheel and selects select (clamped); returns the selected index. */
    private int fill(int w, List<?> items, int select) {
        NumberPicker wheel = mWheels[w];
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        // displayed values must be cleared before the range shrinks
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setEnabled(n > 0);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(select); // NumberPicker clamps it
        return wheel.getValue();
    }

    private static List<?> inner(List<?> outer, int index) {
        return outer == null || index >= outer.size() ? null : (List<?>) outer.get(index);
    }

    private int selected(int w) {
        NumberPicker wheel = mWheels[w];
        return wheel.getVisibility() == View.VISIBLE && wheel.isEnabled() ? wheel.getValue() : 0;
    }

    private static TextView button(Context context, String text, View.OnClickListener click) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        tv.setTextColor(0xFF1E88E5);
        int pad = dp(context, 16);
        tv.setPadding(pad, 0, pad, 0);
        tv.setOnClickListener(click);
        return tv;
    }

    private static int dp(Context context, int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
