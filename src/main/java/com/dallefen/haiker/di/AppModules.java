/*
 * At class load, applies the ModuleLambdas definition built with argument 3 to a fresh Koin Module
 * and exposes it as module, next to a DatabaseCallback instance.
 */
package com.dallefen.haiker.di;

import org.koin.core.module.Module;
import app.di2.ModuleLambdas;

public abstract class AppModules {
    public static final DatabaseCallback emptyModuleHolder;
    public static final Module module;

    static {
        ModuleLambdas moduleDefinition = new ModuleLambdas(3);
        Module koinModule = new Module(false);
        // The definition fills the module before it is stored, so readers of module never see it
        // half built.
        moduleDefinition.invoke(koinModule);
        module = koinModule;
        emptyModuleHolder = new DatabaseCallback();
    }
}
