/*
 * Lists purchasable packages in a RecyclerView and forwards a tapped package to a handler. Each
 * row shows price, name, subtitle and an image loaded through Glide, with a divider under every
 * row but the last. The caller sets the list through setmList; a tap on a row sends message 1201
 * carrying that package.
 */
package com.fenberel.android.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenberel.android.R;
import com.fenberel.android.models.PackagesInfo;

import java.util.List;

public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.ViewHolder> {
    private List<PackagesInfo> mList;
    private Context mContext;
    private Handler mHandler;

    public PackagesAdapter(Context mContext,Handler handler) {
        this.mContext = mContext;
        mHandler=handler;
    }

    public void setmList(List<PackagesInfo> mList) {
        // Only stores the list; rows change when the caller notifies the adapter.
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pack_select,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.showData(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.lay_pack_item)
        LinearLayout mLayItem;
        @BindView(R.id.iv_pack_head)
        ImageView mIvHead;
        @BindView(R.id.tv_pack_money)
        TextView mTvMoney;
        @BindView(R.id.tv_pack_type)
        TextView mTvType;
        @BindView(R.id.tv_pack_explain)
        TextView mTvExplain;
        @BindView(R.id.v_pack_line)
        View mVLine;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView through
            // PackagesAdapter$ViewHolder_ViewBinding; each id must exist in item_pack_select.
            ButterKnife.bind(this,itemView);
        }

        void showData(final PackagesInfo info, int position){
            // Concatenating with an empty string turns the price into text, so setText never reads
            // a number as a resource id.
            mTvMoney.setText(info.getPrice()+"");
            mTvType.setText("("+info.getName()+")");
            mTvExplain.setText(info.getSub_title());
            // Glide loads the package's image value into the head view, replacing any image left
            // from a reused row.
            Glide.with(mContext).load(info.getTitle_imgs()).into(mIvHead);
            // Only the last row hides its divider; a reused row shows it again.
            if(position==mList.size()-1){
                mVLine.setVisibility(View.GONE);
            }else {
                mVLine.setVisibility(View.VISIBLE);
            }
            mLayItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message message=new Message();
                    message.what=1201;
                    // The listener captures this row's own package, so the message carries the
                    // data bound at this position.
                    message.obj=info;
                    mHandler.sendMessage(message);
                }
            });

        }
    }
}
