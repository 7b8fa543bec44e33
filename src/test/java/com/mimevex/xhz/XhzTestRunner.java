/*
 * Extends Robolectric's runner only to change the class-loader configuration it builds for each
 * test method; all other behaviour is the stock runner's.
 */
package com.mimevex.xhz;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the server stand-in kept out of the sandbox, so every test in the JVM shares one
 * running server and its store.
 */
public class XhzTestRunner extends RobolectricTestRunner {

    public XhzTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // doNotAcquirePackage makes the sandbox loader leave com.mimevex.server to the parent
        // loader, so those classes are neither instrumented nor reloaded, and their static state
        // outlives each sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.mimevex.server")
                .build();
    }
}
