/*
 * Stands between a lesson and its live stream. With a Live_Url extra it hides the setup area and,
 * on the first resume, opens LivePlayerActivity. With a Pushflow extra it shows the setup panel,
 * and a tap on start opens LiveStreamingActivity with the push target and the settings from the
 * spinners, check boxes and the encoding and camera config fragments. Each value is cleared once
 * used, and onResume finishes the activity whenever both are empty, so once the supplied target
 * has been used, coming back here closes this screen.
 */
package com.obridor.android.app.ui.live;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.ui.live.qiniu.fragment.CameraConfigFragment;
import com.obridor.android.app.ui.live.qiniu.fragment.EncodingConfigFragment;
import com.obridor.android.app.ui.live.qiniu.utils.Cache;
import com.obridor.android.app.ui.live.qiniu.utils.PermissionChecker;
import com.obridor.android.app.ui.live.qiniu.utils.Util;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseActivity;
import com.obridor.android.myhttplibrary.view.MultiShapeView;
import com.qiniu.pili.droid.streaming.StreamingEnv;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class LiveInitActivity extends BaseActivity {

    private boolean firstIn = true;


    /**
     * Push target from the Pushflow extra; kept non-null, and emptied only after a successful
     * launch.
     */
    private String Pushflow="";
    /**
     * Playback address from the Live_Url extra; a non-empty value hides the setup area and
     * triggers the player jump on the first resume.
     */
    private String Live_Url="";


    private final static String[] INPUT_TYPES = {"Authorized", "Unauthorized", "JSON"};
    /**
     * Order matters: spinner positions 0 to 3 are read as these types in the selection listener
     * and in jumpLaunchStreaming, and Screen must stay last because it is the entry dropped when
     * screen capture is unsupported.
     */
    private final static String[] STREAM_TYPES = {"Video-Audio", "Audio", "Import", "Screen"};

    private EncodingConfigFragment mEncodingConfigFragment;
    private CameraConfigFragment mCameraConfigFragment;

    private TextView mInputTextTV;
    private Spinner mInputTypeSpinner;
    private Spinner mStreamTypeSpinner;
    private CheckBox mDebugModeCheckBox;
    private RadioButton mQuicPushButton;

    private PermissionChecker mPermissionChecker = null;
    private String LessonID="";
    private String LessonTeacherID="";
    private int firstInJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveinit);
        mPermissionChecker=new PermissionChecker(this);

        RelativeLayout activity_liveliat_area =findViewById(R.id.activity_liveinit_area);
        MultiShapeView activity_liveinit_head=findViewById(R.id.activity_liveinit_head);
        TextView activity_liveinit_name=findViewById(R.id.activity_liveinit_name);

        activity_liveinit_head.setHeadUrl( MyApplication.userModel.userPhoto );
        activity_liveinit_name.setText(MyApplication.userModel.nickname);

        Button      activity_liveinit_start =findViewById(R.id.activity_liveinit_start);

        MyImageButton activity_liveinit_close=findViewById(R.id.activity_liveinit_close);
        activity_liveinit_close.initData(R.drawable.close_w);
        activity_liveinit_close.setOnClickListener(m_Click_ProudcutListener);
        activity_liveinit_start.setOnClickListener(m_Click_ProudcutListener);

        // init views
        TextView versionInfo = findViewById(R.id.version_info);

        mInputTextTV = findViewById(R.id.input_url);
        mInputTypeSpinner = findViewById(R.id.stream_input_types);
        mStreamTypeSpinner = findViewById(R.id.stream_types);
        mDebugModeCheckBox = findViewById(R.id.debug_mode);
        mQuicPushButton = findViewById(R.id.transfer_quic);

        mInputTextTV.setText(Cache.retrieveURL(this));

        FragmentManager fm = getSupportFragmentManager();
        // Both config fragments are declared in the layout, so they are looked up by id after
        // setContentView rather than added here.
        mEncodingConfigFragment = (EncodingConfigFragment) fm.findFragmentById(R.id.encoding_config_fragment);
        mCameraConfigFragment = (CameraConfigFragment) fm.findFragmentById(R.id.camera_config_fragment);

        // Spinners are set up after the config fragments are found, because the stream-type
        // listener calls into mEncodingConfigFragment.
        initInputTypeSpinner();
        initStreamTypeSpinner();


        Bundle bundle =getIntent().getExtras();
        firstInJump=bundle.getInt("jump",0);
            LessonID=bundle.getString("LessonID");
        LessonTeacherID=bundle.getString("LessonTeacherID");

        try {
            Pushflow = bundle.getString("Pushflow");
        }
        catch (Exception E){
            Pushflow="";
        }

        try {
            Live_Url = bundle.getString("Live_Url");
        }
        catch (Exception E){
            Live_Url="";
        }
        // A missing extra comes back as null; turning it into an empty string lets onResume and
        // the start button test length() directly. For example, an intent with only Live_Url
        // leaves Pushflow as an empty string.
        if( Pushflow==null)
            Pushflow="";
        if( Live_Url==null)
            Live_Url="";


        MyLog.d("-LiveInitActivity-->   \n----:-----LessonID:"+LessonID);

        MyLog.d("-------Pushflow:"+Pushflow);
        MyLog.d("-------Live_Url:"+Live_Url);
        // Watching a stream needs no push settings, so the setup area is hidden whenever a
        // playback URL was supplied.
        if( Live_Url.length()>0)
            activity_liveliat_area.setVisibility(View.GONE);
        else
            activity_liveliat_area.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Neither a push nor a playback target remains, either because none was passed or because
        // the supplied ones have been used, so the screen closes.
        if(  Pushflow.length()==0&&Live_Url.length()==0) {

            finish();
            return;
        }


        // firstIn starts true on each new instance and is not set back, so the player is opened at
        // most once per instance.
        if(firstIn) {
            firstIn=false;

            if( Live_Url.length()>0) {
                jumpToPlayerActivity(Live_Url,LessonID);
                // Clearing the URL means the next resume, after the player closes, reaches the
                // finish check above unless a push target is still pending.
                Live_Url="";
            }
        }

    }

    private void initInputTypeSpinner() {
        ArrayAdapter<String> inputAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, INPUT_TYPES);
        inputAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mInputTypeSpinner.setAdapter(inputAdapter);
    }

    private void initStreamTypeSpinner() {
        String[] candidates;
        if (Util.isSupportScreenCapture()) {
            candidates = STREAM_TYPES;
        } else {
            // Drops the last entry, Screen, leaving three choices whose positions still match the
            // indices of the full array.
            candidates = Arrays.copyOf(STREAM_TYPES, STREAM_TYPES.length - 1);
        }
        ArrayAdapter<String> inputAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, candidates);
        inputAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mStreamTypeSpinner.setAdapter(inputAdapter);

        mStreamTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 只有音频
                mEncodingConfigFragment.enableAudioOnly(position == 1);
                // 音频+视频的时候，才支持水印
                mEncodingConfigFragment.enableWatermark(position == 0);
                // 音频+视频时，才支持设置静态推流
                mEncodingConfigFragment.enablePictureStreaming(position == 0);
                // 只有在导入视频和截屏推流的时候，强制不自适应编码尺寸
                mEncodingConfigFragment.forceCustomVideoEncodingSize(position == 2 || position == 3);
                // camera settings 只有音频+视频的时候才支持
                findViewById(R.id.camera_config_panel).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the grant results to mPermissionChecker, the same object jumpLaunchStreaming
        // asks through checkPermission.
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //播放直播
    public void jumpToPlayerActivity(String msg ,String lessonID) {
        // The player reads videoPath as the stream to open. The two numeric extras are the same
        // for every launch from here, and the lesson and teacher ids are passed on to the message
        // fragment.
        Intent intent = new Intent(this, LivePlayerActivity.class);
        intent.putExtra("videoPath",msg );
        intent.putExtra("mediaCodec",2);
        intent.putExtra("liveStreaming",1);
        intent.putExtra("LessonID",lessonID);
        intent.putExtra("LessonTeacherID",LessonTeacherID);
        startActivity(intent);
    }

    //準備推流
    public void jumpLaunchStreaming(String msg ) {
        MyLog.e("---->jumpLaunchStreaming" );
        // Below Android 6.0 the method returns without launching and Pushflow keeps its value, so
        // the start button keeps calling here instead of going back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            MyLog.e("----> ver too low!!!" );
            return;
        }

        // A refused permission also leaves Pushflow as it is, so the user can grant it and tap
        // start again.
        if (!mPermissionChecker.checkPermission()) {
            myToastString("Some permissions is not approved !!!");
            return;
        }

        if (mDebugModeCheckBox.isChecked())
             StreamingEnv.setLogLevel(Log.VERBOSE);

        boolean isQuicPush = mQuicPushButton.isChecked();
        // The position in the possibly shortened list equals the index in STREAM_TYPES: 0 is
        // Video-Audio and 3 is Screen.
        int streamType = mStreamTypeSpinner.getSelectedItemPosition();

        Intent intent = new Intent(this, LiveStreamingActivity.class);
        intent.putExtra("LessonID", LessonID);
        intent.putExtra("LessonTeacherID",LessonTeacherID);
        intent.putExtra("INPUT_TEXT", msg);
        intent.putExtra("TRANSFER_MODE_QUIC", isQuicPush);
        // The encoding settings are copied as extras from the fragment's own intent, so their keys
        // are set by EncodingConfigFragment.
        intent.putExtras(mEncodingConfigFragment.getIntent());

        CheckBox mStereoCheckBox = findViewById(R.id.audio_channel_stereo);
        boolean isAudioChannelStereo = mStereoCheckBox.isChecked();
        // The stereo extra is added only when the box is ticked; for mono the receiving screen
        // gets no such key.
        if (isAudioChannelStereo) {
            intent.putExtra("AUDIO_CHANNEL_STEREO", isAudioChannelStereo);
        }

        // Camera settings are sent only for Video-Audio, the one type for which the camera panel
        // is shown.
        if (streamType == 0) {
            intent.putExtras(mCameraConfigFragment.getIntent());
        }

        startActivity(intent);
        // Cleared only after a launch, so a second tap goes back instead of streaming again, while
        // a tap stopped for missing permissions can be tried again.
        Pushflow="";
    }


    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_liveinit_close :
                    MyUtils.onBack();
                    break;
                case R.id.activity_liveinit_start :
                    if( Pushflow.length()>0) {
                        jumpLaunchStreaming(Pushflow);
                    }
                    else
                        MyUtils.onBack();
                    break;
                default :
                    break;

            }
        }
    };


    private final MyHandler myHandler = new MyHandler(this);

    /**
     * Keeps only a weak reference to the activity so pending messages do not hold it; once the
     * activity is collected, handleMessage does nothing.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<LiveInitActivity> finalWeakObjct;


        public MyHandler(LiveInitActivity objct) {
            finalWeakObjct = new WeakReference< LiveInitActivity>(objct);
        }


        @Override
        public void handleMessage(Message msg) {

            LiveInitActivity mainAC = finalWeakObjct.get();

            if (mainAC != null) {
                switch (msg.what) {
                    case 1:


                        break;
                }
            }


        }
    }
}
