/*
 * Clips the ImageView's drawing to a rounded rectangle or a circle and strokes a border on top.
 * The setters only change fields and invalidate, so onDraw rebuilds the path from them on every
 * draw. setHeadUrl shows a cached file or downloads it first. showFile then decodes it on a new
 * thread at about the view's size and posts the bitmap back to the UI thread, where headUrl
 * decides whether it is still wanted.
 */
package com.obridor.android.myhttplibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.obridor.android.myhttplibrary.http.HttpDownloadFile;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.WebAndLocalPathRule;

import java.net.URL;

/**
 * ImageView drawn inside a shape: 1 a rectangle with rounded corners (the default, radius 0),
 * 2 a circle, with an optional border. setHeadUrl shows a remote picture, cached under Picture/
 * by its file name.
 */
public class MultiShapeView extends ImageView {

    /**
     * Free payload for click handlers.
     */
    public Object payload;

    private int shape = 1;
    private float roundRadius = 0;
    /**
     * A stroke width of 0 means no border is drawn.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The url currently wanted; a load that finishes for an older url is dropped.
     */
    private String headUrl = "";

    public MultiShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * colorResId is a colour resource id.
     */
    public void setBorderColor(int colorResId) {
        borderPaint.setColor(ContextCompat.getColor(getContext(), colorResId));
        invalidate();
    }

    public void setRoundRadius(float radius) {
        roundRadius = radius;
        invalidate();
    }

    /**
     * Loads the picture in the background; "" clears the view.
     */
    public void setHeadUrl(final String url) {
        headUrl = url;
        // The old picture is cleared at once, so it does not stay on screen while the new one
        // loads.
        setImageDrawable(null);
        String fileName = MyUtils.myGetFileMianName(url);
        // A url that is null or ends in "/" gives "", so nothing loads; headUrl is already
        // changed, so any pending load is dropped.
        if (fileName.length() == 0) return;
        String folder = WebAndLocalPathRule.getLocaLPath(getContext(), "Picture/");
        if (MyUtils.isFileExist(folder + fileName)) {
            showFile(url, folder + fileName);
        } else {
            new HttpDownloadFile().doDownload(this, url, folder, fileName, new HttpDownloadFile.DownloadFinishListener() {
                @Override
                public void onFinish(View v, String localFileName, String localFolderPath, URL downUrl) {
                    // The url captured at call time is passed on, so the headUrl check still
                    // applies after the download.
                    showFile(url, localFolderPath + localFileName);
                }
            });
        }
    }

    private void showFile(final String url, final String filePath) {
        final DisplayMetrics dm = MyUtils.getDisplayMetrics(getContext());
        // Before layout the size is 0, so half the screen width is used for both sides; e.g. a
        // 1080 px wide screen decodes to at least 540 x 540.
        final int w = getWidth() > 0 ? getWidth() : dm.widthPixels / 2;
        final int h = getHeight() > 0 ? getHeight() : dm.widthPixels / 2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = MyUtils.getBitmap(filePath, w, h, getContext(), true);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread; if setHeadUrl was called again with another url,
                        // this bitmap is dropped.
                        if (url.equals(headUrl)) setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float border = borderPaint.getStrokeWidth();
        // Inset by half the stroke, so a stroke centred on the path stays inside the view; e.g.
        // width 4 on a 100 px view gives 2 to 98.
        RectF rect = new RectF(border / 2, border / 2, getWidth() - border / 2, getHeight() - border / 2);
        path.reset();
        if (shape == 2) {
            // Half the shorter side, so the circle fits a view that is not square.
            path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
        }
        // The clip limits only the image; after the restore the border is drawn unclipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        if (border > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
