/*
 * Loads a teacher's style notes into an editable text field and saves edits back over HTTP. On the
 * first resume of the instance it sends a style query. onNoHttpDataFinish routes both the query
 * reply and the update reply through one path: on code "0" it parses the reply into teacherModel
 * and showData copies Notes into the editor. The save button sends the editor text as an update,
 * but only when the text is not empty.
 */
package com.obridor.android.app.ui.self_teacher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.model.TeacherModel;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;

public class TeacherStyleFragment extends BaseFragment {

    /**
     * Nothing in this class sets firstIn back to true. The query therefore runs only on the
     * instance's first resume, and later resumes keep whatever is in the editor.
     */
    private boolean firstIn = true;
    private TeacherModel teacherModel = new TeacherModel();

    private EditText fragment_teacher_style_editext;

    public TeacherStyleFragment() {

    }
    @SuppressLint("ValidFragment")
    public TeacherStyleFragment(String title) {
    }

    public static TeacherStyleFragment newInstance(String title) {
        return new TeacherStyleFragment(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        MyLog.e(".============>     .onCreate   --->   " + getClass().getName());
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teacher_style, container, false);
        getResources();
        //對資料的變數進行初始化和賦值，增設接口
        //EditText
        fragment_teacher_style_editext = view.findViewById(R.id.fragment_teacher_style_editext);
        //Button
        TextView fragment_teacher_style_save = view.findViewById(R.id.fragment_teacher_style_save);
        MyImageButton fragment_teacher_style_back = view.findViewById(R.id.fragment_teacher_style_back);
        // The back button is given its drawable before its click listener is attached.
        fragment_teacher_style_back.initData(R.drawable.back_b);
        fragment_teacher_style_save.setOnClickListener(m_Click_ProudcutListener);
        fragment_teacher_style_back.setOnClickListener(m_Click_ProudcutListener);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (!firstIn) return;
        firstIn = false;
        noHttp(Consts.POST_TYPE_API_Json_TeacherStyleQuery, HttpPostParams.Json_TeacherStyleQuery(MyApplication.userModel.userId), true, true);
    }

    private void showData() {
        // Runs after both the query reply and the update reply, so any text the user typed is
        // replaced by the Notes value parsed from the latest reply.
        fragment_teacher_style_editext.setText(teacherModel.Notes);
    }

    //Button Action
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_teacher_style_back:
                    MyUtils.onBack();
                    break;
                case R.id.fragment_teacher_style_save:
                    String temp = fragment_teacher_style_editext.getText().toString();
                    // The length check does not trim the text. Whitespace-only input such as two
                    // spaces has length 2 and is still sent.
                    if (temp.length()> 0){
                        noHttp(Consts.POST_TYPE_API_Json_TeacherStyleUpdate,
                                HttpPostParams.Json_TeacherStyleUpdate(MyApplication.userModel.userId,temp),
                                true, true );
                    }
                    break;
            }//end switch
        }
    };

    @Override
    public void onNoHttpDataFinish(int what, String serveResopne) {
        super.onNoHttpDataFinish(what, serveResopne);
        MyLog.d( "Resopne :---------" + what+"------------->\n" + serveResopne);
        switch (what) {
            // The update reply shares the query's handling, so after a save the editor shows
            // whatever Notes that reply parses to.
            case Consts.POST_TYPE_API_Json_TeacherStyleUpdate:
            case Consts.POST_TYPE_API_Json_TeacherStyleQuery:
                //========================================//
                try {
                    // Codes other than "0" leave the editor untouched. Parse errors are only
                    // logged, and by then parser may already have partly filled teacherModel.
                    switch (erroJsonCode(serveResopne)) {
                        case "0":
                            teacherModel.parser(serveResopne);
                            showData();
                            break;
                        case "999":
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                //========================================//
                break;
        }
    }
}
