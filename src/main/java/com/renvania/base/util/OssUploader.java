/*
 * Uploads a local file to an OSS bucket under an object key chosen by a type code, getting each
 * request signature from the app's own server. The constructor fixes the object key and source
 * path; upload then puts the file by path, while uploadImage and uploadPicture decode it as a
 * bitmap, re-encode it as a JPEG of roughly 80 KB or less and put the bytes. Both routes build an
 * OSSClient from the configured upload endpoint and a signer that makes a blocking HTTP call per
 * signature. Results are passed to UploadCallback on the activity's UI thread.
 */
package com.renvania.base.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.renvania.base.bean.OSSSignBean;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OSS 上传工具类
 */
public class OssUploader {

    /**
     * Bucket used for every put request; no method changes it after construction.
     */
    private String bucketName = "ypooss";
    /**
     * Full key, set once by the constructor as "xuanlv/" plus a type folder plus the file name.
     */
    private String objectKey;
    /**
     * Source on local storage: read by path in upload, or decoded as a bitmap in
     * compressAndUpload.
     */
    private String filePath;

    // 用户头像
    public static final int TYPE_AVATAR = 1;
    // 通用图片
    public static final int TYPE_IMAGE = 2;
    // 首页-照片列表
    public static final int TYPE_PHOTO_LIST = 3;
    // 首页-人脸展示
    public static final int TYPE_FACE_IMAGE = 4;
    // 身份证
    public static final int TYPE_ID_CARD = 5;
    // 录音文件
    public static final int TYPE_RECORD = 6;
    // 大神-图片
    public static final int TYPE_GREAT_GOD = 7;
    // 视频
    public static final int TYPE_VIDEO = 8;

    /**
     * 构造函数，根据文件名和路径构建对象
     *
     * @param fileName 文件名
     * @param filePath 文件路径
     * @param type     文件类型
     */
    public OssUploader(String fileName, String filePath, int type) {
        String finalPath;

        // The cases are the integer values of the TYPE_ constants; any other value falls back to
        // the same "img/" folder as TYPE_IMAGE. For example, type 6 with "a.mp3" gives
        // "xuanlv/record/a.mp3".
        switch (type) {
            case 1:
                finalPath = "img/avatar/" + fileName;
                break;
            case 2:
                finalPath = "img/" + fileName;
                break;
            case 3:
                finalPath = "img/homepage/photolist/" + fileName;
                break;
            case 4:
                finalPath = "img/homepage/face_img/" + fileName;
                break;
            case 5:
                finalPath = "img/idcard/" + fileName;
                break;
            case 6:
                finalPath = "record/" + fileName;
                break;
            case 7:
                finalPath = "img/greatgod/" + fileName;
                break;
            case 8:
                finalPath = "video/" + fileName;
                break;
            default:
                finalPath = "img/" + fileName;
                break;
        }

        this.objectKey = "xuanlv/" + finalPath;
        this.filePath = filePath;
    }

    /**
     * Lets a caller learn which key the file is stored under, since the callbacks do not report
     * it.
     */
    public String getObjectKey() {
        return objectKey;
    }

    /**
     * 普通文件上传方法
     *
     * @param activity 上下文对象
     * @param callback 上传结果回调
     */
    public void upload(final Activity activity, final UploadCallback callback) {
        // 在回调中直接提供签名
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            // The SDK calls this with the string to sign. It gets the signature by a synchronous
            // GET, so the calling thread blocks until the server answers.
            @Override
            public String signContent(String content) {
                // 从服务端获取 OSS 签名
                OkHttpClient client = NBSOkHttp3Instrumentation.init();
                try {
                    // The content is URL-encoded as UTF-8 so that newlines and reserved characters
                    // survive as a single query parameter.
                    String url = UserManager.AppConfigHolder.getAppConfig().getNew_main() + "/api/info/get_app_sign?content=" + URLEncoder.encode(content, "UTF-8");
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Response response = client.newCall(request).execute();
                    String json = response.body().string();
                    Gson gson = new Gson();
                    OSSSignBean bean = NBSGsonInstrumentation.fromJson(gson, json, OSSSignBean.class);
                    // The signature is the data field of the parsed JSON; any exception along the
                    // way makes this method return null instead.
                    return bean.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };


        // The caller returns at once; the result arrives only through the callback, on the UI
        // thread.
        new Thread(() -> uploadWithSigner(activity, credentialProvider, callback)).start();
    }

    private void uploadWithSigner(final Activity activity,
                                  OSSCustomSignerCredentialProvider credentialProvider,
                                  final UploadCallback callback) {
        // The endpoint comes from the app config's upload value, and every signature comes from
        // the provider above.
        OSSClient oss = new OSSClient(
                activity,
                UserManager.AppConfigHolder.getAppConfig().getUpload(),
                credentialProvider
        );

        // The file path is the data source, so the SDK reads the file itself and no bitmap work is
        // done.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        // Both handlers hand off to the activity's UI thread before touching the callback.
        oss.asyncPutObject(put, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest osRequest, OSSResult ossResult) {
                handleSuccess((PutObjectRequest) osRequest, (PutObjectResult) ossResult);
            }

            @Override
            public void onFailure(OSSRequest osRequest, ClientException clientException, ServiceException serviceException) {
                handleFailure((PutObjectRequest) osRequest, clientException, serviceException);
            }

            private void notifyComplete(UploadCallback callback) {
                callback.onComplete();
            }

            public void handleSuccess(PutObjectRequest osRequest, PutObjectResult ossResult) {

                activity.runOnUiThread(() -> notifyComplete(callback));
            }


            public void handleFailure(PutObjectRequest osRequest, ClientException clientException, ServiceException serviceException) {
                // Only a client-side exception is printed; a service exception is not logged, and
                // every failure gives the caller the same fixed message.
                if (clientException != null) {
                    // 客户端异常，如网络异常等
                    clientException.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("上传失败");
                    }
                });
            }
        });
    }

    /**
     * Same as uploadPicture: both go through JPEG compression instead of uploading the raw file.
     */
    public void uploadImage(Activity activity, final UploadCallback callback) {
        compressAndUpload(activity, callback);
    }

    public void uploadPicture(Activity activity, final UploadCallback callback) {
        compressAndUpload(activity, callback);
    }

    /**
     * Unlike upload, this runs on the caller's thread until asyncPutObject, so decoding and
     * compressing happen synchronously there.
     */
    private void compressAndUpload(Activity activity, final UploadCallback callback) {
        // Identical signer to the one in upload: one blocking GET per signature, and null on any
        // exception.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                // 从服务端获取 OSS 签名
                OkHttpClient client = NBSOkHttp3Instrumentation.init();
                try {
                    String url = UserManager.AppConfigHolder.getAppConfig().getNew_main() + "/api/info/get_app_sign?content=" + URLEncoder.encode(content, "UTF-8");
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Response response = client.newCall(request).execute();
                    String json = response.body().string();
                    Gson gson = new Gson();
                    OSSSignBean bean = NBSGsonInstrumentation.fromJson(gson, json, OSSSignBean.class);
                    return bean.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };

        // The client is built before decoding, so it is created even when decoding then fails.
        OSSClient oss = new OSSClient(
                activity,
                UserManager.AppConfigHolder.getAppConfig().getUpload(),
                credentialProvider
        );

        // 解码原始Bitmap
        Bitmap originalBmp = decodeBitmap(filePath);
        // A file that cannot be decoded is reported as a failure and nothing is uploaded.
        if (originalBmp == null) {
            activity.runOnUiThread(() -> callback.onError("上传失败"));
            return;
        }
        // 执行压缩
        byte[] compressedData = compressBitmap(originalBmp);

        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(
                bucketName,
                objectKey,
                compressedData  // 使用字节数组数据源
        );

        // Success and failure are relayed to the UI thread as in uploadWithSigner.
        oss.asyncPutObject(put, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest osRequest, OSSResult ossResult) {
                handleSuccess((PutObjectRequest) osRequest, (PutObjectResult) ossResult);
            }

            @Override
            public void onFailure(OSSRequest osRequest, ClientException clientException,
                                  ServiceException serviceException) {
                handleFailure((PutObjectRequest) osRequest, clientException, serviceException);
            }

            public void handleSuccess(PutObjectRequest osRequest, PutObjectResult ossResult) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }


            public void handleFailure(PutObjectRequest osRequest, ClientException clientException,
                                      ServiceException serviceException) {
                // As in uploadWithSigner, only the client exception is printed.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("上传失败");
                    }
                });
            }
        });
    }

    // 图片压缩方法，逐步降低质量直到不超过80KB或质量过低

    public static byte[] compressBitmap(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // If the quality-100 encoding already passes the size check, it is returned unchanged.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 先以最高质量压缩一次
        int quality = 90; // 初始压缩质量
        // Integer division makes the limit 81 KB in bytes: 82943 bytes gives 80 and stops, while
        // 82944 gives 81 and continues. The qualities tried are 90, 80, down to 20; after 20,
        // quality becomes 10 and the loop ends even if the result is still too large.
        while (baos.toByteArray().length / 1024 > 80 && quality > 10) {
            // Without the reset, each pass would be appended to the previous encoding and the size
            // would only grow.
            baos.reset(); // 重置ByteArrayOutputStream
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 调整压缩质量
            quality -= 10; // 减少质量
        }
        return baos.toByteArray();
    }

    public Bitmap decodeBitmap(String filePath) {
        // Default options decode at full resolution; the result is null when the file is missing
        // or not a decodable image.
        return NBSBitmapFactoryInstrumentation.decodeFile(filePath, new BitmapFactory.Options());
    }

    /**
     * 回调接口
     */
    public interface UploadCallback {
        /**
         * Called on the UI thread once the put succeeds.
         */
        void onComplete();

        /**
         * Called on the UI thread; in this class the message is always "上传失败".
         */
        void onError(String msg);
    }

}
