/*
 * Presenter side of the pattern: takeView hands over the view, and dropView ends its use.
 */
package com.pelredor.space.rock.base;

/**
 * 持有 View
 */
public interface RxPresenter<T extends BaseView> {

    void takeView(T view);

    void dropView();
}
