package com.bytedance.common.utility.reflect;

/**
 * The reflective accessor under the name the application class uses; it is {@link Reflect}.
 */
public class Reflector extends Reflect {

    private Reflector(Object target) {
        super(target);
    }
}
