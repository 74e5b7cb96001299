/*
 * Receives Firebase push messages and forwards each message's data map to the injected
 * PushMessagingController, which picks and shows a notification.
 */
package com.obsalia.obsalia.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obsalia.obsalia.di.DaggerInjector;

import javax.inject.Inject;

public class ObsaliaPushMessagingService extends FirebaseMessagingService {
	@Inject public PushMessagingController pushMessagingController;

	@Override
	public void onCreate() {
		super.onCreate();
		// Injection has to happen here, before any message arrives, or onMessageReceived would
		// dereference a null controller.
		DaggerInjector.get().inject(this);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage ) {
		super.onMessageReceived( remoteMessage );

		pushMessagingController.onPushReceived( remoteMessage.getData() );
	}
}
