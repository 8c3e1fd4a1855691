/*
 * Reads the video address from the launching intent in onCreate, hands it to the injected
 * VideoView with a MediaController attached, and starts playback straight away with no further
 * user step.
 */
package com.dordaren.b2b.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 视频播放页面：播放宝宝日记的视频，地址在extra "video"中
 */
public class VideoActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.baby_video)
	private VideoView baby_video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holds R.id.baby_video, which the ViewInject field refers to, so it is set
		// before baby_video is touched.
		setContentView(R.layout.videoactivity);
		B2BApp.getInstance().addActivity(this);

		// The address is the diary attachment's big_pic URL; the controller gives pause and seek.
		String video = getIntent().getStringExtra("video");
		baby_video.setMediaController(new MediaController(this));
		baby_video.setVideoURI(Uri.parse(video));
		baby_video.requestFocus();
		// VideoView keeps the start request until the URI has been prepared, so calling start
		// right after setVideoURI is enough to begin playback.
		baby_video.start();
	}
}
