/*
 * Background thread that empties the service's upload queue one item at a time. For each item it
 * builds a video.upload request with the access token, title and description. It then reads the
 * whole file into memory, posts it, and reports the outcome through the service's notification.
 * Each item is counted as finished whether it succeeded or failed. The thread ends when the queue
 * is empty.
 */
package com.zenderel.android.audiophotos.services;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import unnamed.FacebookRequest;
import unnamed.UploadItem;

final class UploadWorker extends Thread {
  final FacebookUploaderService service;
  
  UploadWorker(FacebookUploaderService s) { super(); service = s; }
  
  @Override
  public final void run() {
    while (true) {
      try {
        // poll does not block, so an empty queue ends the thread at once instead of waiting for
        // more uploads.
        UploadItem item = (UploadItem)service.uploadQueue.poll();
        
        /* No more items, break from this loop */
        if (item == null) {
          break;
        }
        
        /* Start uploading/post this item */
        Bundle bundle = new Bundle();
        bundle.putString("method", "video.upload");
        bundle.putString("access_token", service.session.getAccessToken());
        
        // A null title or description is replaced by the service defaults.
        if (item.title == null) {
          bundle.putString("title", FacebookUploaderService.DEFAULT_TITLE);
        } else {
            bundle.putString("title", item.title);
        }
        
        if (item.description == null) {
          bundle.putString("description", FacebookUploaderService.DEFAULT_DESCRIPTION);
        } else {
          bundle.putString("description", item.description);
        }
        
        String response = null;
        
        ByteArrayOutputStream byteStream = null;
        FileInputStream inputStream = null;
        
        try {
          byteStream = new ByteArrayOutputStream();
          inputStream = new FileInputStream(item.filename);
          
          byte[] buf = new byte[FacebookUploaderService.BUFFER_SIZE];
          while (true) {
            // read returns -1 at end of file; otherwise the bytes read are appended.
            int len = inputStream.read(buf);
            if (len < 0) {
              break;
            } else {
              byteStream.write(buf, 0, len);
            }
          }
          
          // The file's full contents are posted under a key equal to its path.
          bundle.putByteArray(item.filename, byteStream.toByteArray());
          response = FacebookRequest.openUrl(FacebookUploaderService.API_URL, "POST", bundle);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          try {
            if (byteStream != null) {
              byteStream.close();
            }
            
            if (inputStream != null) {
              inputStream.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        
        // A null response means reading or posting threw, and it is reported as a failure.
        if (response != null) {
          service.showResultNotification(FacebookUploaderService.isSuccessResponse(response), service.queuedCount);
        } else {
          service.showResultNotification(false, service.queuedCount);
        }
        
        service.onUploadFinished();
      } catch (Exception e) {
        // Any other exception still counts the item as finished, so the counters can match.
        service.showResultNotification(false, service.queuedCount);
        service.onUploadFinished();
      }
    }
    
    // The service stops only when every queued item has been counted. If an item arrives after
    // poll returned null, the counts differ and the service keeps running.
    if (service.finishedCount == service.queuedCount) {
      service.stopSelf();
    }
  }
}
