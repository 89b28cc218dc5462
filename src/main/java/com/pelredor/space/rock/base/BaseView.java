/*
 * Callbacks every view gives presenters: progress display and error reporting.
 */
package com.pelredor.space.rock.base;

/**
 * View 抽象 约束行为
 */

public interface BaseView {

    void showProgress();

    void hideProgress();

    void onError(String msg);

    void onErrorInfo(String msg,int code);

}
