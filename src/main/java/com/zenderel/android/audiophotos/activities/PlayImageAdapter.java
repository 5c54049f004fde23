/*
 * Grid adapter over Play's picture library. Its count and items come straight from pictureList.
 * Each cell is an ImageView filled in later by a ThumbnailThread, which reads or builds the
 * thumbnail through Play's thumbnailCache.
 */
package com.zenderel.android.audiophotos.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenderel.android.audiophotosfree.R;

import unnamed.ThumbnailThread;

/**
 * One square thumbnail per picture of Play's library, each loaded by its own thread.
 */
final class PlayImageAdapter extends BaseAdapter {
	private final Context context;
	final Play play;

	PlayImageAdapter(Context context, Play play) {
		this.context = context;
		this.play = play;
	}

	@Override
	public int getCount() {
		return this.play.pictureList.getPictureCount();
	}

	@Override
	public Object getItem(int position) {
		return this.play.pictureList.getPicture(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the library is reloaded.
		return position;
	}

	/**
	 * Play stops the threads in onPause.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int size = this.context.getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
		// convertView is not reused: every call builds a new view and starts a new thread, even
		// for a cell that was already shown.
		ImageView view = new ImageView(this.context);
		view.setLayoutParams(new GridView.LayoutParams(size, size));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ThumbnailThread thread = new ThumbnailThread(this.play.thumbnailCache,
				this.play.pictureList.getPicture(position).imagePath, view);
		// Registered in play.tasks before it starts, so Play can stop every thread this adapter
		// started.
		this.play.tasks.add(thread);
		thread.start();
		return view;
	}
}
