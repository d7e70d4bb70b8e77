// Stand-in for the Facebook Login and Google Sign-In screens, which are not rebuilt here. It shows
// which provider is asked, takes a name and an email and returns RESULT_OK with "id" (derived from
// the email, so the same email always gives the same id), "name" and "email". Cancel or Back
// returns RESULT_CANCELED.
package stubsignin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class SignInActivity extends Activity {
    /** Provider name shown in the title, e.g. "Facebook". */
    public static final String EXTRA_PROVIDER = "provider";

    private EditText nameEdit, emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(getIntent().getStringExtra(EXTRA_PROVIDER) + " 登入（模擬）");
        root.addView(title);
        nameEdit = addField(root, "名稱", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        emailEdit = addField(root, "電子郵件", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button ok = new Button(this);
        ok.setText("登入");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        root.addView(ok);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    private EditText addField(LinearLayout root, String hint, int variation) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setSingleLine(true);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        root.addView(edit);
        return edit;
    }

    private void signIn() {
        String name = nameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim().toLowerCase(Locale.ROOT);
        if (name.isEmpty()) {
            nameEdit.setError("請輸入名稱");
            return;
        }
        if (!email.contains("@")) {
            emailEdit.setError("請輸入電子郵件");
            return;
        }
        Intent data = new Intent();
        data.putExtra("id", String.valueOf(email.hashCode() & 0xffffffffL));
        data.putExtra("name", name);
        data.putExtra("email", email);
        setResult(RESULT_OK, data);
        finish();
    }
}
