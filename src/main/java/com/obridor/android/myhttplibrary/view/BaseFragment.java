/*
 * Abstract support-library Fragment base that gives subclasses their own NoHttp request queue,
 * along with helpers for dialogs, toasts, permission requests, QR scanning, camera capture, photo
 * picking and Luban image compression. The queue is created in onCreate and stopped in onDestroy,
 * so requests must be queued between those two calls. Requests tagged with the private cancelSign
 * are also cancelled in onDestroy. String results from noHttp, noHttpSingleFile and
 * uploadSingleFile2 funnel into the overridable onNoHttpDataFinish, keyed by the what value passed
 * in. Compressed image paths arrive the same way through onCompressPhotoFinish.
 */
package com.obridor.android.myhttplibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.google.zxing.integration.android.IntentIntegrator;
import com.obridor.android.app.R;
import com.obridor.android.myhttplibrary.http.HttpListener;
import com.obridor.android.myhttplibrary.http.HttpResponseListener;
import com.obridor.android.myhttplibrary.http.ParamsModel;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.WebAndLocalPathRule;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public abstract class BaseFragment extends Fragment {



	/**
	 * Request codes a subclass can pass to requestPermission and then match in the
	 * permission-result callback.
	 */
	protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
	protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;


    /**
     * Static, so one value is shared by every instance. It is read only when a queue is created,
     * so changing it affects later queues and not running ones. It is passed to NoHttp as the
     * queue's thread count.
     */
    public static int mQueueNumber = 10;
    /**
     * Owned by this fragment: built in onCreate (or lazily by the five-argument noHttp) and
     * stopped in onDestroy. request and cancelAll use it directly, so they need onCreate to have
     * run.
     */
    private RequestQueue mQueue;


    /**
     * Last dialog opened by showAlertDialog, kept so onStop can dismiss it and it does not stay up
     * after the fragment is no longer visible.
     */
    private AlertDialog mAlertDialog;

    /**
     * True from onPause until the next onResume, i.e. while the fragment is not in the foreground.
     */
    private boolean m_IsFinish = false;

    public BaseFragment() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		// Lets subclasses add items to the host activity's options menu.
		setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        getArguments();
        if (mQueue == null) {
            mQueue = NoHttp.newRequestQueue(mQueueNumber);// 创建请求队列。
        }

    }


    @Override
    public void onDestroy()
    {
        // Cancels every request tagged with cancelSign (all from request(), and noHttp calls with
        // isClean true), then stops the whole queue.
        mQueue.cancelBySign(cancelSign);
        mQueue.stop();// 结束整个请求队列。
        super.onDestroy();
    }

    /**
     * Cancels everything in the queue, including untagged requests that cancelBySign(cancelSign)
     * would leave alone.
     */
    protected void cancelAll() {
        mQueue.cancelAll();
    }

    protected void cancelBySign(Object sign) {
        mQueue.cancelBySign(sign);
    }

    public void onPause()
    {
        super.onPause();
        m_IsFinish = true;
    }

    public void onResume()
    {
        super.onResume();
        m_IsFinish = false;
    }

    public void onStop()
    {
        super.onStop();
        // The isShowing check skips a dialog that was already closed by one of its buttons.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;

        // Opening: the new fragment slides in from one full width to the right (1f to 0f of its
        // own width), while the old one slides one width to the left, both over 100 ms.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1f, // fromXType fromXValue
                        Animation.RELATIVE_TO_SELF, 0f, // toXType toXValue
                        Animation.RELATIVE_TO_SELF, 0f, // fromYType fromYValue
                        Animation.RELATIVE_TO_SELF, 0f); // toYType toYValue
            } else {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f);
            }
            animation.setDuration(100);
        } else if (FragmentTransaction.TRANSIT_FRAGMENT_CLOSE == transit) {
            if (enter) {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -1f, // fromXType fromXValue
                        Animation.RELATIVE_TO_SELF, 0f, // toXType toXValue
                        Animation.RELATIVE_TO_SELF, 0f, // fromYType fromYValue
                        Animation.RELATIVE_TO_SELF, 0f); // toYType toYValue
            } else {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f);
            }
            animation.setDuration(1);
        }

        // Any other transit value gets a zero-distance translate lasting 300 ms. It moves nothing,
        // but it means a non-null animation is always returned.
        if (animation == null) {
            animation = new TranslateAnimation(0F, 0F, 0F, 0F);
            animation.setDuration(300);
        }

        return animation;
    }

    /**
     * The Object is cast to android.app.Dialog without a check, so any other type throws
     * ClassCastException.
     */
    public void showDialog(Object dobj) {
        MyLog.d("----showDialog");
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Dialog dialog = (Dialog) dobj;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // Width is four fifths of the screen width, e.g. 1080 px gives 864 px. Multiplying before
        // dividing means the integer result truncates only once.
        lp.width = display.getWidth() * 4 / 5; // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);
        // An empty ColorDrawable is transparent, which drops the default window background behind
        // the dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
    }

    /**
     * Same as showDialog, but the dialog window fills the screen in both directions.
     */
    public void showDialogBig(Object dobj) {
        MyLog.d("----showDialog");

        Dialog dialog = (Dialog) dobj;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
    }


    //---------------------------- QR Code  ------------------------------------
    public void scanQRCode(Fragment fragment) {
        // The scan result comes back through the given fragment's onActivityResult, where
        // IntentIntegrator.parseActivityResult can read it.
        IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(fragment);
        intentIntegrator.setCaptureActivity(ScanActivity.class); // 设置自订画面
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        intentIntegrator.setOrientationLocked(true); // 拒绝水平显示
        intentIntegrator.setCameraId(0);  // 可以使用後置或前置鏡頭
        intentIntegrator.setBeepEnabled(true);  // 前方哔聲提示是否開啟
        intentIntegrator.initiateScan(); // 開始掃描 (出現掃描視窗)

    }


    //-------------------------------------------------------------
    public void myToastString(int id) {
        // The id is resolved as a string resource first, so an id that is not a string resource
        // throws.
        MyUtils.toastString(getContext(), getResources().getString(id));
    }

    public void myToastString(String str) {
        MyUtils.toastString(getContext(), str);
    }


    //Permission

    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // When Android says a rationale should be shown, the permission is requested only after
        // the user taps OK in an explanatory dialog; Cancel has no listener and just closes it.
        // Otherwise the system prompt appears directly. The activity makes the request, so the
        // result arrives with requestCode in the activity's callback.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // builder.show() both creates and displays the dialog; storing it lets onStop close it.
        mAlertDialog = builder.show();
    }



    /**     NoHttp BEGIN    */
    public <T> void request(int what, Request<T> request, HttpListener<T> callback,
                            boolean canCancel, boolean isLoading) {
        // Tagging marks this request as one that onDestroy cancels.
        request.setCancelSign(cancelSign); // 设置请求標记，到时候按照这个标记退出请求。
        mQueue.add(what, request, new HttpResponseListener<T>(this.getActivity(), request, callback, canCancel,
                isLoading));
    }

    /**
     * Queues a string request whose result goes through httpListener to onNoHttpDataFinish.
     * Returns true once queued, and false if anything throws; the exception is only logged.
     */
    public boolean noHttp(int what, Request<String> request, boolean canCancel,
                          boolean isLoading, boolean isClean) {
        try {
            if (mQueue == null) mQueue = NoHttp.newRequestQueue(mQueueNumber);// 创建请求队列。

            // Builds a debug log of the what value, the URL and each parameter as key : value.
            String err = "  \n\nHttp 請求："+"--------------"+what+"------>\n";
            err += request.url();
            for (String key : request.getParamKeyValues().keySet()) {
                err += "\n"+key + " : " + request.getParamKeyValues().getValue(key);
            }
            err += "\n";
            MyLog.d(err);


            if (request != null) {

                // The request is tagged only when isClean is true, so only then will onDestroy's
                // cancelBySign cancel it.
                if (isClean) {
                    MyLog.e("***  取消未完成的Http請求");
                    request.setCancelSign(cancelSign);
                }
                mQueue.add(what, request, new HttpResponseListener<String>(getActivity(), request, httpListener, canCancel, isLoading));
                return true;
            } else return false;
        } catch (Exception e) {
            MyLog.e("error  noHttp: "+e.toString());
            return false;
        }
    }
    /**
     * Unlike the five-argument version, this one never tags the request, and it returns false
     * instead of creating a queue when none exists.
     */
    public boolean noHttp(int what, Request<String> request, boolean canCancel, boolean isLoading) {
        try {
            if (mQueue == null) {
                MyLog.e("error  mQueue== null ");
                return false;
            }
            if (mQueue == null) mQueue = NoHttp.newRequestQueue(mQueueNumber);// 创建请求队列。

            String err = "  \n\nHttp 請求："+"--------------"+what+"------>\n";
            err += request.url();
            for (String key : request.getParamKeyValues().keySet()) {
                err += "\n"+key + " : " + request.getParamKeyValues().getValue(key);
            }
            err += "\n";

            MyLog.d(err);

            if (request != null) {
                mQueue.add(what, request, new HttpResponseListener<String>(getActivity(), request, httpListener, canCancel, isLoading));
                return true;
            } else return false;
        } catch (Exception e) {
            MyLog.e("error  noHttp: "+e.toString());
            return false;
        }
    }

    /**
     * 当其中一个请求结束写调用
     *
     * @param what     标记，与请求发起前传入的一致。
     * @param response 服务器返回的结果。
     */
    public void onNoHttpDataFinish(int what, String response) {

    }

    /**
     * Shared tag for requests this fragment may cancel; a plain Object, so only identity matches.
     * Field initialisers run before the constructor body, so it is set before any request method
     * uses it.
     */
    private Object cancelSign = new Object();

    /**
     * 处理请求结果。
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        // Bodies from 501 responses, HEAD requests and 405 responses are only logged.
        // onNoHttpDataFinish is called only for all other responses.
        @Override
        public void onSucceed(int what, Response<String> response) {

            String strRespone = "";

            if (response.getHeaders().getResponseCode() == 501) {
                strRespone = "服務器不支持的請求方法。";
                MyLog.e("Error 501 Result: "+strRespone);
            } else if (RequestMethod.HEAD == response.request().getRequestMethod()) {
                strRespone = "請求方法為HEAD，沒有響應內容。 ";
                MyLog.e("Error 501 Result: "+strRespone);
            } else if (response.getHeaders().getResponseCode() == 405) {
                // For 405, the first Allow header value is substituted into the resource format
                // string, e.g. "Allow: GET" puts GET into the message. With no Allow header, the
                // unformatted text is used.
                List<String> allow = response.getHeaders().getValues("Allow");
                strRespone = getString(R.string.request_method_not_allow);
                if (allow != null && allow.size() > 0)
                    strRespone = String.format(Locale.getDefault(), strRespone, allow.get(0));
                MyLog.e("Error 405 Result: =========>\n\n" + strRespone);

            } else {
                strRespone = response.get();
                MyLog.d("Response: ========>\n\n" + strRespone + "\n\n");
                onNoHttpDataFinish(what, response.get());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Failures never reach onNoHttpDataFinish; the user only sees a toast with the
            // exception message.
            myToastString(response.getException().getMessage());
        }
    };



    /**
     * Applies the same status checks as httpListener but returns the body instead of dispatching
     * it. An empty result covers 501, HEAD and 405 as well as an empty body.
     */
    public String noHttpResponse(Response<String> response) {
       String strRespone = "";

       if (response.getHeaders().getResponseCode() == 501) {
           MyLog.e("Error 501 Result: 服務器不支持的請求方法。");
       } else if (RequestMethod.HEAD == response.request().getRequestMethod()) {
           MyLog.e("Error 501 Result: 請求方法為HEAD，沒有響應內容。 ");
       } else if (response.getHeaders().getResponseCode() == 405) {
           List<String> allow = response.getHeaders().getValues("Allow");
           String notAllow = getString(R.string.request_method_not_allow);
           if (allow != null && allow.size() > 0)
               notAllow = String.format(Locale.getDefault(), notAllow, allow.get(0));
           MyLog.d("Error 405 Result: =========>\n"+notAllow);

       } else {
           strRespone = response.get();
       }
        return strRespone;
    }


    /**
     * Attaches the file at filePath as a part named keyName and queues the request through
     * request(), so it is tagged for cancellation. Success and failure both go to
     * onNoHttpDataFinish, with the exception message as the string on failure.
     */
    public void noHttpSingleFile(int what, Request<String> request, String keyName, String filePath) {
        BasicBinary datas = new FileBinary(new File(filePath)) ;
        // Upload progress is reported under WHAT_UPLOAD_SINGLE, not the request's what value.
        datas.setUploadListener(WHAT_UPLOAD_SINGLE, mOnUploadListener);
        String err = "  \n\nHttp 請求上傳圖片："+"--------------"+what+"------>\n";
        err += request.url();
        for (String key : request.getParamKeyValues().keySet()) {
            err += "\n"+key + " : " + request.getParamKeyValues().getValue(key);
        }
        err += "\nkeyName："+keyName;
        err += "\n";
        MyLog.d(err + "\n");

        request.add(keyName, datas);

        request(what,request, new HttpListener<String>() {

                @Override
                public void onSucceed(int what, Response<String> response) {
                    onNoHttpDataFinish(what,response.get());
                }


                @Override
                public void onFailed(int what, Response<String> response) {
                    onNoHttpDataFinish(what,response.getException().getMessage());
                }
            }, false, true);
    }



    /**
     * Builds a new POST to picUrl, adds each ParamsModel as a field and then the file under
     * tagName, and queues it with what 0. onNoHttpDataFinish therefore sees 0 for both outcomes,
     * and a failure passes the exception message.
     */
    public void uploadSingleFile2(String picUrl, String tagName, String filePath, List<ParamsModel> params) {
        MyLog.d("picUrl:"+picUrl+"\n filePath:"+filePath);
        Request<String> request = NoHttp.createStringRequest(picUrl, RequestMethod.POST);

        for (ParamsModel items : params) {
            request.add(items.name, items.value);
        }
        BasicBinary datas = new FileBinary(new File(filePath)) ;
        datas.setUploadListener(WHAT_UPLOAD_SINGLE, mOnUploadListener);

        request.add(tagName, datas);

        request(0,request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyLog.d("--onSucceed->"+response.get());
                onNoHttpDataFinish(what,response.get());
            }


            @Override
            public void onFailed(int what, Response<String> response) {
                MyLog.d("--onFailed->"+response.getException().getMessage());
                onNoHttpDataFinish(what,response.getException().getMessage());
            }
        }, false, true);
    }



    /**
     * 上传图片的标记。
     */

    private final int WHAT_UPLOAD_SINGLE = 1; // 单张图片上传。

    /**
     * 上传监听。
     */
    private OnUploadListener mOnUploadListener = new OnUploadListener() {
        // All five callbacks are empty, so upload start, progress, cancel, finish and error have
        // no visible effect.
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onCancel(int what) {

        }

        @Override
        public void onProgress(int what, int progress) {

        }

        @Override
        public void onFinish(int what) {


        }

        @Override
        public void onError(int what, Exception exception) {
        }
    };

    /**
     * Returns the Msg field, or an empty string when the text is not JSON or has no Msg; getString
     * throws in that case and the error is logged.
     */
    public String erroJsonMsg(String err) {
        String  msg = "";
        try {
            JSONObject object = new JSONObject(err);
            msg =  object.getString("Msg");

        } catch (Exception ex) {
            MyLog.e("--erroJson-> Error:"+ex.toString());
        }

        return msg;
    }

    /**
     * Same as erroJsonMsg, but reads the desc key.
     */
    public String erroJsonDesc(String err) {
        String  msg = "";
        try {
            JSONObject object = new JSONObject(err);
            msg =  object.getString("desc");

        } catch (Exception ex) {
            MyLog.e("--erroJson-> Error:"+ex.toString());
        }

        return msg;
    }

    /**
     * Returns errorcode as a string, falling back to "999" when parsing fails or the key is
     * missing.
     */
    public String erroJsonCode(String err)
    {
        String  errcode = "999";
        try {
            JSONObject object = new JSONObject(err);
            errcode =  object.getString("errorcode");

            String str= " " +"\n";
            str+= err +" \n\n";

            MyLog.d(str);

        } catch (Exception ex) {
            MyLog.e("Error Respone-------->"+ err);
            MyLog.e("-----> Error:"+ex.toString());
        }


        return errcode;
    }

    // Photo
    public String startCam(int requestCode){
        // The temp path is made before launching the camera; the camera writes the photo there.
        // The caller keeps the returned path to find the image when onActivityResult arrives with
        // requestCode.
        String picname = MyUtils.myGetTempFileName(getContext(),"TempUpload/");

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // A content URI from the app's FileProvider (its manifest entry names the folders it serves):
        // a file URI leaving the app throws on Android 7 and later.
        Uri uriForFile = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(picname));
        intent.putExtra("output", uriForFile);  // 設置使用相機後照片的儲存路徑
        // Started from the fragment, so the result returns to this fragment's onActivityResult.
        startActivityForResult(intent,requestCode);
        return picname;
    }



    /**
     * 從相簿中取回多張照片
     * @param fragment
     * 	   請求本方法的Fragment
     * @param requestCode
     *     取回照片的在onActivityResult中須的requestCode 例如 100
     * @param maxCount
     * 	   挑選相片的最大上限
     * @param bCam
     * 	   是否需要從相簿中進行拍照動作
     */
    public void pickPhoto(Fragment fragment, int requestCode, int maxCount, boolean bCam) {
        // maxCount caps the selection, and bCam adds a capture tile to the picker; GIFs and
        // preview are turned off. Selected paths come back in onActivityResult with requestCode.
        PhotoPicker.builder()
                .setPhotoCount(maxCount)
                .setShowCamera(bCam)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(getContext(), fragment, requestCode);
    }


    /**
     * 壓縮圖片
     * @param context
     * 	   呼叫本方法的context
     * @param filePath
     *     要壓縮縮圖的路徑
     * @param requestCode
     *     壓縮後返回的requestCode
     */
    public void compressPhoto(final Context context, String filePath, final int requestCode) {

        MyLog.d("compressPhoto 開始壓圖片："+filePath);
        File file = new File(filePath);

        final String targetDir = WebAndLocalPathRule.getTempUploadFilePath(context);
        MyLog.d("新圖片路徑："+targetDir);

        // ignoreBy(100) is Luban's size threshold in KB, below which a file is returned
        // uncompressed. The output goes to targetDir, and results arrive asynchronously.
        Luban.with(context).load(file).ignoreBy(100).setTargetDir(targetDir).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                MyLog.d("compressPhoto onStart");
            }

            @Override
            public void onSuccess(File file) {
                final String fpath =  file.getAbsolutePath();
                MyLog.d("compressPhoto onSuccess："+fpath);

                onCompressPhotoFinish(requestCode, fpath);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so onCompressPhotoFinish is not called for a file that
                // fails.
                MyLog.e("compressPhoto onFail");
            }
        }).launch();
    }

    public void compressPhoto(List<String> paths, final int requestCode, String path) {
        MyLog.d("compressPhoto to "+path);
        for(String step : paths) {
            MyLog.d("from : "+step);
        }

        // Luban calls onSuccess once for each file, so onCompressPhotoFinish runs once per path,
        // every time with the same requestCode.
        Luban.with(getContext()).load(paths).ignoreBy(100).setTargetDir(path).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                onCompressPhotoFinish(requestCode, file.getAbsolutePath());
            }

            // Failures are ignored, so fewer callbacks than paths may arrive.
            @Override
            public void onError(Throwable e) {

            }
        }).launch();


    }
    /**
     * Hook for subclasses; does nothing here.
     */
    public void onCompressPhotoFinish(int requgestCode, String path) {
    }


}
