package com.cydelix.core.base;

/**
 * A screen's business object: started and stopped by BaseActivity/BaseFragment according to their mode.
 */
public interface IPresenter {
    void start();

    void stop();
}
