/*
 * Supplies a VideoFragment with its presenter. On each injectMembers call, the provider given at
 * creation is asked for a VideoPresenter, and the result is stored into mPresenter through the
 * base fragment's injector.
 */
package cn.zalradex.chunsun.mvp.ui.home.fragment;

import cn.zalradex.chunsun.mvp.presenter.home.VideoPresenter;

import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<VideoPresenter> mPresenterProvider;

  public VideoFragment_MembersInjector(Provider<VideoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VideoFragment> create(Provider<VideoPresenter> mPresenterProvider) {
    return new VideoFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
