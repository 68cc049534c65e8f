/*
 * Uploads a batch of local image files to an OSS bucket and reports the batch outcome through the
 * Handler given to the constructor. uploadImages resets the shared batch state and schedules one
 * upload call per path. Each call builds an object key, appends it to the comma-joined key list,
 * and sends a put request whose callbacks update a shared success counter and flag. When the
 * counter reaches the list size with no failure, the handler receives message 2001 with the key
 * list as obj; a client or service failure sends an empty 2099 message. Every upload in a batch
 * shares these fields, so calling uploadImages again resets the state that any still-running
 * upload is using.
 */
package com.fenberel.android.upload;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.utils.TextUtil;

import java.util.List;

public class OssUpload {
    /** OSS endpoint; a setting, so that a run can point the uploads at another server. */
    public static String endpoint = "http://oss-cn-shenzhen.aliyuncs.com";
    private OSSCredentialProvider credentialProvider;
    private OSS oss;
    private List<String> imgs;
    private String strImgs;
    /**
     * Count of completed uploads in the current batch; it is reset to 0 on each failure and after
     * the 2001 message is sent.
     */
    private int uploadNum;
    /**
     * Cleared by any failure. Once false it stays false until the next uploadImages call, so that
     * batch can never reach the 2001 message.
     */
    private boolean isSuccess = true;
    private Handler mHandler;
    /**
     * The client is built once here from the application context and the endpoint value at
     * construction time, so later changes to endpoint only affect new instances.
     */
    public OssUpload(Handler mHandler){
        this.mHandler=mHandler;
        credentialProvider =
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        oss =
                new OSSClient(FenberelApplication.AppCtx, endpoint, credentialProvider);

    }

    /**
     * The no-argument Handler created below binds to the calling thread's Looper, so this must run
     * on a thread that has one. An empty list schedules nothing and sends no message at all.
     */
    public void uploadImages(final String typeStr, List<String> imgs){
        this.imgs=imgs;
        strImgs="";
        isSuccess=true;
        uploadNum=0;
        for (int i = 0; i < imgs.size(); i++) {
            final int position=i;
            // Every upload is posted with the same 200 ms delay, so all of them start after this
            // method returns, on the calling thread's looper.
            new Handler().postDelayed(() -> upload(typeStr,imgs.get(position),position), 200);
        }
    }

    private void upload(String typeStr,String filePath,int position){
        String objectKey = typeStr+"/android/"+FenberelApplication.user.getId()+"/"+ TextUtil.getImgName()+".png";
        // Position 0 starts the key list afresh and later positions append, so for three images
        // obj becomes key0,key1,key2.
        if (position==0){
            strImgs= objectKey;
        }else {
            strImgs+=","+objectKey;
        }
        PutObjectRequest put = new PutObjectRequest("pengchuang", objectKey,filePath);
        // 文件元信息的设置是可选的
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/png");
        put.setMetadata(metadata);
        try {
            PutObjectResult putResult = oss.putObject(put);
            Log.e("PutObject", "--------上传-----------UploadSuccess");
            Log.e("ETag", putResult.getETag());
            Log.e("RequestId", putResult.getRequestId());
        } catch (ClientException e) {
            // 本地异常如网络异常等
            Log.e("错误>>","本地网络异常");
            // Zeroing the count keeps this batch from reaching imgs.size() through later
            // successes.
            uploadNum=0;
            isSuccess=false;
            mHandler.sendEmptyMessage(2099);
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            isSuccess=false;
            uploadNum=0;
            mHandler.sendEmptyMessage(2099);
            Log.e("错误>>","服务器异常");
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Logs only the final progress callback, when the whole file has been sent.
                if (currentSize==totalSize){
                    Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize+"|uploadFilePath:"+request.getUploadFilePath());
                }
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadNum+=1;
                // After any failure in the batch, each later success sends another 2099 and zeroes
                // the count again.
                if (!isSuccess){
                    uploadNum=0;
                    isSuccess=false;
                    mHandler.sendEmptyMessage(2099);
                }else{
                    // With three images, the third success makes uploadNum 3, which matches
                    // imgs.size(), so the key list is sent once and the counter starts over.
                    if (uploadNum==imgs.size()&&isSuccess){
                        uploadNum=0;
                        Message message=new Message();
                        message.obj=strImgs;
                        message.what=2001;
                        mHandler.sendMessage(message);

                    }
                }
                Log.e(">>>","成功次数"+uploadNum);
                Log.e("PutObject", "UploadSuccess");
                Log.e("ETag", result.getETag());
                Log.e("RequestId", result.getRequestId());
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    Log.e(">>>","请求异常");
                    // Both failure branches zero the count and clear the flag, so the batch cannot
                    // finish with 2001.
                    uploadNum=0;
                    isSuccess=false;
                    mHandler.sendEmptyMessage(2099);
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e(">>>","服务异常");
                    uploadNum=0;
                    isSuccess=false;
                    mHandler.sendEmptyMessage(2099);
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

}
