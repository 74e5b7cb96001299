/*
 * Fills the pushMessagingController field of a ObsaliaPushMessagingService by assigning it
 * directly from a provider, with one provider get() per injectMembers call.
 */
package com.obsalia.obsalia.gcm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ObsaliaPushMessagingService_MembersInjector
		implements MembersInjector<ObsaliaPushMessagingService> {
	private final Provider<PushMessagingController> pushMessagingControllerProvider;

	public ObsaliaPushMessagingService_MembersInjector(
			Provider<PushMessagingController> pushMessagingControllerProvider) {
		assert pushMessagingControllerProvider != null;
		this.pushMessagingControllerProvider = pushMessagingControllerProvider;
	}

	public static MembersInjector<ObsaliaPushMessagingService> create(
			Provider<PushMessagingController> pushMessagingControllerProvider) {
		return new ObsaliaPushMessagingService_MembersInjector(pushMessagingControllerProvider);
	}

	@Override
	public void injectMembers(ObsaliaPushMessagingService instance) {
		// A null instance fails fast with an explicit NullPointerException, before the provider is
		// asked for anything.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Overwrites any controller the service already holds.
		instance.pushMessagingController = pushMessagingControllerProvider.get();
	}
}
