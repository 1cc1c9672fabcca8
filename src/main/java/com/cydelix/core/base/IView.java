package com.cydelix.core.base;

/**
 * A contract's view side; the presenter is handed in through setPresenter.
 */
public interface IView<T> {
    void setPresenter(T presenter);
}
