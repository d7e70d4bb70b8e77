/*
 * Shows one lesson passed in through the Intent and lets the user act on it from a single order
 * button. onCreate reads the LessonModel extra and sets the first button state. onResume redraws
 * the screen and asks the server for fresh lesson data, and onNoHttpDataFinish parses the replies
 * into the same lessonModel and redraws. The order button's action depends on Buy_To and
 * Lesson_To: it opens an online lesson address, messages the teacher, or starts a cash or point
 * purchase. A successful point purchase triggers another lesson data request.
 */
package com.obridor.android.app.ui._class;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.BuyClassDialog;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.OrderBuyDialog;
import com.obridor.android.app.dialog.QRcodePicDialog;
import com.obridor.android.app.dialog.TeacherProfileDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_BuyClassDialog;
import com.obridor.android.app.listener.Listener_OrderLessonDialog;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.model.TeacherMessageModel;
import com.obridor.android.app.model.TeacherModel;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.message.MessageTeacherDetailActivity;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseActivity;
import com.obridor.android.myhttplibrary.view.MultiShapeView;

import org.json.JSONObject;

/**
 * Every click handler and response branch reads lessonModel, so it must be set in onCreate before
 * any of them run.
 */
public class ClassDetailActivity extends BaseActivity {
	private TextView activity_class_detail_order;
	private ImageView activity_class_detail_qrcode;
	private TextView activity_class_detail_name;
	private MultiShapeView activity_class_detail_head;
	private TextView activity_class_detail_title;
	private TextView activity_class_detail_1;
	private TextView activity_class_detail_2;
	/**
	 * Set once from the Intent in onCreate, then updated in place by parser when lesson data
	 * arrives; showData returns early while it is still null.
	 */
	private LessonModel lessonModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyLog.e(".============>     .onCreate   --->   " + getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail);

		activity_class_detail_order = this.findViewById(R.id.activity_class_detail_order);
		MyImageButton activity_class_detail_back = this.findViewById(R.id.activity_class_detail_back);
		activity_class_detail_qrcode = this.findViewById(R.id.activity_class_detail_qrcode);
		activity_class_detail_back.initData(R.drawable.back_b);
		activity_class_detail_name = this.findViewById(R.id.activity_class_detail_name);
		activity_class_detail_head = this.findViewById(R.id.activity_class_detail_head);
		activity_class_detail_title = this.findViewById(R.id.activity_class_detail_title);
		activity_class_detail_1 = this.findViewById(R.id.activity_class_detail_1);
		activity_class_detail_2 = this.findViewById(R.id.activity_class_detail_2);

		// 点击监音听
		activity_class_detail_head.setOnClickListener(m_Click_ProudcutListener);
		activity_class_detail_qrcode.setOnClickListener(m_Click_ProudcutListener);

		activity_class_detail_order.setOnClickListener(m_Click_ProudcutListener);
		activity_class_detail_back.setOnClickListener(m_Click_ProudcutListener);

		// The QR code starts hidden; only the Buy_To 1 with Lesson_To 0 case below shows it.
		activity_class_detail_qrcode.setVisibility(View.GONE);

		// Precondition: the starting Intent must carry a serializable LessonModel under the key
		// "LessonModel", because its fields are read right after this line.
		lessonModel = (LessonModel) this.getIntent().getExtras().getSerializable("LessonModel");

		// Same button rules as at the end of showData, applied here so the screen is right before
		// the first server reply. Buy_To 1 with Lesson_To 1 labels the button as online video;
		// Buy_To 1 with Lesson_To 0 shows the QR code and labels the button as talking to the
		// teacher. Any other Buy_To shows the purchase label.
		if (lessonModel.Buy_To == 1) {
			if (lessonModel.Lesson_To == 1) {
				activity_class_detail_order.setVisibility(View.VISIBLE);
				activity_class_detail_order.setText(getResources().getString(R.string.lesson_online_video));
			} else if (lessonModel.Lesson_To == 0) {
				activity_class_detail_qrcode.setVisibility(View.VISIBLE);
				activity_class_detail_order.setText(getResources().getString(R.string.lesson_talk2_teacher));
			}
		} else {
			activity_class_detail_order.setVisibility(View.VISIBLE);
			activity_class_detail_order.setText(getResources().getString(R.string.pr_6));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the current model first, then the lesson details request refreshes it.
		// Because this runs on every resume, coming back from the cash payment page or another
		// screen fetches the lesson again.
		showData();
		// 1016: lesson details request
		noHttp(Consts.POST_TYPE_API_Json_getLessonData, HttpPostParams.Json_getLessonData(MyApplication.userModel.userId, lessonModel.LessonID), true, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Fills all text views from lessonModel and reapplies the button rules, so it can run again
	 * after parser has updated the model.
	 */
	private void showData() {
		if (lessonModel == null)
			return;

		activity_class_detail_head.setHeadUrl(lessonModel.Photo);
		activity_class_detail_name.setText(lessonModel.LessonTeacher);
		activity_class_detail_title.setText(lessonModel.LessonTitle);

		String show_token_price_string = getResources().getString(R.string.prod_7);
		String show_token_price_prefix = getResources().getString(R.string.prod_5);
		// With cash payment the price uses the prod_11 prefix and prod_10 suffix instead of prod_5
		// and prod_7; the number shown is lessonModel.point in both cases.
		if (MyApplication.PAY_BY_CASH) {
			show_token_price_prefix = getResources().getString(R.string.prod_11);
			show_token_price_string = getResources().getString(R.string.prod_10);
		}
		// Builds one multi-line block, each value after its label string: date and time, place
		// name, address, level, language, and last the price prefix, point and suffix.
		activity_class_detail_1.setText(getResources().getString(R.string.lesson_1) + lessonModel.LessonDate + "  " + lessonModel.LessonTime2 + "\n" + getResources().getString(R.string.lesson_2) + lessonModel.LocalName
				+ "\n" + getResources().getString(R.string.lesson_3) + lessonModel.LocalAddr + "\n" + getResources().getString(R.string.lesson_4) + lessonModel.LessonLevel + "\n"
				+ getResources().getString(R.string.lesson_5) + lessonModel.LessonLanguage + "\n" + show_token_price_prefix + lessonModel.point + show_token_price_string);
		activity_class_detail_2.setText(lessonModel.LessonNotes);

		// Hidden again before the checks, so a QR code shown for an earlier model does not stay
		// once the model no longer has Buy_To 1 and Lesson_To 0.
		activity_class_detail_qrcode.setVisibility(View.GONE);
		if (lessonModel.Buy_To == 1) {
			if (lessonModel.Lesson_To == 1) {
				activity_class_detail_order.setVisibility(View.VISIBLE);
				activity_class_detail_order.setText(getResources().getString(R.string.lesson_online_video));
			} else if (lessonModel.Lesson_To == 0) {
				activity_class_detail_qrcode.setVisibility(View.VISIBLE);
				activity_class_detail_order.setText(getResources().getString(R.string.lesson_talk2_teacher));
			}
		} else {
			activity_class_detail_order.setVisibility(View.VISIBLE);
			activity_class_detail_order.setText(getResources().getString(R.string.pr_6));
		}

	}

	/**
	 * One listener shared by the head, QR code, order and back views, choosing its action by view
	 * id.
	 */
	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
		public void onClick(View v) {
			Dialog dialog = null;
			switch (v.getId()) {
			case R.id.activity_class_detail_qrcode:
				// The QR image address is built from the lesson id alone.
				String url = MyUtils.getClassQrcode(lessonModel.LessonID);
				dialog = new QRcodePicDialog(ClassDetailActivity.this, url);
				showDialog(dialog);
				break;

			case R.id.activity_class_detail_head:
				// Builds a minimal TeacherModel from the lesson's teacher name, photo and id for
				// the profile dialog.
				TeacherModel t = new TeacherModel();
				t.TeacherName = lessonModel.LessonTeacher;
				t.Photo = lessonModel.Photo;
				t.TeacherID = lessonModel.LessonTeacherID;
				dialog = new TeacherProfileDialog(ClassDetailActivity.this, t);
				showDialog(dialog);
				break;
			case R.id.activity_class_detail_back:
				MyUtils.onBack();
				break;
			case R.id.activity_class_detail_order:
				// Follows the same Buy_To and Lesson_To checks as showData, so the action matches
				// the label the user sees.
				if (lessonModel.Buy_To == 1) {
					if (lessonModel.Lesson_To == 1) {
						// Requests the online lesson address; the reply is handled under
						// getMyLessonData in onNoHttpDataFinish, which opens the returned
						// LocalAddr in a web view.
						MyLog.d("-去取地址---> 進入線上課程==>" + lessonModel.LessonID);
						// 1054: online lesson address request
						noHttp(Consts.POST_TYPE_API_Json_getMyLessonData, HttpPostParams.Json_getMyLessonData_LessonID(MyApplication.userModel.userId, lessonModel.LessonID), true, true);
					} else {
						if (lessonModel.Lesson_To == 0) {
							MyLog.d("----> send message to teacher");
							goTalk();
						}
					}
				} else {
					// Cash payment goes through BuyClassDialog and a web page; point payment goes
					// through OrderBuyDialog and a direct buy request.
					if (MyApplication.PAY_BY_CASH) {
						dialog = new BuyClassDialog(ClassDetailActivity.this, getString(R.string.class_add_12), lessonModel.LessonID, lessonModel.point,
								new Listener_BuyClassDialog() {
									@Override
									public void onCancel() {
									}

									@Override
									public void onBuyClass(String LessonID) {
										// The order address is built from the user id and the
										// lesson id the dialog passes back, then loaded in
										// ContainActivity's web view fragment; onResume fetches
										// the lesson again when the user returns.
										String urlLink = HttpPostParams.Json_JedaOrderBuyLesson(MyApplication.userModel.userId, LessonID);
										Intent intent = new Intent(ClassDetailActivity.this, ContainActivity.class);
										// 4: web view fragment
										intent.putExtra("jumpFragment", Consts.jump_ContainActivity_WebViewFragment);
										intent.putExtra("title", getString(R.string.text_pay_cash));
										intent.putExtra("urlLink", urlLink);
										intent.putExtra("htmlContent", "");
										startActivityForResult(intent, 0);
									}
								});
						showDialog(dialog);
					} else {
						// The price is passed to the dialog as a string made from point.
						dialog = new OrderBuyDialog(ClassDetailActivity.this, lessonModel.LessonTitle, getResources().getString(R.string.order_lesson_dialog_6), lessonModel.LessonID, "" + lessonModel.point,
								new Listener_OrderLessonDialog() {
									@Override
									public void onBuyPoint() {
									}

									@Override
									public void onOrderLesson(String LessonID) {
										// 1018: buy lesson request
										noHttp(Consts.POST_TYPE_API_Json_UserBuyLesson, HttpPostParams.Json_UserBuyLesson(MyApplication.userModel.userId, LessonID), true, true);
									}
								});

						showDialog(dialog);
					}
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Opens the teacher chat with an empty TalkID, carrying only the teacher's name and id taken
	 * from the lesson.
	 */
	private void goTalk() {
		TeacherMessageModel tmessage = new TeacherMessageModel();
		tmessage.TalkName = lessonModel.LessonTeacher;
		tmessage.TeacherID = lessonModel.LessonTeacherID;
		tmessage.TalkID = "";
		Intent intent;
		intent = new Intent(this, MessageTeacherDetailActivity.class);
		intent.putExtra("TeacherMessageModel", tmessage);
		startActivity(intent);
	}

	@Override
	public void onNoHttpDataFinish(int what, String message) {
		super.onNoHttpDataFinish(what, message);

		// Replies are routed by the request type they were sent with. Each branch first reads the
		// error code through erroJsonCode, treating "0" as success and "999" as a reported
		// failure; any other code takes no action.
		try {
			MyLog.d("Resopne :---------" + what + "" + "------------->\n" + message);
			String errorCode = "";
			switch (what) {
			case Consts.POST_TYPE_API_Json_getLessonData: // lesson details
				try {
					errorCode = erroJsonCode(message);
					switch (errorCode) {
					case "0":
						JSONObject jsonObject = new JSONObject(message);
						// parser writes into the existing lessonModel, so later clicks and
						// showData use the refreshed fields.
						lessonModel.parser(jsonObject);
						showData();
						break;
					case "999":
						showDialog(new MessageAutoDismissDialog(this, "", getString(R.string.text_net_error), MyApplication.AutoDismissDialogShowTime, null));
						break;
					}
				} catch (Exception e) {
					MyLog.e("--111 -Error parser ----: " + e.toString());
				}
				break;

			// Only the 999 error code is handled for this request type.
			case Consts.POST_TYPE_API_Json_JedaQRCode:
				try {
					errorCode = erroJsonCode(message);
					switch (errorCode) {
					case "999":
						showDialog(new MessageAutoDismissDialog(this, getString(R.string.text_net_error), getString(R.string.text_order_error), MyApplication.AutoDismissDialogShowTime, null));
						break;
					}
				} catch (Exception e) {
					MyLog.e("--111 -Error parser ----: " + e.toString());
				}
				break;

			case Consts.POST_TYPE_API_Json_getMyLessonData: // online lesson address
				try {
					errorCode = erroJsonCode(message);
					switch (errorCode) {
					case "0":
						// 獲取進入線上課程的網址
						JSONObject jsonObject = new JSONObject(message);
						String url = jsonObject.getString("LocalAddr");
						// An empty address is treated like a failure and shows the same live_10
						// message as error 999.
						if (url.length() > 0) {
							MyUtils.jumpWebViewActivity(this, url);
						} else {
							MyUtils.toastString(this, getResources().getString(R.string.live_10));
						}
						break;
					case "999":
						MyUtils.toastString(this, getResources().getString(R.string.live_10));
						break;
					}
				} catch (Exception e) {
					MyLog.e("--111 -Error parser ----: " + e.toString());
				}
				break;

			case Consts.POST_TYPE_API_Json_UserBuyLesson: // buy lesson
				try {
					errorCode = erroJsonCode(message);
					switch (errorCode) {
					case "0":
						showDialog(new MessageAutoDismissDialog(this, getString(R.string.order_lesson_dialog_8), getString(R.string.order_lesson_dialog_9) + lessonModel.LessonTitle
								+ getString(R.string.order_lesson_dialog_10), MyApplication.AutoDismissDialogShowTime, null));
						// After a successful purchase the lesson data is requested again, so
						// showData can redraw the button from the server's updated state.
						noHttp(Consts.POST_TYPE_API_Json_getLessonData, HttpPostParams.Json_getLessonData(MyApplication.userModel.userId, lessonModel.LessonID), true, true);
						break;
					case "999":
						showDialog(new MessageAutoDismissDialog(this, getString(R.string.text_net_error), getString(R.string.text_order_error), MyApplication.AutoDismissDialogShowTime, null));
						break;
					}
				} catch (Exception e) {
					MyLog.e("--111 -Error parser ----: " + e.toString());
				}
				break;
			}
		} catch (Exception e) {
			MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e.toString());
		}
	}
}
