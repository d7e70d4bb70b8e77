/*
 * Requests pass through noHttp, which logs the url and parameters and queues them on the
 * activity's queue with an HttpResponseListener that wraps httpListener. That listener turns
 * responses with code 501 or 405, and HEAD requests, into log lines only, and hands every other
 * body to onNoHttpDataFinish. A failed request becomes a toast of its exception message instead.
 * The other methods place fragments, size and show dialogs, show toasts and read "errorcode" from
 * a JSON reply.
 */
package com.obridor.android.myhttplibrary.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.WindowManager;

import com.obridor.android.app.R;
import com.obridor.android.myhttplibrary.http.HttpListener;
import com.obridor.android.myhttplibrary.http.HttpResponseListener;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Base for activities that send requests through one request queue per instance and show their
 * pages as fragments in fragemntContainerID. Subclasses receive results by overriding
 * onNoHttpDataFinish, which does nothing by default.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so noHttp and onDestroy rely on super.onCreate having run first.
     */
    private RequestQueue mQueue;

    /**
     * The container showFragment puts fragments in; set it before the first showFragment.
     */
    public int fragemntContainerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQueue = NoHttp.newRequestQueue(10);// 创建请求队列。
    }

    @Override
    protected void onDestroy() {
        // Stopping drops every answer still on its way, so none reaches a destroyed activity.
        mQueue.stop();// 结束整个请求队列。
        super.onDestroy();
    }

    /**
     * Every fragment shown adds one back-stack entry, so Back returns to the previous one.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(fragemntContainerID, fragment).addToBackStack(null).commit();
        // Runs the committed replace at once instead of later on the main thread, so the new
        // fragment is attached when showFragment returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Pops the whole back stack at once.
     */
    public void clearAllFragment() {
        // A null name with POP_BACK_STACK_INCLUSIVE removes every entry, not just the top one; on
        // an empty stack nothing happens.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * dobj must be a Dialog. Width is 4/5 of the screen width.
     */
    public void showDialog(Object dobj) {
        MyLog.d("----showDialog");
        Display display = getWindowManager().getDefaultDisplay();

        Dialog dialog = (Dialog) dobj;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // Integer math on the display width in pixels: a 1080 px wide screen gives a 864 px
        // dialog.
        lp.width = display.getWidth() * 4 / 5; // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);
        // A ColorDrawable with no colour is transparent, so only the dialog's own layout is drawn
        // behind its content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
    }

    /**
     * Same steps as showDialog, but the dialog fills the screen in both directions.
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

    public void myToastString(int id) {
        MyUtils.toastString(this, getResources().getString(id));
    }

    public void myToastString(String str) {
        MyUtils.toastString(this, str);
    }

    public boolean noHttp(int what, Request<String> request, boolean canCancel, boolean isLoading) {
        try {
            // The request number, url and every parameter go into one debug log entry before the
            // request is queued.
            String err = "  \n\nHttp 請求："+"--------------"+what+"------>\n";
            err += request.url();
            for (String key : request.getParamKeyValues().keySet()) {
                err += "\n"+key + " : " + request.getParamKeyValues().getValue(key);
            }
            err += "\n";
            MyLog.d(err);

            // Passing this activity lets the listener show the wait dialog when isLoading is true.
            // True only means the request was queued; false means building the log or adding the
            // request threw.
            mQueue.add(what, request, new HttpResponseListener<String>(this, request, httpListener, canCancel, isLoading));
            return true;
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
     * 处理请求结果。
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {

            String strRespone = "";

            // Responses that arrive as successes can still carry 501 or 405; those branches only
            // log and never call onNoHttpDataFinish.
            if (response.getHeaders().getResponseCode() == 501) {
                strRespone = "服務器不支持的請求方法。";
                MyLog.e("Error 501 Result: "+strRespone);
            } else if (RequestMethod.HEAD == response.request().getRequestMethod()) {
                strRespone = "請求方法為HEAD，沒有響應內容。 ";
                MyLog.e("Error 501 Result: "+strRespone);
            } else if (response.getHeaders().getResponseCode() == 405) {
                List<String> allow = response.getHeaders().getValues("Allow");
                strRespone = getString(R.string.request_method_not_allow);
                if (allow != null && allow.size() > 0)
                    strRespone = String.format(Locale.getDefault(), strRespone, allow.get(0));
                MyLog.e("Error 405 Result: =========>\n\n" + strRespone);

            } else {
                strRespone = response.get();
                MyLog.d("Response: ========>\n\n" + strRespone + "\n\n");
                // Only this branch delivers a body, so subclasses never hear of the filtered cases
                // above.
                onNoHttpDataFinish(what, response.get());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Failures never reach onNoHttpDataFinish; the user sees only the exception message.
            myToastString(response.getException().getMessage());
        }
    };

    public String erroJsonCode(String err)
    {
        String  errcode = "999";
        try {
            JSONObject object = new JSONObject(err);
            // getString throws when the key is missing and turns a number into text, so
            // {"errorcode":0} gives "0"; text that is not JSON or lacks the key returns "999".
            errcode =  object.getString("errorcode");
            MyLog.d(" \n" + err + " \n\n");
        } catch (Exception ex) {
            MyLog.e("Error Respone-------->"+ err);
            MyLog.e("-----> Error:"+ex.toString());
        }
        return errcode;
    }
}
