/*
 * Global switch that turns on debug logging and rethrowing of failures.
 */
package com.bytedance.app.module;

/**
 * debug switch
 */
public class DebugConfig {

    public static boolean debug = false;
}
