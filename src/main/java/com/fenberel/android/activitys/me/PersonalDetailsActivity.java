/*
 * Shows the signed-in user's profile, read from the shared FenberelApplication.user object, and
 * lets the user change the avatar and three text fields. init sets the title, wires the row
 * listeners, then fills the views through showData. An avatar change runs in steps: getAlbum opens
 * a single-image cropping picker, onActivityResult hands the chosen path to OssUpload, mHandler
 * receives the upload outcome, modifyuser sends the new image URL to the server, and
 * handleModifyResult stores it and redraws. Text edits are delegated to UpdateDataActivity; when
 * it returns result code 110 the screen redraws from the shared user and posts the same EB event
 * as an avatar change.
 */
package com.fenberel.android.activitys.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.LoginModel;
import com.fenberel.android.upload.OssUpload;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.TextUtil;
import com.fenberel.android.utils.UtilsAll;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen drawn from FenberelApplication.user. Only the avatar, nickname, email and signature
 * rows do anything in onClick; the other rows get listeners but no case.
 */
public class PersonalDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.lay_deta_head)        LinearLayout    mLayHead;        //头像
    @BindView(R.id.lay_det_nickname)     LinearLayout    mLayNickname;    //昵称
    @BindView(R.id.lay_det_name)         LinearLayout    mLayName;        //姓名
    @BindView(R.id.lay_det_phone)        LinearLayout    mLayPhone;       //电话
    @BindView(R.id.lay_det_id)           LinearLayout    mLayID;          //身份证
    @BindView(R.id.lay_det_bank_card)    LinearLayout    mLayBankCard;    //银行卡
    @BindView(R.id.lay_det_mailbox)      LinearLayout    mLayMailbox;     //邮箱
    @BindView(R.id.lay_det_grade)        LinearLayout    mLayGrade;       //等级
    @BindView(R.id.lay_det_autograph)    LinearLayout    mLayAutograph;   //签名
    @BindView(R.id.lay_det_date)         LinearLayout    mLayDate;        //注册时间
    /**
     * Display views; showData fills them from FenberelApplication.user, and only mIvHead is
     * redrawn after the first fill, apart from a full showData call.
     */
    @BindView(R.id.iv_det_head)          CircleImageView mIvHead;         //头像
    @BindView(R.id.tv_det_nickname)      TextView        mTvNickname;     //昵称
    @BindView(R.id.tv_det_name)          TextView        mTvName;         //姓名
    @BindView(R.id.tv_det_phone)         TextView        mTvPhone;        //电话
    @BindView(R.id.tv_det_id)            TextView        mTvId;           //身份证号
    @BindView(R.id.tv_det_bank_card)     TextView        mTvCard;         //银行卡号
    @BindView(R.id.tv_det_mailbox)       TextView        mTvMailbox;      //邮箱
    @BindView(R.id.tv_det_address)       TextView        mTvAddress;      //所在地
    @BindView(R.id.iv_det_level)         ImageView       mIvLevel;        //等级
    @BindView(R.id.tv_det_autograph)     TextView        mTvAutograph;    //签名
    @BindView(R.id.tv_det_time)          TextView        mTvTime;         //注册时间

    @Override
    protected int getLayoutID() {
        return R.layout.activity_personal_details;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        getListener();
        // initData only calls showData, which calls getters on FenberelApplication.user, so that
        // field must be non-null before this screen opens.
        initData();
    }


    private void initView() {
        ( (TextView) findViewById(R.id.tv_title)).setText(R.string.me_text9);
    }

    private void initData() {
        showData();
    }


    private void getListener() {
        mLayHead.setOnClickListener(this);
        mLayNickname.setOnClickListener(this);
        mLayName.setOnClickListener(this);
        mLayPhone.setOnClickListener(this);
        mLayID.setOnClickListener(this);
        mLayBankCard.setOnClickListener(this);
        mLayMailbox.setOnClickListener(this);
        mLayGrade.setOnClickListener(this);
        mLayAutograph.setOnClickListener(this);
        mLayDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_deta_head:  //头像
                getAlbum();
                break;
            case R.id.lay_det_nickname:  //昵称
                // Request code 101 is never checked in onActivityResult; the refresh depends only
                // on UpdateDataActivity returning result code 110.
                Intent intent  = new Intent(this, UpdateDataActivity.class);
                intent.putExtra("value", FenberelApplication.user.getNickname());
                // type is 1 for nickname here, 2 for email and 4 for signature, each sent with the
                // current value under "value".
                intent.putExtra("type", 1);
                startActivityForResult(intent, 101);
                break;
            case R.id.lay_det_mailbox:  //邮箱
                Intent intent2  = new Intent(this, UpdateDataActivity.class);
                intent2.putExtra("type", 2);
                intent2.putExtra("value", FenberelApplication.user.getEmail());
                startActivityForResult(intent2, 102);
                break;
            case R.id.lay_det_autograph:  //签名
                Intent intent4  = new Intent(this, UpdateDataActivity.class);
                intent4.putExtra("type", 4);
                intent4.putExtra("value", FenberelApplication.user.getSign());
                startActivityForResult(intent4, 104);
                break;
        }
    }

    /**
     * Sends the uploaded image URL as the new avatar, passing the token, user id and the literal
     * "5" before it; the progress shown here is closed by handleModifyResult or handleModifyError.
     */
    private void modifyuser(String img) {
        showProgress();
        rxDestroy(FenberelAPI.modifyuser(
                FenberelApplication.user.getToken(),
                FenberelApplication.user.getId(),
                "5",
                img))
                .subscribe(result -> handleModifyResult(result),
                        e -> handleModifyError(e));
    }

    /**
     * On success the server-returned headimg replaces the shared user's value and mIvHead reloads
     * from it, the local FenberelApplication.fileImage is deleted, and BaseModel(11) is posted on
     * EB.
     */
    void handleModifyResult(LoginModel loginModel) {
        try {
            if (loginModel.isOK() ) {
                FenberelApplication.user.setHeadimg(loginModel.getData().getHeadimg());
                Glide.with(this).load(FenberelApplication.user.getHeadimg()).into(mIvHead);
                UtilsAll.deleteImages(FenberelApplication.fileImage);
                EB.post(new BaseModel(11) );

                toast(getString(R.string.me_text40) );
            } else {

                // Code "10002" sends the user to LoginActivity with type 99 and closes this
                // screen; any other failure shows the server message.
                if (TextUtils.equals(loginModel.getCode(), "10002")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", 99);
                    startActivity(intent);
                    exit();
                } else {
                    toast(loginModel.getMsg() );
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept outside the try so the progress dialog closes even when handling the reply throws.
        dismissProgress();
    }

    /**
     * Network or parsing failures show only the generic error text; the avatar view keeps its old
     * image.
     */
    void handleModifyError(Throwable e) {
        toast(getString(R.string.error_text) );
        dismissProgress();
    }

    /** 展示界面数据 */
    private void showData() {
        //头像
        if (FenberelApplication.user.getHeadimg() != null && FenberelApplication.user.getHeadimg().length() > 1) {
            Glide.with(this).load(FenberelApplication.user.getHeadimg()).into(mIvHead);
        } else {
            mIvHead.setImageResource(R.mipmap.ic_head);
        }
        mTvNickname.setText(FenberelApplication.user.getNickname());  //昵称
        mTvMailbox.setText(FenberelApplication.user.getEmail());  //邮箱
        mTvAddress.setText(FenberelApplication.user.getAddress());  //所在地
        mTvAutograph.setText(FenberelApplication.user.getSign());  //签名
        mTvName.setText(FenberelApplication.user.getRealname());  //姓名
        mTvPhone.setText(FenberelApplication.user.getPhone());  //电话
        mTvId.setText(FenberelApplication.user.getCardnum());  //身份证号
        mTvCard.setText(FenberelApplication.user.getBankcard());  //银行卡号
        // Concatenating with "" turns createtime into its string form before TextUtil formats it.
        mTvTime.setText(TextUtil.getStrCompleteTime(FenberelApplication.user.getCreatetime()+""));
        //等级
        switch (FenberelApplication.user.getLevel()) {
            case 1:
                mIvLevel.setImageResource(R.mipmap.ic_level_c1);
                break;
            case 2:
                mIvLevel.setImageResource(R.mipmap.ic_level_c2);
                break;
            case 3:
                mIvLevel.setImageResource(R.mipmap.ic_level_c3);
                break;
            case 4:
                mIvLevel.setImageResource(R.mipmap.ic_level_c4);
                break;
            case 5:
                mIvLevel.setImageResource(R.mipmap.ic_level_c5);
                break;
            case 6:
                mIvLevel.setImageResource(R.mipmap.ic_level_c6);
                break;
            case 7:
                mIvLevel.setImageResource(R.mipmap.ic_level_c7);
                break;
            case 8:
                mIvLevel.setImageResource(R.mipmap.ic_level_c8);
                break;
            case 9:
                mIvLevel.setImageResource(R.mipmap.ic_level_c9);
                break;
        }



    }


    /**
     * Request code for the image picker, matched in onActivityResult before reading the picked
     * items.
     */
    private final int REQUEST_CODE_SELECT = 100;

    /**
     * Created on the first avatar tap and then reused; it reports its outcome through mHandler.
     */
    private OssUpload mUpload;
    /**
     * Built without a Looper argument, so it runs on the thread that constructs the activity.
     * Message 2001 carries the uploaded image URL in msg.obj and starts modifyuser; 2099 shows a
     * network-failure toast and closes the upload progress; other codes are ignored.
     */
    Handler           mHandler            = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2001:  //上传成功
                    // msg.obj must be a String here; any other type makes the cast throw.
                    modifyuser((String) msg.obj);
                    break;
                case 2099:  //上传失败
                    toast("可能由于网络问题导致上传失败，请尝试再次上传。");
                    dismissProgress();
                    break;
            }
        }
    };

    private void getAlbum() {
        if (mUpload == null) {
            mUpload = new OssUpload(mHandler);
        }
        // ImagePicker is a shared instance, so crop and single-select are set again before every
        // launch.
        ImagePicker.getInstance().setCrop(true);// 是否裁剪
        ImagePicker.getInstance().setMultiMode(false);// 单选
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by resultCode first: 1004 with request code 100 starts the avatar
        // upload, 110 redraws after a text edit, and every other code is ignored.
        if (resultCode == 1004) {  //选图返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> infos = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                List<String> imgs = new ArrayList<>();
                for (int i = 0; i < infos.size(); i++) {
                    // Each picked item's file path goes into the list handed to the uploader.
                    imgs.add(infos.get(i).path);
                }
                showProgress(R.string.img_progress);
                // mUpload is set in getAlbum before the picker opens; the upload's outcome arrives
                // as message 2001 or 2099 on mHandler.
                mUpload.uploadImages("userHeader", imgs);
            }
        } else if (resultCode == 110) {
            EB.post(new BaseModel(11) );
            // Redraws every row from the shared user, whose fields the edit screen is expected to
            // have updated.
            showData();
        }
    }
}
