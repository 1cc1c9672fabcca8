package com.cydelix.core.base;

/**
 * Presenter base for screens whose presenter does its work on request only: start and stop do nothing.
 */
public abstract class BasePresenter implements IPresenter {

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
