/*
 * Declares nothing beyond MvpView, so only the base view contract applies.
 */
package com.valletra.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface ChatView extends MvpView {
}
