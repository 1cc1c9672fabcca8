/*
 * Keeps one lazily created set of meeting media services. As the video, desktop and document
 * services are first created, it wires the pool service's observers into them. release tears the
 * whole set down, including the singleton, so the next getService starts from a fresh instance.
 */
package com.cydelix.tangmeeting.meeting;

import com.cydelix.tangmeeting.meeting.pool.PoolService;
import com.cydelix.tangmeeting.meeting.pool.desktop.DesktopService;
import com.cydelix.tangmeeting.meeting.pool.desktop.IDesktopService;
import com.cydelix.tangmeeting.meeting.pool.document.DocumentService;
import com.cydelix.tangmeeting.meeting.pool.document.IDocumentService;
import com.cydelix.tangmeeting.meeting.pool.video.IVideoService;
import com.cydelix.tangmeeting.meeting.pool.video.VideoService;

public class RoomService {

    public PoolService poolService;
    public IVideoService videoService;
    public IDesktopService desktopService;
    public IDocumentService documentService;
    public static RoomService instance;


    /**
     * Double-checked creation under the class lock, so concurrent first calls create a single
     * instance.
     */
    public static RoomService getService(){
        if (instance==null){
            synchronized (RoomService.class){
                if (instance==null){
                    instance = new RoomService();
                }
            }
        }
        return instance;
    }


    /**
     * Each non-null service is released, with the pool last, and then all references and the
     * singleton are cleared.
     */
    public void release(){
        if(videoService != null) {
            videoService.release();
        }
        if(desktopService != null) {
            desktopService.release();
        }
        if (documentService !=null){
            documentService.release();
        }
        if (poolService !=null){
            poolService.release();
        }
        videoService = null;
        poolService = null;
        desktopService = null;
        documentService = null;
        instance = null;
    }



    public PoolService getPoolService(){
        if (this.poolService ==null){
            this.poolService = new PoolService();
            // Creating the pool also creates the video service if needed, and subscribes the
            // pool's user video observer to it.
            getVideoService().observerUserVideoEvents(poolService.getUserVideoObserver());
        }
        return this.poolService;
    }


    public IVideoService getVideoService(){
        if (videoService == null){
            videoService = new VideoService();
        }
        return videoService;
    }


    public IDesktopService getDesktopService(){
        if (desktopService ==null){
            desktopService = new DesktopService();
            // Reads the poolService field directly, so getPoolService must have run first;
            // otherwise this throws a NullPointerException.
            desktopService.observerDesktopStreamEvent(poolService.getDesktopStreamObserver());
        }
        return desktopService;
    }

    public IDocumentService getDocumentService(){
        if(documentService == null){
            documentService = new DocumentService();
            // Same precondition as the desktop service: the pool must already exist.
            documentService.observerStreamEvent(poolService.getDocumentStreamObserver());
        }
        return documentService;
    }




}
