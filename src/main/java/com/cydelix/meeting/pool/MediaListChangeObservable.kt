/*
 * Fans media list changes of the pool out to its MediaListChangeObservers.
 */
package com.cydelix.meeting.pool

class MediaListChangeObservable : BaseObservable<MediaListChangeObserver>()
