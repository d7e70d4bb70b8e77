/*
 * Shows an image inside a MultiShapeView that starts as a default drawable and is replaced by a
 * local file or a downloaded one. setHeadUrl takes the file name from the URL and looks for it in
 * the local "Picture/" folder. A file already there is decoded at once through setPhoto; otherwise
 * HttpDownloadFile fetches it, and its finish listener then calls setPhoto. setPhoto decodes off
 * the main thread, posts the result back, and shows the default drawable if decoding gives null.
 * fileName holds the last requested name and localFileName the last path passed to setPhoto, and
 * both are checked so that results of older requests are dropped.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obridor.android.app.R;
import com.obridor.android.myhttplibrary.http.HttpDownloadFile;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.WebAndLocalPathRule;
import com.obridor.android.myhttplibrary.view.MultiShapeView;

import java.net.URL;

/**
 * 
 * 可以形状控制，默认缺省图，判断缓存，下载，修改本地头像的统一控件
 * 
 */
public class MyShapeImageView extends FrameLayout {
	private HttpDownloadFile m_HttpDownloadFile = new HttpDownloadFile();
	public boolean haveNew = false;
	public int defResPic = R.drawable.nopic1;
	public int smallSize = 1;
	public Context context = null;
	/**
	 * Bare file name from the last setHeadUrl call; localFileName below holds the full path given
	 * to setPhoto.
	 */
	public String fileName = "";
	public String localFileName = "";
	public String localFolderPath = "";

	private MultiShapeView view_my_shape_image_pic = null;

	private DisplayMetrics m_DisplayMetrics = null;
	private Bitmap BITMAP_DEFAULT_HEAD = null;
	public Bitmap m_Bitmap = null;

	public MyShapeImageView(Context context) {
		this(context, null);
	}

	public MyShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_my_shape_image, this);

		view_my_shape_image_pic = findViewById(R.id.view_my_shape_image_pic);

		m_DisplayMetrics = MyUtils.getDisplayMetrics(getContext());
		setDefaultPic(R.drawable.nopic1);

	}

	// rounded 是否是圆，false长方形，borderWidths 边宽，0没边，se边选择
	public void setShape(boolean rounded, int borderWidths, int se) {
		// Shape code 2 is passed when rounded and 1 otherwise, and the radius of 20 is set in both
		// cases.
		if (rounded == true) {
			view_my_shape_image_pic.setShape(2);
		} else
			view_my_shape_image_pic.setShape(1);

		view_my_shape_image_pic.setBorderWidth(borderWidths);
		view_my_shape_image_pic.setBorderColor(se);
		view_my_shape_image_pic.setRoundRadius(20.0F);

		// Ends with setEmpty, which deletes the last shown local file from disk and shows the
		// default drawable again.
		setEmpty();

	}

	public void setHeadUrl(String downUrl) {
		fileName = MyUtils.myGetFileMianName(downUrl);
		MyLog.d(" =setHeadUrl  = downUrl :" + downUrl);
		// An empty name leaves the current image as it is, while the two-argument overload shows
		// the default drawable instead.
		if (fileName.length() > 0) {
			// 找同名，等待下载
			localFolderPath = WebAndLocalPathRule.getLocaLPath(context, "Picture/");
			if (MyUtils.isFileExist(localFolderPath + fileName)) {// 判断文件是否存在
				setPhoto(localFolderPath + fileName);
				return;
			} else {
				// The view keeps showing its current image until the download finishes.
				m_HttpDownloadFile.doDownload(view_my_shape_image_pic, downUrl, localFolderPath, fileName,
						DownloadFinishListener_MyImageView_head);

			}
		}
	}

	// 空
	public void setEmpty() {

		// Removes the file at the last path given to setPhoto, so a later setHeadUrl with the same
		// URL finds no file and downloads it again.
		if (MyUtils.isFileExist(localFileName)) {
			MyUtils.toDeleteFile(localFileName);
		}

		setDefaultPic(defResPic);
		recycleBitmap();

	}

	public void setHeadUrl(String downUrl, int smallSize1) {
		MyLog.d(" =setData= downUrl :" + downUrl);
		smallSize = smallSize1;
		fileName = MyUtils.myGetFileMianName(downUrl);
		if (fileName.length() > 0) {

			// 找同名，等待下载
			localFolderPath = WebAndLocalPathRule.getLocaLPath(context, "Picture/");

			if (MyUtils.isFileExist(localFolderPath + fileName)) {// 判断文件是否存在
				MyLog.d(" =setData= isFileExist :" + localFolderPath + fileName);
				setPhoto(localFolderPath + fileName);
				return;
			} else {
				m_HttpDownloadFile.doDownload(view_my_shape_image_pic, downUrl, localFolderPath, fileName,
						DownloadFinishListener_MyImageView_head);
			}
		} else {
			setDefaultPic(defResPic);
		}
	}

	private HttpDownloadFile.DownloadFinishListener DownloadFinishListener_MyImageView_head = new HttpDownloadFile.DownloadFinishListener() {
		@Override
		public void onFinish(View v, String localFileName, String localFolderPath, URL downUrl) {
			MyLog.d(" =onFinish=  :" + localFolderPath + localFileName);
			// A download for a name setHeadUrl has since replaced is not shown.
			if (localFileName.equals(fileName)) {
				setPhoto(localFolderPath + localFileName);
			}
		}

	};

	public String getNowLocalFileName() {
		return localFileName;
	}

	// 最新下载的头像显示.
	public void setPhotoNewNow() {
		// Re-runs setPhoto on localFileName, which decodes that path from disk again and shows its
		// current contents.
		setPhoto(localFileName);
	}

	public void setPhoto(final String filePath) {
		// Written before the thread starts, so the check in the posted runnable compares against
		// the newest request.
		localFileName = filePath;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Decode bounds are a fifth of the screen: a 1080 by 1920 pixel screen gives 216
				// by 384.
				int w = m_DisplayMetrics.widthPixels / 5;
				int h = m_DisplayMetrics.heightPixels / 5;

				// This local shadows the m_Bitmap field, and the decoded bitmap is not stored in
				// that field here, so recycleBitmap does not touch it.
				final Bitmap m_Bitmap = MyUtils.getBitmap(filePath, w, h, getContext(), true);

				// post runs the runnable on the main thread, where the image is set.
				post(new Runnable() {
					@Override
					public void run() {
						// A later setPhoto wins, whichever decode ends first.
						if (!TextUtils.equals(filePath, localFileName)) {
							return;
						}
						if (m_Bitmap == null) {
							setDefaultPic(defResPic);
						} else {
							view_my_shape_image_pic.setImageBitmap(m_Bitmap);
						}
					}
				});

			}
		}).start();
	}

	public void setResource(int res) {
		// Shows the resource without changing defResPic, so a later failed decode still falls back
		// to the default.
		view_my_shape_image_pic.setImageBitmap(BitmapFactory.decodeResource(getResources(), res));
		recycleBitmap();
	}

	public void setDefaultPic(int resPic) {
		defResPic = resPic;
		// Zero means no default: the image is cleared instead of replaced.
		if (defResPic == 0) {
			// 空着不管
			view_my_shape_image_pic.setImageBitmap(null);
			view_my_shape_image_pic.setVisibility(View.INVISIBLE);
			view_my_shape_image_pic.setVisibility(View.VISIBLE);
		} else {
			if (BITMAP_DEFAULT_HEAD != null)
				BITMAP_DEFAULT_HEAD.recycle();// 释放之前
			this.BITMAP_DEFAULT_HEAD = BitmapFactory.decodeResource(getResources(), defResPic);
			view_my_shape_image_pic.setImageBitmap(BITMAP_DEFAULT_HEAD);

		}
	}

	private void recycleBitmap() {
		// Recycles and clears only the m_Bitmap field; the default bitmap is managed by
		// setDefaultPic.
		if (m_Bitmap != null)
			m_Bitmap.recycle();
		m_Bitmap = null;
	}
}
