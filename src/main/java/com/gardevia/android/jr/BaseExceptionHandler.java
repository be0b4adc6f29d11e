/*
 * Keeps whichever default uncaught-exception handler was installed when the subclass instance is
 * built.
 */
package com.gardevia.android.jr;

abstract class BaseExceptionHandler implements Thread.UncaughtExceptionHandler {
	final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
}
