package com.gardatia.sandbox.controller.control.action;

import com.gardatia.sandbox.controller.control.observer.ActionObservable;

/**
 * The app lock flag set through the SDK api: listeners get the new flag as a Boolean.
 */
public class ApiAction extends ActionObservable {
}
