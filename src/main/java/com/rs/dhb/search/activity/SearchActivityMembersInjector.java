/*
 * Sets the presenter field of a SearchActivity to the value presenterProvider.get() returns at
 * each injectMembers call. A null activity raises NullPointerException; otherwise the provider is
 * asked once per injection.
 */
package com.rs.dhb.search.activity;

import com.rs.dhb.search.presenter.SearchPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SearchActivityMembersInjector implements MembersInjector<SearchActivity>
{
	private final Provider<SearchPresenter> presenterProvider;

	public SearchActivityMembersInjector(Provider<SearchPresenter> presenterProvider)
	{
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<SearchActivity> create(Provider<SearchPresenter> presenterProvider)
	{
		return new SearchActivityMembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(SearchActivity activity)
	{
		if (activity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		else
		{
			activity.presenter = this.presenterProvider.get();
		}
	}
}
