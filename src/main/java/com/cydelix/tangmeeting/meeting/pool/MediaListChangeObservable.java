/*
 * Registry of MediaListChangeObserver callbacks, built on BaseObservable with nothing added.
 */
package com.cydelix.tangmeeting.meeting.pool;

import com.cydelix.tangmeeting.BaseObservable;

public class MediaListChangeObservable extends BaseObservable<MediaListChangeObserver> {
}
