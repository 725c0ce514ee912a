/*
 * Sends one feed post to the server through RestCall.addFeedPost and reports the outcome both as a
 * system notification and through an UploadData callback. The caller builds every multipart field
 * and the notification builder and passes them to the constructor. A callback must be registered
 * with setUpInterface before the response arrives. A status of "200" and an error each update the
 * notification, while any other status reaches only the callback.
 */
package com.dalredex.service_provider.utils;

import android.app.NotificationManager;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.network.RestCall;
import com.dalredex.service_provider.responses.CommonResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadFeed extends AsyncTaskCoroutine<Void, Void> {
    /**
     * Every notification this task posts uses this id, so each notify replaces whatever the same
     * NotificationManager showed under id 1.
     */
    private final int id = 1;
    private final NotificationCompat.Builder MBuilder;
    private final NotificationManager MNotifyManager;
    private final RestCall call;
    private final RequestBody feedId, daysTo, Tag, User_id, Ptype, PostMsg, UDate, oldPic, cardColour, textColour;
    private final MultipartBody.Part Parts;
    private UploadData uploadData;

    public UploadFeed(RestCall call, RequestBody tag, RequestBody user_id, RequestBody ptype, MultipartBody.Part parts, RequestBody postMsg, RequestBody UDate, NotificationCompat.Builder MBuilder, NotificationManager MNotifyManager, RequestBody oldPic, RequestBody cardColour, RequestBody textColour, RequestBody feedId, RequestBody daysTo) {
        this.Tag = tag;
        this.User_id = user_id;
        this.Ptype = ptype;
        Parts = parts;
        this.PostMsg = postMsg;
        this.UDate = UDate;
        this.MBuilder = MBuilder;
        this.MNotifyManager = MNotifyManager;
        this.call = call;
        this.oldPic = oldPic;
        this.feedId = feedId;
        this.daysTo = daysTo;
        this.cardColour = cardColour;
        this.textColour = textColour;

    }

    /**
     * Must be called before the request finishes, since the result handlers call uploadData
     * without a null check.
     */
    public void setUpInterface(UploadData upInterface) {
        this.uploadData = upInterface;
    }

    /**
     * This only subscribes and returns null at once. The request runs on the RxJava io scheduler,
     * and the handlers below run on the Android main thread, where the notification and callback
     * updates happen.
     */
    @Override
    public Void doInBackground(Void... params) {
        // The argument order differs from the constructor's, with daysTo before oldPic and feedId
        // last, so it must follow addFeedPost's parameter order rather than the order of the
        // fields.
        call.addFeedPost(Tag, User_id, Ptype, Parts, PostMsg, UDate, daysTo, oldPic, cardColour, textColour, feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {
                        //Abstract method intentionally empty
                    }

                    // Network failures and other errors end here. The callback receives the
                    // throwable's message, which can be null.
                    @Override
                    public void onError(final Throwable e) {

                        // setProgress(0, 0, false) removes the progress bar, and the lights are
                        // red, 1000 ms on and 300 ms off.
                        MBuilder.setContentTitle("failed.")
                                .setContentText("Check Internet Connection and Try Again")
                                .setAutoCancel(true)
                                .setProgress(0, 0, false)
                                .setLights(Color.RED, 1000, 300)
                                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setSmallIcon(R.drawable.logo_transparent);

                        MNotifyManager.notify(id, MBuilder.build());
                        uploadData.upload(false, e.getMessage());


                    }


                    @Override
                    public void onNext(final CommonResponse commonResponce) {

                        // The status is compared as text ignoring case, so only "200" counts as
                        // success. For example, a status of "400" skips the notification and
                        // reports false with the server's message.
                        if (commonResponce.getStatus().equalsIgnoreCase("200")) {
                            MBuilder.setContentTitle("Uploaded Successfully")
                                    .setContentText(commonResponce.getMessage())
                                    .setAutoCancel(true)
                                    .setProgress(0, 0, false)
                                    .setLights(Color.RED, 1000, 300)
                                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                    .setSmallIcon(R.drawable.logo_transparent);
                            MNotifyManager.notify(id, MBuilder.build());
                            uploadData.upload(true, commonResponce.getMessage());


                        } else {
                            uploadData.upload(false, commonResponce.getMessage());

                        }

                    }
                });
        return null;
    }

    /**
     * Receives true with the server message on success, or false with an error or server message
     * otherwise.
     */
    public interface UploadData {
        void upload(boolean success, String message);
    }

    /**
     * An UploadData that takes the outcome as setUploadListner.
     */
    public interface Uploadinterface extends UploadData {
        void setUploadListner(boolean upload, String str);

        /**
         * Since upload has a default body, setUploadListner is the only abstract method, so a
         * lambda can implement Uploadinterface and still be passed to setUpInterface.
         */
        @Override
        default void upload(boolean success, String message) {
            setUploadListner(success, message);
        }
    }
}
