// Stand-in for the player SDK's video player (not served): plays a timeline without decoding. The
// position moves one second per tick (faster or slower with the play rate) on the main looper.
package com.baijiayun.videoplayer;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.CubeEntity;
import com.baijiayun.videoplayer.listeners.OnBufferUpdateListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnCubChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayerErrorListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.player.PlayerError;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TimelineVideoPlayer implements IBJYVideoPlayer {
    /** Last positions by video id, for players that resume where the video was left. */
    private static final Map<Long, Integer> breakPoints = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final boolean supportLooping;
    private final boolean supportBreakPointPlay;
    private final List<VideoDefinition> preferredDefinitions;

    private final List<OnPlayingTimeChangeListener> timeListeners = new ArrayList<>();
    private final List<OnPlayerStatusChangeListener> statusListeners = new ArrayList<>();
    private final List<OnPlayerErrorListener> errorListeners = new ArrayList<>();
    private final List<OnBufferUpdateListener> bufferUpdateListeners = new ArrayList<>();
    private final List<OnBufferingListener> bufferingListeners = new ArrayList<>();
    private final List<OnCubChangeListener> cubListeners = new ArrayList<>();

    private PlayerStatus status = PlayerStatus.STATE_IDLE;
    private BJYVideoInfo videoInfo;
    private LPHorseLamp horseLamp;
    private boolean online;
    private boolean buffering;
    private int position;
    private float playRate = 1f;

    TimelineVideoPlayer(boolean supportLooping, boolean supportBreakPointPlay, List<VideoDefinition> preferredDefinitions) {
        this.supportLooping = supportLooping;
        this.supportBreakPointPlay = supportBreakPointPlay;
        this.preferredDefinitions = preferredDefinitions;
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        timeListeners.add(listener);
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public void addOnPlayerErrorListener(OnPlayerErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void addOnBufferUpdateListener(OnBufferUpdateListener listener) {
        bufferUpdateListeners.add(listener);
    }

    @Override
    public void addOnBufferingListener(OnBufferingListener listener) {
        bufferingListeners.add(listener);
    }

    @Override
    public void addCubChangeListener(OnCubChangeListener listener) {
        cubListeners.add(listener);
    }

    @Override
    public void bindPlayerView(BJYPlayerView playerView) {
        // Nothing is decoded, so nothing is drawn into the view.
    }

    @Override
    public void setupOnlineVideoWithId(long videoId, String token) {
        unload();
        // This stub looks the id and token up in the in-process VideoServer map, whereas the SDK
        // fetches the video's info from its server over the network.
        VideoServer.Video video = VideoServer.find(videoId);
        if (video == null) {
            error(VideoServer.ERROR_CODE_NOT_FOUND, "video " + videoId + " not found");
        } else if (!video.token.equals(token)) {
            error(VideoServer.ERROR_CODE_TOKEN, "token not valid for video " + videoId);
        } else {
            online = true;
            horseLamp = video.horseLamp;
            load(new BJYVideoInfo(videoId, video.duration, video.definitions, preferred(video.definitions)));
        }
    }

    @Override
    public void setupLocalVideoWithDownloadModel(DownloadModel model) {
        unload();
        online = false;
        // The SDK plays the downloaded file from disk, while this stub builds the video info from
        // the model's fields alone and never opens the file.
        load(new BJYVideoInfo(model.videoId, model.videoDuration, Collections.singletonList(model.definition), model.definition));
    }

    private VideoDefinition preferred(List<VideoDefinition> supported) {
        for (VideoDefinition definition : preferredDefinitions) {
            if (supported.contains(definition)) return definition;
        }
        return supported.isEmpty() ? null : supported.get(0);
    }

    private void load(BJYVideoInfo info) {
        videoInfo = info;
        Integer breakPoint = breakPoints.get(info.getVideoId());
        position = supportBreakPointPlay && breakPoint != null && breakPoint < info.getDuration() ? breakPoint : 0;
        setStatus(PlayerStatus.STATE_INITIALIZED);
        // The stand-in videos carry no subtitles.
        for (OnCubChangeListener listener : new ArrayList<>(cubListeners)) listener.onCubChange(new ArrayList<CubeEntity>());
        setStatus(PlayerStatus.STATE_PREPARED);
    }

    private void unload() {
        handler.removeCallbacks(tick);
        keepBreakPoint();
        videoInfo = null;
        horseLamp = null;
        buffering = false;
        position = 0;
    }

    private void keepBreakPoint() {
        if (videoInfo != null) breakPoints.put(videoInfo.getVideoId(), position);
    }

    private void error(int code, String message) {
        PlayerError error = new PlayerError(code, message);
        for (OnPlayerErrorListener listener : new ArrayList<>(errorListeners)) listener.onError(error);
        setStatus(PlayerStatus.STATE_ERROR);
    }

    private void setStatus(PlayerStatus newStatus) {
        status = newStatus;
        for (OnPlayerStatusChangeListener listener : new ArrayList<>(statusListeners)) listener.onStatusChange(newStatus);
    }

    @Override
    public BJYVideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public LPHorseLamp getHorseLamp() {
        return horseLamp;
    }

    @Override
    public float getPlayRate() {
        return playRate;
    }

    @Override
    public void setPlayRate(float rate) {
        playRate = rate;
    }

    @Override
    public void changeDefinition(VideoDefinition definition) {
        if (videoInfo != null && videoInfo.getSupportedDefinitionList().contains(definition)) {
            videoInfo.setDefinition(definition);
        }
    }

    @Override
    public void play() {
        if (videoInfo == null || status == PlayerStatus.STATE_STARTED) return;
        if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) position = 0;
        setStatus(PlayerStatus.STATE_STARTED);
        startBuffering();
        schedule();
    }

    @Override
    public void pause() {
        if (status != PlayerStatus.STATE_STARTED) return;
        handler.removeCallbacks(tick);
        keepBreakPoint();
        setStatus(PlayerStatus.STATE_PAUSED);
    }

    @Override
    public void stop() {
        if (videoInfo == null) return;
        handler.removeCallbacks(tick);
        keepBreakPoint();
        position = 0;
        setStatus(PlayerStatus.STATE_STOPPED);
    }

    @Override
    public void seek(int seconds) {
        if (videoInfo == null) return;
        position = Math.max(0, Math.min(seconds, videoInfo.getDuration()));
        notifyTime();
        if (status == PlayerStatus.STATE_STARTED) {
            startBuffering();
            handler.removeCallbacks(tick);
            schedule();
        }
    }

    @Override
    public void rePlay() {
        if (videoInfo == null) return;
        position = 0;
        notifyTime();
        if (status == PlayerStatus.STATE_STARTED) {
            handler.removeCallbacks(tick);
            schedule();
        } else {
            play();
        }
    }

    @Override
    public void release() {
        unload();
        timeListeners.clear();
        statusListeners.clear();
        errorListeners.clear();
        bufferUpdateListeners.clear();
        bufferingListeners.clear();
        cubListeners.clear();
        status = PlayerStatus.STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return status == PlayerStatus.STATE_STARTED;
    }

    /** An online video buffers after each start and seek until the next tick. */
    private void startBuffering() {
        if (!online || buffering) return;
        buffering = true;
        for (OnBufferingListener listener : new ArrayList<>(bufferingListeners)) listener.onBufferingStart();
    }

    private void schedule() {
        // One tick at a time, also when a time listener re-times the video (seek) during a tick.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, (long) (1000 / playRate));
    }

    private void tick() {
        if (buffering) {
            buffering = false;
            for (OnBufferingListener listener : new ArrayList<>(bufferingListeners)) listener.onBufferingEnd();
        }
        int duration = videoInfo.getDuration();
        position = Math.min(position + 1, duration);
        notifyTime();
        if (videoInfo == null) return; // released by a listener
        // Nothing is read ahead: the loaded part of an online video is the part played so far.
        int percent = !online || duration == 0 ? 100 : position * 100 / duration;
        for (OnBufferUpdateListener listener : new ArrayList<>(bufferUpdateListeners)) listener.onBufferingUpdate(percent);
        if (position < duration) {
            schedule();
        } else if (supportLooping) {
            position = 0;
            schedule();
        } else {
            breakPoints.remove(videoInfo.getVideoId());
            setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
        }
    }

    private void notifyTime() {
        int duration = videoInfo.getDuration();
        for (OnPlayingTimeChangeListener listener : new ArrayList<>(timeListeners)) listener.onPlayingTimeChange(position, duration);
    }
}
