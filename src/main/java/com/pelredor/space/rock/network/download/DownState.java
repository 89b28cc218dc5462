package com.pelredor.space.rock.network.download;

/**
 * 下载状态，按序号存入 DownLoadInfo 的 stateInt
 */
public enum DownState {
    START,
    DOWN,
    PAUSE,
    STOP,
    ERROR,
    FINISH
}
