/*
 * Keeps the push token stored in ObsaliaSharedPreferences in step with the server, and turns
 * incoming push data into system notifications. Token handling rests on three preference values:
 * whether a token is stored, whether it was sent, and whether the user is authenticated. Only a
 * successful upload sets the sent flag; any failure clears it, so a later checkGCMTokenStatus
 * retries. onPushReceived reads the "type" entry of the data map to choose between three
 * notification builders, each with its own target activity and notification ID.
 */
package com.obsalia.obsalia.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OfferDetailsActivity;
import com.obsalia.obsalia.activity.start.StartActivity;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PushMessagingController {
	/**
	 * Used to start services and to build intents, strings and notifications, so it must stay
	 * usable for as long as the controller does.
	 */
	private Context context;

	ObsaliaService networkService;
	ObsaliaSharedPreferences preferences;

	/**
	 * Fixed IDs mean a newer open-app or personalized-list notification replaces the earlier one
	 * of the same kind instead of stacking.
	 */
	private static final int NOTIFICATION_ID_OPEN_APP = 0;
	private static final int NOTIFICATION_ID_PERSONALIZED_LIST = 12;
	/**
	 * Offer notifications add a random offset to this base, giving IDs from 50 to 2049, which
	 * never clash with the fixed IDs 0 and 12.
	 */
	private static final int NOTIFICATION_ID_SHOW_OFFER_BASE = 50;

	public PushMessagingController( Context context, ObsaliaSharedPreferences preferences, ObsaliaService networkService ) {
		this.context = context;
		this.networkService = networkService;
		this.preferences = preferences;
	}

	//region Token Management
	public void checkGCMTokenStatus() {
		// There are three outcomes. With no token stored, PushMessagingRegistrationIntentService
		// is started to fetch one. With a stored but unsent token, it is uploaded only if the user
		// is authenticated. Otherwise nothing happens.
		if ( ! preferences.isGCMTokenInitialized() ) {
			Intent intent = new Intent( context, PushMessagingRegistrationIntentService.class );
			context.startService( intent );
		} else if ( ! preferences.isGCMTokenSent() && preferences.isUserAuthenticated() ) {
			String gcmToken = preferences.getGCMToken();
			sendGCMTokenToServer( gcmToken );
		}
	}

	public void onNewGCMTokenReceived( String newToken ) {
		// A null previous token or a different one counts as new, and a null newToken over a
		// stored one is saved as null. An identical token returns without touching preferences or
		// the network.
		String previousGCMToken = preferences.getGCMToken();
		if ( previousGCMToken == null || ! previousGCMToken.equals(newToken) ) {
			// The token is marked unsent before it is saved. If the upload below is skipped for a
			// signed-out user, or fails, checkGCMTokenStatus later finds a stored, unsent token
			// and sends it once the user is authenticated.
			clearGCMToken();
			setGCMTokenNotSent();

			saveGCMToken( newToken );

			if ( preferences.isUserAuthenticated() ) {
				sendGCMTokenToServer( newToken );
			}
		}
	}

	private void saveGCMToken( @Nullable String token ) {
		preferences.setGCMToken(token);
	}

	/**
	 * The request runs asynchronously: the method returns at once, and the sent flag changes only
	 * when one of the callbacks below runs.
	 */
	private void sendGCMTokenToServer( String token ) {
		ObsaliaServiceCall<ResponseBody> request = networkService.sendGCMToken( token );
		request.enqueue(new ObsaliaServiceCallback() {
			@Override
			public void success( Response<?> response ) {
				// Only a successful response marks the token sent. Every other outcome below
				// resets the flag to false so that a later status check tries again.
				PushMessagingController.this.preferences.setGCMTokenSent( true );
			}

			@Override
			public void unauthenticated( Response<?> response ) {
				PushMessagingController.this.setGCMTokenNotSent();
			}

			@Override
			public void clientError( ErrorsResponse errorsResponse, Response<?> actualResponse ) {
				PushMessagingController.this.setGCMTokenNotSent();
			}

			@Override
			public void serverError( Response<?> response ) {
				PushMessagingController.this.setGCMTokenNotSent();
			}

			@Override
			public void networkError( IOException exception ) {
				PushMessagingController.this.setGCMTokenNotSent();
			}

			@Override
			public void unexpectedError( Throwable exception ) {
				PushMessagingController.this.setGCMTokenNotSent();
			}
		});
	}

	/*
	Removes the stored GCM token.
	 */
	public void clearGCMToken() {
		preferences.setGCMToken(null);
	}

	/*
	Set that the GCM token was NOT sent to server.
	 */
	public void setGCMTokenNotSent() {
		preferences.setGCMTokenSent( false );
	}
	//endregion

	//region Pushes management
	public void onPushReceived( Map<String, String> customData ) {
		// Missing keys give null. The title and message are optional and fall back to string
		// resources in the builders.
		String pushType = customData.get("type" );
		String optionalMessage = customData.get( "message" );
		String optionalTitle = customData.get( "title" );

		// Matching ignores case, and a missing or unknown type falls through to the open-app
		// notification. Example: type "show_personalized" with a signed-out user also ends in the
		// open-app notification.
		if ( pushType != null && pushType.equalsIgnoreCase( "show_personalized" ) ) {
			if ( preferences.isUserAuthenticated() ) {
				showNotificationPersonalizedList(optionalTitle, optionalMessage);
			} else {
				showNotificationOpenApp( optionalTitle, optionalMessage );
			}
		} else if ( pushType != null && pushType.equalsIgnoreCase( "show_offer" ) ) {
			// When offer_link is absent, a null extra is put on the intent.
			String offerLink = customData.get( "offer_link" );
			showNotificationShowOffer( optionalTitle, optionalMessage, offerLink );
		} else {
			showNotificationOpenApp( optionalTitle, optionalMessage );
		}
	}

	private void showNotificationPersonalizedList( String optionalTitle, String optionalMessage ) {
		Intent intent = new Intent( context , DashboardActivity.class );
		intent.putExtra("show_personalized", true);
		// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
		// activities above it are cleared instead of another copy being stacked.
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

		// FLAG_UPDATE_CURRENT reuses a matching pending intent but replaces its extras with this
		// intent's.
		PendingIntent pendingIntent = PendingIntent.getActivity( context, 0 , intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String title;
		// A null or empty title from the push falls back to a string resource; the message follows
		// the same rule below.
		if ( optionalTitle != null && ! optionalTitle.isEmpty() ) {
			title = optionalTitle;
		} else {
			title = context.getString( R.string.notification_show_offer_default_title );
		}

		String message;
		if ( optionalMessage != null && ! optionalMessage.isEmpty() ) {
			message = optionalMessage;
		} else {
			message = context.getString( R.string.notification_show_offer_default_message );
		}

		Uri defaultSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION);
		// Auto-cancel removes the notification when it is tapped, which fires the pending intent.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder( context )
				                                                 .setSmallIcon( R.drawable.ic_notification )
				                                                 .setContentTitle( title )
				                                                 .setContentText( message )
				                                                 .setAutoCancel( true )
				                                                 .setSound( defaultSoundUri )
				                                                 .setContentIntent( pendingIntent );

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify( NOTIFICATION_ID_PERSONALIZED_LIST, notificationBuilder.build() );
	}

	private void showNotificationShowOffer( String optionalTitle, String optionalMessage, @Nullable String offerLink ) {
		Intent intent = new Intent( context , OfferDetailsActivity.class );
		intent.putExtra("job_link", offerLink);
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

		// Example: Math.random() returning 0.5 gives 50 + 1000 = 1050. Each offer gets its own
		// random ID, also its pending intent's request code, so several offers can be shown at once
		// and each opens its own offer.
		int notificationID = NOTIFICATION_ID_SHOW_OFFER_BASE + (int) (Math.random() * 2000);
		PendingIntent pendingIntent = PendingIntent.getActivity( context, notificationID , intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String title;
		if ( optionalTitle != null && ! optionalTitle.isEmpty() ) {
			title = optionalTitle;
		} else {
			title = context.getString( R.string.notification_show_offer_default_title);
		}

		String message;
		if ( optionalMessage != null && ! optionalMessage.isEmpty() ) {
			message = optionalMessage;
		} else {
			message = context.getString( R.string.notification_show_offer_default_message);
		}

		Uri defaultSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder( context )
				                                                 .setSmallIcon( R.drawable.ic_notification )
				                                                 .setContentTitle( title )
				                                                 .setContentText( message )
				                                                 .setAutoCancel( true )
				                                                 .setSound( defaultSoundUri )
				                                                 .setContentIntent( pendingIntent );

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify( notificationID, notificationBuilder.build() );
	}

	private void showNotificationOpenApp( String optionalTitle, String optionalMessage ) {
		Intent intent = new Intent( context , StartActivity.class );
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

		PendingIntent pendingIntent = PendingIntent.getActivity( context, 0 , intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String title;
		if ( optionalTitle != null && ! optionalTitle.isEmpty() ) {
			title = optionalTitle;
		} else {
			title = context.getString( R.string.notification_open_app_default_title );
		}

		String message;
		if ( optionalMessage != null && ! optionalMessage.isEmpty() ) {
			message = optionalMessage;
		} else {
			message = context.getString( R.string.notification_open_app_default_message );
		}

		Uri defaultSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder( context )
				                                                 .setSmallIcon( R.drawable.ic_notification )
				                                                 .setContentTitle( title )
				                                                 .setContentText( message )
				                                                 .setAutoCancel( true )
				                                                 .setSound( defaultSoundUri )
				                                                 .setContentIntent( pendingIntent );

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify( NOTIFICATION_ID_OPEN_APP, notificationBuilder.build() );
	}
	//endregion
}
