/*
 * Displays a title and message that close themselves after a given number of seconds. The
 * constructor fills the views and starts a java.util.Timer at once. Its task counts the seconds
 * field down once per second. On reaching zero it calls the optional timeout listener, dismisses
 * the dialog and cancels the timer.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MessageAutoDismissTimeout;

import java.util.Timer;
import java.util.TimerTask;

public class MessageAutoDismissDialog extends Dialog {

    /**
     * Seconds left; the constructor replaces this with timeCount, and only the timer task
     * decrements it.
     */
    private int MapTracker_timeCount = 3;
    private Timer timer_reflash_toast_time;
    private Listener_MessageAutoDismissTimeout mListener_MessageAutoDismissTimeout = null;

    public MessageAutoDismissDialog(Context context,String title,String message,int timeCount,Listener_MessageAutoDismissTimeout mListener) {
		super(context);
        mListener_MessageAutoDismissTimeout = mListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message_auto_dissmiss);

        MapTracker_timeCount = timeCount;

        View dialog_message_auto_dissmiss_line = findViewById(R.id.dialog_message_auto_dissmiss_line);
        TextView dialog_message_auto_dissmiss_title = findViewById(R.id.dialog_message_auto_dissmiss_title);
        TextView dialog_message_auto_dissmiss_message = findViewById(R.id.dialog_message_auto_dissmiss_message);

        dialog_message_auto_dissmiss_title.setText(title);
        // An empty title hides both the title and its divider line, leaving only the message. The
        // title must be non-null for this length check.
        if(title.length()==0){
            dialog_message_auto_dissmiss_title.setVisibility(View.GONE);
            dialog_message_auto_dissmiss_line.setVisibility(View.GONE);
        }
        dialog_message_auto_dissmiss_message.setText(message);
        // The countdown starts here, at construction rather than at show(), so any delay before
        // showing uses up part of the time.
        newDataTimer();
	}

    private void newDataTimer() {
        timer_reflash_toast_time = new Timer();
        timer_reflash_toast_time.schedule(new TimerTask() {
            @Override
            public void run() {
                // With timeCount 3, the ticks at 1, 2 and 3 seconds give 2, 1 and 0, so the
                // timeout fires about 3 seconds after construction. A starting count of 0 or less
                // never equals 0 after the decrement, so the timeout never fires.
                MapTracker_timeCount--;
                if(MapTracker_timeCount==0){
                    // This runs on the Timer's background thread, not the UI thread. The listener
                    // is optional and is called before dismiss.
                    if(mListener_MessageAutoDismissTimeout!=null)
                        mListener_MessageAutoDismissTimeout.onTimeout();
                    dismiss();
                    timer_reflash_toast_time.cancel();
                }
            }
        }, 1000, 1000);// counts down once per second

    }

}
