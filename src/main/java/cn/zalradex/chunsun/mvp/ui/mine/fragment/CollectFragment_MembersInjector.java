/*
 * Dagger members injector for CollectFragment. Each injectMembers call takes a fresh presenter
 * from the provider and stores it through the base fragment's presenter injector. The constructor
 * and create both just wrap the provider.
 */
package cn.zalradex.chunsun.mvp.ui.mine.fragment;

import cn.zalradex.chunsun.mvp.presenter.mine.CollectPresenter;

import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectFragment_MembersInjector implements MembersInjector<CollectFragment> {
  private final Provider<CollectPresenter> mPresenterProvider;

  public CollectFragment_MembersInjector(Provider<CollectPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CollectFragment> create(
      Provider<CollectPresenter> mPresenterProvider) {
    return new CollectFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CollectFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
