/*
 * Holds one download's record: the url, the target file, the total and already-read byte counts, a
 * connection time and a state kept as an int. It can be sent between components as a Parcelable.
 * DownloadManager reads readLength to pick the resume offset and the state to decide whether to
 * restart. The progress listener lives only in memory.
 */
package com.pelredor.space.rock.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelredor.space.rock.network.download.DownState;
import com.pelredor.space.rock.network.download.listener.HttpProgressOnNextListener;

/**
 * 下载信息，DownLoadInfoDao 把它存入 DOWN_LOAD_INFO 表；listener 不存入表，也不随 Parcel 传递
 */
public class DownLoadInfo implements Parcelable {
    private long id;
    private String savePath;
    private long countLength;
    private long readLength;
    private int connectionTime;
    private int stateInt;
    private String url;
    private HttpProgressOnNextListener listener;

    public DownLoadInfo(long id, String savePath, long countLength, long readLength, int connectionTime, int stateInt, String url) {
        this.id = id;
        this.savePath = savePath;
        this.countLength = countLength;
        this.readLength = readLength;
        this.connectionTime = connectionTime;
        this.stateInt = stateInt;
        this.url = url;
    }

    /**
     * Only the url is set here. Lengths start at 0 and stateInt at 0, which getState maps to the
     * first DownState, START.
     */
    public DownLoadInfo(String url) {
        this.url = url;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value.
     */
    protected DownLoadInfo(Parcel in) {
        this(in.readLong(), in.readString(), in.readLong(), in.readLong(), in.readInt(), in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(savePath);
        dest.writeLong(countLength);
        dest.writeLong(readLength);
        dest.writeInt(connectionTime);
        dest.writeInt(stateInt);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownLoadInfo> CREATOR = new Creator<DownLoadInfo>() {
        @Override
        public DownLoadInfo createFromParcel(Parcel in) {
            return new DownLoadInfo(in);
        }

        @Override
        public DownLoadInfo[] newArray(int size) {
            return new DownLoadInfo[size];
        }
    };

    /**
     * stateInt is an index into DownState's declaration order, for example 2 gives PAUSE.
     * Reordering the enum changes what stored values mean, and an index outside the enum throws
     * ArrayIndexOutOfBoundsException.
     */
    public DownState getState() {
        return DownState.values()[stateInt];
    }

    /**
     * Stores the ordinal, the value getState reads back.
     */
    public void setState(DownState state) {
        this.stateInt = state.ordinal();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public int getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(int connectionTime) {
        this.connectionTime = connectionTime;
    }

    public int getStateInt() {
        return stateInt;
    }

    public void setStateInt(int stateInt) {
        this.stateInt = stateInt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpProgressOnNextListener getListener() {
        return listener;
    }

    public void setListener(HttpProgressOnNextListener listener) {
        this.listener = listener;
    }
}
