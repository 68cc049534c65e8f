/*
 * Builds the pages of an onboarding pager from a list of image resource ids. Each page inflates
 * one layout, colours its background and sets its corner image by position, and scales the main
 * image to fill the display width. It also wires an enter button whose tap sends message 200 to
 * the handler. The pager creates and removes pages on demand through instantiateItem and
 * destroyItem.
 */
package com.fenberel.android.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;

import java.util.List;

public class GuidePageAdapter extends android.support.v4.view.PagerAdapter {

    private Context mContext;
    private List<Integer>mLtImage;
    private Handler mHandler;

    public GuidePageAdapter(Context context,Handler handler, List<Integer> ltImages) {
        mContext = context;
        mLtImage = ltImages;
        mHandler=handler;
    }

    @Override
    public int getCount() {
        // A null image list yields zero pages instead of failing.
        return mLtImage == null ? 0 : mLtImage.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated layout itself as the page key.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //这个方法用来实例化页卡
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_guide_page, container,false);
        final ImageView mImageView = layout.findViewById(R.id.iv_guide_img);
        ImageView mIvSubscript = layout.findViewById(R.id.iv_guide_subscript);
        TextView mTvEntered = layout.findViewById(R.id.tv_guide_entered);
        // Only positions 0 to 2 get a colour and corner image; later positions keep the layout
        // defaults, and only position 2 shows the enter button.
        switch (position){
            case 0:
                layout.findViewById(R.id.fl_guide_bg).setBackgroundColor(mContext.getResources().getColor(R.color.bg_color12));
                mTvEntered.setVisibility(View.GONE);
                mIvSubscript.setImageResource(R.mipmap.ic_subscript1);
                break;
            case 1:
                layout.findViewById(R.id.fl_guide_bg).setBackgroundColor(mContext.getResources().getColor(R.color.bg_color13));
                mTvEntered.setVisibility(View.GONE);
                mIvSubscript.setImageResource(R.mipmap.ic_subscript2);
                break;
            case 2:
                layout.findViewById(R.id.fl_guide_bg).setBackgroundColor(mContext.getResources().getColor(R.color.bg_color14));
                mTvEntered.setVisibility(View.VISIBLE);
                mIvSubscript.setImageResource(R.mipmap.ic_subscript3);
                break;
            default:
                break;
        }

        mImageView.setImageResource(mLtImage.get(position));
        // UNSPECIFIED specs let the page's image report its natural size before it is scaled.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        mImageView.measure(widthMeasureSpec,heightMeasureSpec);
        ViewGroup.LayoutParams mPar = mImageView.getLayoutParams();
        // Scale factor that makes the image as wide as the display; for a 540 by 960 image on a
        // 1080 wide display it is 2.0, giving 1080 by 1920, so the aspect ratio is kept.
        double proportion=(double) FenberelApplication.mManager.getDefaultDisplay().getWidth()/mImageView.getMeasuredWidth();
        mPar.width= (int) (mImageView.getMeasuredWidth()*proportion);
        mPar.height= (int) (mImageView.getMeasuredHeight()*proportion);
        mImageView.setLayoutParams(mPar);

        mTvEntered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(200);
            }
        });
        // The page is attached to the container here, before it is returned, because the pager
        // expects the adapter to add the view itself.
        container.addView(layout,0);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same layout that instantiateItem added.
        container.removeView((View) object);
    }
}
