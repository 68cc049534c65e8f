/*
 * Shows the user's payment methods in a RecyclerView, marks the default one, and reports user
 * actions to a handler by message number. Card type picks the row layout: types 1 and 2 show a
 * bank name with the last four characters of the card number, while types 3 and 4 show either the
 * account in parentheses or a fixed string, each with its own icon. A tap either moves the default
 * mark to the row and sends 1001, or, for a type 3 or 4 row with an empty account, sends 1002 or
 * 1003; a long press on a non-default row with an id sends 1101.
 */
package com.fenberel.android.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberel.android.R;
import com.fenberel.android.models.BankCardInfo;

import java.util.List;

public class PaymentListAdapter extends RecyclerView.Adapter<PaymentListAdapter.ViewHolder>{


    private List<BankCardInfo> mList;
    private Context mContext;
    /**
     * Receives every message this adapter sends; the adapter never handles them itself.
     */
    private Handler mHandler;

    public void setmList(List<BankCardInfo> mList) {
        this.mList = mList;
    }

    public List<BankCardInfo> getmList() {
        return mList;
    }

    public PaymentListAdapter(Context mContext,Handler handler) {
        this.mContext = mContext;
        mHandler=handler;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Assumes setmList was called before the RecyclerView is notified; with a null list the
        // count is 0 and no row binds.
        holder.showData(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mRlMain;
        TextView mTvText;
        ImageView mIvIc;
        ImageView mIvDet;


        public ViewHolder(View itemView) {
            super(itemView);
            mRlMain= itemView.findViewById(R.id.rl_pay);
            mTvText= itemView.findViewById(R.id.tv_pay_text);
            mIvIc= itemView.findViewById(R.id.iv_pay_ic);
            mIvDet= itemView.findViewById(R.id.iv_pay_det);
        }

        public void showData(final BankCardInfo data,final int position) {
            // Types 1 and 2 hide the icon and show only text; the card number must have at least
            // four characters because substring takes its last four, so 1234567890 shows as ending
            // 7890.
            if (data.getCardtype()==1||data.getCardtype()==2){
                mTvText.setVisibility(View.VISIBLE);
                mIvIc.setVisibility(View.GONE);
                mTvText.setText(data.getBankname()+" (尾号 "+data.getBankcard().substring(data.getBankcard().length()-4,data.getBankcard().length())+")");
                if (data.getIsdefault()==1){
                    mTvText.setTextColor(mContext.getResources().getColor(R.color.text_black));
                }else {
                    mTvText.setTextColor(mContext.getResources().getColor(R.color.text_color10));
                }
            }else if (data.getCardtype()==4){
                // An empty account string shows common_text107 in text_color8 instead of the
                // account.
                if(TextUtils.equals(data.getBankcard(),"")){
                    mTvText.setText(mContext.getString(R.string.common_text107));
                    mTvText.setTextColor(mContext.getResources().getColor(R.color.text_color8));
                }else {
                    mTvText.setVisibility(View.VISIBLE);
                    mTvText.setText(" ("+data.getBankcard()+")");
                    mTvText.setTextColor(mContext.getResources().getColor(R.color.text_black));
                }
                mIvIc.setVisibility(View.VISIBLE);
                // A null id selects the _c icon variant; the same id test later decides whether
                // long press is enabled.
                if (data.getId()==null){
                    mIvIc.setImageResource(R.mipmap.ic_zfb_c);
                }else {
                    mIvIc.setImageResource(R.mipmap.ic_zfb);
                }

            }else if (data.getCardtype()==3){
                if(TextUtils.equals(data.getBankcard(),"")){
                    mTvText.setText(mContext.getString(R.string.common_text108));
                    mTvText.setTextColor(mContext.getResources().getColor(R.color.text_color8));
                }else {
                    mTvText.setVisibility(View.VISIBLE);
                    mTvText.setText(" ("+data.getBankcard()+")");
                    mTvText.setTextColor(mContext.getResources().getColor(R.color.text_black));
                }
                // Unlike type 4, type 3 always makes the text visible here, including the
                // empty-account case.
                mTvText.setVisibility(View.VISIBLE);
                mIvIc.setVisibility(View.VISIBLE);
                if (data.getId()==null){
                    mIvIc.setImageResource(R.mipmap.ic_wx_c);
                }else {
                    mIvIc.setImageResource(R.mipmap.ic_wx);
                }

            }
            // Every row sets its check mark from isdefault, so a rebind after notifyItemChanged
            // shows the moved default.
            if (data.getIsdefault()==1){
                mIvDet.setImageResource(R.mipmap.ic_determine);
            }else {
                mIvDet.setImageResource(R.mipmap.ic_determine_c);
            }

            mRlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current default does nothing.
                    if(data.getIsdefault()!=1){
                        // An empty account string makes a tap send 1002 for type 3 or 1003 for
                        // type 4 without changing the default; empty rows of other types do
                        // nothing.
                        if(data.getBankcard().equals("")){
                            if(data.getCardtype()==3){
                                //微信
                                mHandler.sendEmptyMessage(1002);
                            }else if(data.getCardtype()==4){
                                //支付宝
                                mHandler.sendEmptyMessage(1003);
                            }
                        }else {
                            // No break here, so the last default row wins; with none, oldIndex stays 0
                            // and row 0 is cleared.
                            int oldIndex=0;
                            for(int i=0;i<mList.size();i++){
                                if(mList.get(i).getIsdefault()==1){
                                    oldIndex=i;
                                }
                            }
                            // Clear before set, so the tapped row ends as default even when oldIndex
                            // equals position.
                            mList.get(oldIndex).setIsdefault(0);
                            mList.get(position).setIsdefault(1);
                            // Rebinding both rows refreshes their text colour and check mark; when
                            // oldIndex equals position the same row is just rebound twice.
                            notifyItemChanged(oldIndex);
                            notifyItemChanged(position);
                            Message message=new Message();
                            message.what=1001;
                            // The message carries the new default row, read from the list after
                            // its flag was set to 1.
                            message.obj=mList.get(position);
                            mHandler.sendMessage(message);
                        }
                    }
                }
            });
            // Long press is set only on rows with an id that are not the default; it sends 1101
            // with the row. Other rows clear the listener that a reused view may still hold.
            mRlMain.setOnLongClickListener(null);
            if (data.getId()!=null&&data.getIsdefault()!=1){
                mRlMain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Message message=new Message();
                        message.what=1101;
                        // Reads the row from the list at the bound position rather than using the
                        // captured data object.
                        message.obj=mList.get(position);
                        mHandler.sendMessage(message);
                        // Consumed, so the release does not also run the click listener.
                        return true;
                    }
                });
            }
        }
    }
}
