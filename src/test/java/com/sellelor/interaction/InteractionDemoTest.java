package com.sellelor.interaction;

/** The demo program's start (InteractionDemo, its own Application and screen) run with the suite. */
public class InteractionDemoTest extends InteractionDemo {
}
