/*
 * Turns media-list callbacks into LiveData for the UI. Each page is posted to
 * mediaViewListLiveData. Each of the two counts is wrapped in a MediaCountChange that pairs the
 * previous new size with the current one. onMediaListChanged updates the all-media count and
 * onMediaCountChanged updates the in-pool count.
 */
package com.cydelix.tangmeeting.meeting.pool;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PoolViewModel extends ViewModel implements MediaListChangeObserver {


    public MutableLiveData<ViewPage> mediaViewListLiveData;
    public MutableLiveData<MediaCountChange> poolMediaCountLiveData;//pool里媒体数量
    public MutableLiveData<MediaCountChange> mediaCountLiveData;//所有媒体数量

    public PoolViewModel() {

    }

    /**
     * Each getter creates its LiveData on first call, so the public fields stay null until the
     * getter has been used.
     */
    public MutableLiveData<ViewPage> getMediaViewListLiveData() {
        if (mediaViewListLiveData == null) {
            mediaViewListLiveData = new MutableLiveData<>();
        }
        return mediaViewListLiveData;
    }

    public MutableLiveData<MediaCountChange> getPoolMediaCountLiveData() {
        if (poolMediaCountLiveData == null) {
            poolMediaCountLiveData = new MutableLiveData<>();
        }
        return poolMediaCountLiveData;
    }

    public MutableLiveData<MediaCountChange> getMediaCountLiveData() {
        if (mediaCountLiveData == null) {
            mediaCountLiveData = new MutableLiveData<>();
        }
        return mediaCountLiveData;
    }

    //当前pool里媒体数量
    public int getCurrentPoolMediaCount() {
        // Reads the last stored value and falls back to 0 when nothing has been set yet.
        MediaCountChange count = getPoolMediaCountLiveData().getValue();
        if (count != null) {
            return count.newSize;
        }
        return 0;
    }

    //当前所有媒体数量
    public int getCurrentMediaCount() {
        MediaCountChange count = getMediaCountLiveData().getValue();
        if (count != null) {
            return count.newSize;
        }
        return 0;
    }

    @Override
    public void onMediaListChanged(ViewPage viewPage, final int mediaCount) {
        // postValue delivers the page later on the main thread, while the counts below use
        // setValue. Under LiveData's rules setValue must run on the main thread, so this method
        // has to be called there.
        getMediaViewListLiveData().postValue(viewPage);
        MediaCountChange countChange = getMediaCountLiveData().getValue();
        MediaCountChange newCountChange = new MediaCountChange();
        // Example: with a stored newSize of 4 and mediaCount 6, the new value is oldSize 4,
        // newSize 6. On the first call oldSize is 0.
        if (countChange == null) {
            newCountChange.oldSize = 0;
        } else {
            newCountChange.oldSize = countChange.newSize;
        }
        newCountChange.newSize = mediaCount;
        getMediaCountLiveData().setValue(newCountChange);
    }

    @Override
    public void onMediaCountChanged(int realMediaCount) {
        // Same old/new pairing as above, but for the in-pool count.
        MediaCountChange countChange = getPoolMediaCountLiveData().getValue();
        MediaCountChange newCountChange = new MediaCountChange();
        if (countChange == null) {
            newCountChange.oldSize = 0;
        } else {
            newCountChange.oldSize = countChange.newSize;
        }
        newCountChange.newSize = realMediaCount;
        getPoolMediaCountLiveData().setValue(newCountChange);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
