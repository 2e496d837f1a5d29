/*
 * At class load, applies the ModuleLambdas definition built with argument 3 to a fresh KoinModule
 * and exposes it as module, next to a DatabaseCallback instance.
 */
package com.dallefen.haiker.di;

import injection.KoinModule;
import app.di2.ModuleLambdas;

public abstract class AppModules {
    public static final DatabaseCallback emptyModuleHolder;
    public static final KoinModule module;

    static {
        ModuleLambdas moduleDefinition = new ModuleLambdas(3);
        KoinModule koinModule = new KoinModule();
        // The definition fills the module before it is stored, so readers of module never see it
        // half built.
        moduleDefinition.invoke(koinModule);
        module = koinModule;
        emptyModuleHolder = new DatabaseCallback();
    }
}
