/*
 * Plays one video full screen with the Jzvd player. The intent's "url" and "title" extras set up
 * the player, and remote http(s) addresses are first rewritten to the image cache's proxy URL.
 * Playback starts by simulating a tap on the start button. Back presses are offered to the player
 * first, and all players are released whenever the activity pauses.
 */
package com.telrolia.ecloudbase.video;

import android.os.Bundle;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.ImageCacheHolder;
import com.telrolia.util.DensityUtil;

public class VideoActivity extends BaseActivity {

    private void playVideo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        JzvdStd mJzvdStd = findViewById(R.id.jzvd);
        String url = bundle.getString("url");
        if (url.startsWith("http://") || url.startsWith("https://")) {
            url = ImageCacheHolder.getImageCache().getProxyUrl(url);
        }
        mJzvdStd.setUp(url,
                bundle.getString("title"), 0);
        mJzvdStd.startButton.performClick();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.enterFullScreen(this);
        setContentView(R.layout.base_activity_video);
        playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen goes to the background. It is not restarted on return,
        // because playVideo runs only from onCreate.
        Jzvd.releaseAllVideos();
    }
}
