/*
 * Shows a single-choice list of trade options in a RecyclerView and reports a new choice to a
 * handler. The caller supplies the list together with a type through setmList; the type picks the
 * row style and which message is sent. Tapping an unchosen row moves the chosen flag to it,
 * redraws the old and new rows, and sends a message built from the type.
 */
package com.fenberel.android.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenberel.android.R;
import com.fenberel.android.models.TradeInfo;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder>{

    private List<TradeInfo> mList;
    private Context mContext;
    private Handler mHandler;
    /**
     * Set only together with the list; 0 and 1 give the white style with the first divider, other
     * values the bg_color style with the second divider.
     */
    private int type;

    public OptionAdapter(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    public List<TradeInfo> getmList() {
        return mList;
    }

    public void setmList(List<TradeInfo> mList,int type) {
        // Does not notify the RecyclerView; rows update only when the caller notifies the adapter.
        this.mList = mList;
        this.type=type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_option,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Assumes setmList has been called; getItemCount returns 0 while the list is null, so no
        // bind happens before that.
        holder.showData(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvName;
        private View mVLine1;
        private View mVLine2;


        ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_option_name);
            mVLine1 = itemView.findViewById(R.id.line_item1);
            mVLine2 = itemView.findViewById(R.id.line_item2);
        }

        void showData(final TradeInfo data, final int position){
            mTvName.setText(data.getName());
            if(type==0||type==1){
                mVLine1.setVisibility(View.VISIBLE);
                mVLine2.setVisibility(View.GONE);
                mTvName.setBackgroundResource(R.color.white);
            }else {
                mVLine1.setVisibility(View.GONE);
                mVLine2.setVisibility(View.VISIBLE);
                mTvName.setBackgroundResource(R.color.bg_color);
            }

            // A chosen row always gets the bg_color background and main colour text, overriding
            // the style set above; for types other than 0 and 1 the unchosen background also stays
            // bg_color.
            if(data.isChoice()){
                mTvName.setBackgroundResource(R.color.bg_color);
                mTvName.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
            }else {
                if(type==0||type==1){
                    mTvName.setBackgroundResource(R.color.white);
                }
                mTvName.setTextColor(mContext.getResources().getColor(R.color.text_color21));
            }
            mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already chosen does nothing and sends no message.
                    if (!data.isChoice()){
                        int oldIndex=0;
                        // Finds the first chosen row; if none is chosen, oldIndex stays 0 and row 0 is
                        // cleared.
                        for(int i=0;i<mList.size();i++){
                            if(mList.get(i).isChoice()){
                                oldIndex=i;
                                break;
                            }
                        }
                        mList.get(oldIndex).setChoice(false);
                        mList.get(position).setChoice(true);
                        // Both rows are rebound, so showData recolours them from the updated
                        // flags.
                        notifyItemChanged(oldIndex);
                        notifyItemChanged(position);
                        // Types 0 and 1 send the whole list with what 100 or 101; types 10 and 11
                        // send just the tapped item with what 110 or 111; any other type sends a
                        // message with what 0 and no object.
                        Message message=new Message();
                        if(type==0){
                            message.what=100;
                            message.obj=mList;
                        }else if(type==1){
                            message.what=101;
                            message.obj=mList;
                        }else if(type==10){
                            message.what=110;
                            message.obj=mList.get(position);
                        }else if(type==11){
                            message.what=111;
                            message.obj=mList.get(position);
                        }
                        mHandler.sendMessage(message);
                    }
                }
            });
        }
    }
}
