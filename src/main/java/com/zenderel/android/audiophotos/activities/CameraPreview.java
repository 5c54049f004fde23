package com.zenderel.android.audiophotos.activities;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import unnamed.CameraParamsHelper;

import java.io.IOException;
import java.util.List;

/**
 * View that shows the camera preview.
 * 
 */
final class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {
  private final String tag = "Preview";
  final Record2 record2;
  SurfaceView surfaceView;
  SurfaceHolder holder;
  Camera.Size previewSize;
  Camera camera;

  CameraPreview(Record2 record2, Context context) {
    super(context);
    this.record2 = record2;
    surfaceView = new SurfaceView(context);
    addView(surfaceView);
    // Install a SurfaceHolder.Callback so we get notified
    // when the underlying surface is created and destroyed.
    holder = surfaceView.getHolder();
    holder.addCallback(this);
    // The camera preview needs push buffers on older Android versions; newer ones ignore this
    // setting.
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }

  /**
   * A null camera triggers no relayout, but onMeasure needs a non-null camera.
   */
  public void setCamera(Camera camera) {
    this.camera = camera;
    if (this.camera != null) {
      requestLayout();
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Only the first child is placed, and only when the bounds changed.
    if (changed && getChildCount() > 0) {
      final View child = getChildAt(0);

      final int width = r - l;
      final int height = b - t;

      int previewWidth = width;
      int previewHeight = height;
      // Until a preview size is chosen, the view's own shape sets the aspect ratio.
      if (previewSize != null) {
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
      }

      // Center the child SurfaceView within the parent.
      if (width * previewHeight > height * previewWidth) {
        // The view is wider than the preview, so the child fills the height and is centered
        // horizontally. Example: an 800x480 view with a 640x480 preview gives width 640, left 80,
        // right 720.
        final int scaledChildWidth = previewWidth * height / previewHeight;
        child.layout((width - scaledChildWidth) / 2, 0,
            (width + scaledChildWidth) / 2, height);
      } else {
        // The view is narrower than or equal to the preview, so the child fills the width and is
        // centered vertically.
        final int scaledChildHeight = previewHeight * width / previewWidth;
        child.layout(0, (height - scaledChildHeight) / 2, width,
            (height + scaledChildHeight) / 2);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int width = resolveSize(getSuggestedMinimumWidth(),
        widthMeasureSpec);
    final int height = resolveSize(getSuggestedMinimumHeight(),
        heightMeasureSpec);
    setMeasuredDimension(width, height);

    // Flash and white balance are set to auto only when the camera lists auto as supported.
    Camera.Parameters parameters = this.camera.getParameters();
    for (String flashMode : CameraParamsHelper.getSupportedFlashModes(parameters)) {
      if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
        CameraParamsHelper.setFlashMode(parameters, Camera.Parameters.FLASH_MODE_AUTO);
      }
    }
    for (String whiteBalance : CameraParamsHelper.getSupportedWhiteBalance(parameters)) {
      if (whiteBalance.equals(Camera.Parameters.WHITE_BALANCE_AUTO)) {
        CameraParamsHelper.setWhiteBalance(parameters,
            Camera.Parameters.WHITE_BALANCE_AUTO);
      }
    }

    // Parameters are written back before the preview sizes are read.
    this.camera.setParameters(parameters);

    final List<Camera.Size> sizes = CameraParamsHelper.getSupportedPreviewSizes(this.camera.getParameters());
    // A size qualifies if its width/height ratio is within 0.1 of the view's. Example: an 800x480
    // view is 1.667, so 640x480 (1.333) fails and 800x480 passes.
    final double ASPECT_TOLERANCE = 0.1;
    final double targetRatio = (double) width / height;
    // With no size list, previewSize is null and onLayout falls back to the view's own shape.
    if (sizes == null) {
      previewSize = null;
      return;
    }

    Camera.Size optimalSize = null;
    double minDiff = Double.MAX_VALUE;

    final int targetHeight = height;

    // Try to find an size match aspect ratio and size
    for (final Camera.Size size : sizes) {
      final double ratio = (double) size.width / size.height;
      if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
        continue;
      }
      // Among sizes with a matching ratio, the height nearest the view height wins; on a tie the
      // first listed size is kept.
      if (Math.abs(size.height - targetHeight) < minDiff) {
        optimalSize = size;
        minDiff = Math.abs(size.height - targetHeight);
      }
    }

    // Cannot find the one match the aspect ratio, ignore the requirement
    if (optimalSize == null) {
      // The second pass drops the ratio check, so any non-empty list yields a size.
      minDiff = Double.MAX_VALUE;
      for (final Camera.Size size : sizes) {
        if (Math.abs(size.height - targetHeight) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(size.height - targetHeight);
        }
      }
    }
    previewSize = optimalSize;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    // Applies the size picked in onMeasure; with none picked the camera keeps its own, and without
    // a camera there is nothing to apply.
    if (this.camera == null) {
      return;
    }
    Camera.Parameters parameters = this.camera.getParameters();
    if (this.previewSize != null) {
      parameters.setPreviewSize(this.previewSize.width,
          this.previewSize.height);
    }
    requestLayout();

    this.camera.setParameters(parameters);
    this.camera.startPreview();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // The Surface has been created, tell the camera where to draw.
    try {
      if (this.camera != null) {
        this.camera.setPreviewDisplay(holder);
      }
    } catch (IOException exception) {
      // The failure is only logged, and the preview then has no display surface.
      Log.e(this.tag,
          "IOException caused by setPreviewDisplay()", exception);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Surface will be destroyed when we return, so stop the preview.
    if (this.camera != null) {
      this.camera.stopPreview();
    }
  }
}
