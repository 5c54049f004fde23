/*
 * A SurfaceView whose surface is set to push buffers, the type older Android versions require for
 * camera preview. Every constructor passes through the three-argument one, so this setup always
 * runs.
 */
package com.zenderel.android.audiophotos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView {
  public CameraSurfaceView(Context context) {
    this(context, null);
  }

  public CameraSurfaceView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }
}
