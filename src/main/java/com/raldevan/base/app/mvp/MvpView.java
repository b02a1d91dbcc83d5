package com.raldevan.base.app.mvp;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

/**
 * Base of every view interface: lets a presenter tie a request to the screen's lifecycle. The
 * transformers are raw so that presenters may compose them anywhere in a chain (a type argument
 * given at the call, as in getView().&lt;Response&gt;bindLifecycle(), is ignored). Activities and
 * fragments accept both event kinds, so one view interface can serve both.
 */
public interface MvpView {

    /**
     * Ends the stream at the event matching the current lifecycle state (e.g. CREATE gives
     * DESTROY).
     */
    LifecycleTransformer bindLifecycle();

    LifecycleTransformer bindLifeToEvent(ActivityEvent event);

    LifecycleTransformer bindLifeToEvent(FragmentEvent event);
}
